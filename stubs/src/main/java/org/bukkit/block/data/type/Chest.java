// Part of the stand-in for the Minecraft server (stubs/): a chest's data; stand-in chests face no way.
package org.bukkit.block.data.type;

import org.bukkit.block.data.Directional;

public interface Chest extends Directional {}
