/*
 * Handles BlockFromToEvent, the flow of liquids from one block into the next, in pixel worlds. The
 * event goes to EventCanceling.shouldCancelInPixelBlock when the destination block is a spot where
 * the block's pixel world does not allow placements.
 */
package eu.welnovan.minecraft.pixelblocks.listeners;

import eu.welnovan.minecraft.pixelblocks.utils.EventCanceling;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockFromToEvent;

public class PreventLiquidsFlowListener implements Listener {

    @EventHandler
    public void onLiquidFlow(BlockFromToEvent event) {

        // Only the destination (to-block) location is checked. A flow starting inside the allowed
        // area is judged by where it would end up.
        EventCanceling.shouldCancelInPixelBlock(
                event,
                event.getToBlock().getWorld(),
                (pb) -> !pb.getPixelWorld().allowPlacements(event.getToBlock().getLocation())
        );

    }

}
