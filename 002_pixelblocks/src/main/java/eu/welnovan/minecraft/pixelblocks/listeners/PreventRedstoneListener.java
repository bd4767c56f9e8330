/*
 * Limits redstone and pistons in pixel worlds. Every redstone current change in any pixel world is
 * forced to zero. A piston extension is passed to EventCanceling.shouldCancelInPixelBlock when any
 * pushed block would land where placements are not allowed.
 */
package eu.welnovan.minecraft.pixelblocks.listeners;

import eu.welnovan.minecraft.pixelblocks.pixelblock.PixelBlockWorld;
import eu.welnovan.minecraft.pixelblocks.utils.EventCanceling;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockRedstoneEvent;

public class PreventRedstoneListener implements Listener {

    /*
     * Prohibit power sources, keys, detectors etc. inside pixelblocks
     */

    @EventHandler
    public void preventRedstone(BlockRedstoneEvent event) {

        boolean isInPixelBlock = PixelBlockWorld.isPixelWorld(event.getBlock().getWorld());

        // BlockRedstoneEvent cannot be cancelled, so the new current is set to 0 instead. This
        // applies to every pixel world, without looking up the pixel block.
        if (isInPixelBlock) event.setNewCurrent(0);

    }

    @EventHandler
    public void blockPistons(BlockPistonExtendEvent event) {

        EventCanceling.shouldCancelInPixelBlock(
                event,
                event.getBlock().getWorld(),
                (pb) -> event.getBlocks().stream().anyMatch(block -> !pb.getPixelWorld().allowPlacements(block.getLocation().add(event.getDirection().getDirection())))
        );

    }

}
