// Part of the stand-in for the Minecraft server (stubs/): an entity is hit by another.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent extends EntityDamageEvent {
    private final Entity damager;

    public EntityDamageByEntityEvent(Entity damager, Entity damaged, double damage) {
        super(damaged, damage);
        this.damager = damager;
    }

    public Entity getDamager() { return damager; }
}
