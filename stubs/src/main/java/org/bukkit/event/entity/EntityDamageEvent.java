// Part of the stand-in for the Minecraft server (stubs/): an entity takes damage.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityDamageEvent extends EntityEvent implements Cancellable {
    private final double damage;

    public EntityDamageEvent(Entity damaged, double damage) {
        super(damaged);
        this.damage = damage;
    }

    public double getDamage() { return damage; }
}
