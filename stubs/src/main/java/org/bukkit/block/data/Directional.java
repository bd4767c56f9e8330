// Part of the stand-in for the Minecraft server (stubs/): block data that faces a way; stand-in blocks face no way.
package org.bukkit.block.data;

import org.bukkit.block.BlockFace;

public interface Directional extends BlockData {
    BlockFace getFacing();
}
