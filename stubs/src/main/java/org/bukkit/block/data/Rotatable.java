// Part of the stand-in for the Minecraft server (stubs/): block data with a rotation; stand-in blocks have none.
package org.bukkit.block.data;

import org.bukkit.block.BlockFace;

public interface Rotatable extends BlockData {
    BlockFace getRotation();
}
