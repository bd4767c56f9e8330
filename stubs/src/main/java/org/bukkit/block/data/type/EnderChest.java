// Part of the stand-in for the Minecraft server (stubs/): an ender chest's data; the stand-in has no ender chest blocks.
package org.bukkit.block.data.type;

import org.bukkit.block.data.Directional;

public interface EnderChest extends Directional {}
