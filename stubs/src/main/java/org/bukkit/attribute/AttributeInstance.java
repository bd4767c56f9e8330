// Part of the stand-in for the Minecraft server (stubs/): an entity's value of an attribute.
package org.bukkit.attribute;

public class AttributeInstance {
    private double baseValue;

    public AttributeInstance(double baseValue) { this.baseValue = baseValue; }

    public double getBaseValue() { return baseValue; }
    public void setBaseValue(double value) { this.baseValue = value; }
}
