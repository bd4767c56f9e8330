/*
 * Inside pixel worlds, cancels block placement and bucket emptying wherever that world does not
 * allow placements, which keeps building inside the permitted area.
 */
package eu.welnovan.minecraft.pixelblocks.listeners;

import eu.welnovan.minecraft.pixelblocks.utils.EventCanceling;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;

public class PlacePixelListener implements Listener {

    @EventHandler
    public void onBlockPlace(final BlockPlaceEvent event) {
        EventCanceling.shouldCancelInPixelBlock(event, event.getBlock().getWorld(), (pixelBlock) -> !pixelBlock.getPixelWorld().allowPlacements(event.getBlock().getLocation()));
    }

    @EventHandler
    public void onBucketEmpty(final PlayerBucketEmptyEvent event) {
        // Buckets need their own handler because emptying one fires its own event, not a block
        // place event.
        EventCanceling.shouldCancelInPixelBlock(event, event.getBlock().getWorld(), (pixelBlock) -> !pixelBlock.getPixelWorld().allowPlacements(event.getBlock().getLocation()));
    }

}
