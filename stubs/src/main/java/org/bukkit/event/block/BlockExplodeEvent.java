// Part of the stand-in for the Minecraft server (stubs/): a block explodes.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

public class BlockExplodeEvent extends BlockEvent implements Cancellable {
    public BlockExplodeEvent(Block block) { super(block); }
}
