// Part of the stand-in for the Minecraft server (stubs/): a block's state apart from the world, such as one that is about to grow there.
package org.bukkit.block;

import org.bukkit.Material;

public class BlockState {
    private final Block block;
    private Material type;

    public BlockState(Block block, Material type) {
        this.block = block;
        this.type = type;
    }

    public Block getBlock() { return block; }
    public Material getType() { return type; }
    public void setType(Material type) { this.type = type; }
}
