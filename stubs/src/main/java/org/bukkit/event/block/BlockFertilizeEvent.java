// Part of the stand-in for the Minecraft server (stubs/): bone meal grows these block states, which are set after the event.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.event.Cancellable;

public class BlockFertilizeEvent extends BlockEvent implements Cancellable {
    private final List<BlockState> blocks;

    public BlockFertilizeEvent(Block block, List<BlockState> blocks) {
        super(block);
        this.blocks = blocks;
    }

    public List<BlockState> getBlocks() { return blocks; }
}
