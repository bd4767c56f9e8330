// Part of the stand-in for the Minecraft server (stubs/): what createWorld is asked for.
package org.bukkit;

import org.bukkit.generator.ChunkGenerator;

public class WorldCreator {
    private final String name;
    private WorldType type = WorldType.NORMAL;
    private ChunkGenerator generator;

    public WorldCreator(String name) { this.name = name; }

    public String name() { return name; }
    public WorldCreator type(WorldType type) { this.type = type; return this; }
    public WorldCreator generator(ChunkGenerator generator) { this.generator = generator; return this; }
}
