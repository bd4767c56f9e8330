// Part of the stand-in for the Minecraft server (stubs/): the block at a position of a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public record Block(World world, int x, int y, int z) {
    public World getWorld() { return world; }
    public Location getLocation() { return new Location(world, x, y, z); }
    public Material getType() { return world.getType(x, y, z); }
    public void setType(Material type) { world.setType(x, y, z, type); }
    public BlockData getBlockData() { return getType(); }
    public BlockState getState() { return new BlockState(this, getType()); }
}
