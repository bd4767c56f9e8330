// Part of the stand-in for the Minecraft server (stubs/): an entity that shows a block.
package org.bukkit.entity;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

/**
 * A block display that saves and restores its block as the material's name alone, so no block data
 * beyond the material is kept.
 */
public class BlockDisplay extends Display {
    private BlockData block = Material.AIR;

    public BlockData getBlock() { return block; }
    public void setBlock(BlockData block) { this.block = block; }

    @Override
    public void write(Map<String, Object> saved) {
        super.write(saved);
        saved.put("block", block.getMaterial().name());
    }

    @Override
    public void read(Map<String, Object> saved) {
        super.read(saved);
        block = Material.valueOf((String) saved.get("block"));
    }

    @Override
    public String toString() { return super.toString() + " block " + block.getMaterial(); }
}
