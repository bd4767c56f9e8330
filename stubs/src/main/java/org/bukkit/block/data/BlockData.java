// Part of the stand-in for the Minecraft server (stubs/): what a block is; stand-in blocks are their material alone.
package org.bukkit.block.data;

import org.bukkit.Material;

public interface BlockData {
    Material getMaterial();
}
