// Part of the stand-in for the Minecraft server (stubs/): a creeper, with its scale and movement speed.
package org.bukkit.entity;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;

/**
 * A creeper whose only attributes are scale and movement speed, each saved under the attribute's
 * name; it keeps no other creeper state, such as fuse or charge.
 */
public class Creeper extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new EnumMap<>(Map.of(
        Attribute.SCALE, new AttributeInstance(1), Attribute.MOVEMENT_SPEED, new AttributeInstance(0.25)));

    public AttributeInstance getAttribute(Attribute attribute) { return attributes.get(attribute); }

    @Override
    public void write(Map<String, Object> saved) {
        super.write(saved);
        attributes.forEach((attribute, value) -> saved.put(attribute.name(), value.getBaseValue()));
    }

    @Override
    public void read(Map<String, Object> saved) {
        super.read(saved);
        attributes.forEach((attribute, value) -> value.setBaseValue(((Number) saved.get(attribute.name())).doubleValue()));
    }

    @Override
    public String toString() {
        return super.toString() + " scale " + attributes.get(Attribute.SCALE).getBaseValue() + " speed " + attributes.get(Attribute.MOVEMENT_SPEED).getBaseValue();
    }
}
