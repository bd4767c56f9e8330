// Part of the stand-in for the Minecraft server (stubs/): a creature spawns; cancelled, it is removed.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class CreatureSpawnEvent extends EntityEvent implements Cancellable {
    public CreatureSpawnEvent(Entity entity) { super(entity); }

    public Location getLocation() { return getEntity().getLocation(); }
}
