// Part of the stand-in for the Minecraft server (stubs/): what fills a new world's chunks; stand-in worlds start empty whatever the generator.
package org.bukkit.generator;

public abstract class ChunkGenerator {}
