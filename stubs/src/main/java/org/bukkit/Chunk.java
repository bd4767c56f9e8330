// Part of the stand-in for the Minecraft server (stubs/): a 16x16 column of a world; the stand-in keeps every chunk loaded.
package org.bukkit;

import org.bukkit.entity.Entity;

public class Chunk {
    private final World world;
    private final int x, z;

    public Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public int getX() { return x; }
    public int getZ() { return z; }
    public boolean isLoaded() { return true; }
    public boolean isEntitiesLoaded() { return true; }
    public boolean load() { return true; }

    public Entity[] getEntities() {
        return world.getEntities().stream()
            .filter(e -> e.getLocation().getBlockX() >> 4 == x && e.getLocation().getBlockZ() >> 4 == z)
            .toArray(Entity[]::new);
    }
}
