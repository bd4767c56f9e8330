// Part of the stand-in for the Minecraft server (stubs/): a projectile is launched.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class ProjectileLaunchEvent extends EntityEvent implements Cancellable {
    public ProjectileLaunchEvent(Entity projectile) { super(projectile); }
}
