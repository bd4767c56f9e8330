// Part of the stand-in for the Minecraft server (stubs/): a player places an entity, such as a boat or an armor stand, on a block.
package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityPlaceEvent extends EntityEvent implements Cancellable {
    private final Block block;

    public EntityPlaceEvent(Entity entity, Block block) {
        super(entity);
        this.block = block;
    }

    public Block getBlock() { return block; }
}
