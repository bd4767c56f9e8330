/*
 * Inside a pixel world, cancels block breaking wherever that world does not allow placements, so
 * breaking follows the same area rule as placing.
 */
package eu.welnovan.minecraft.pixelblocks.listeners;

import eu.welnovan.minecraft.pixelblocks.utils.EventCanceling;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class BreakPixelListener implements Listener {

    @EventHandler
    public void onBlockBreak(final BlockBreakEvent event) {
        EventCanceling.shouldCancelInPixelBlock(event, event.getBlock().getWorld(), (pixelBlock) -> !pixelBlock.getPixelWorld().allowPlacements(event.getBlock().getLocation()));
    }

}
