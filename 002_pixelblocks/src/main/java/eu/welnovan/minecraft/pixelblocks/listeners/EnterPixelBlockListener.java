/*
 * Sends a player into a pixel block when they right-click the Interaction entity that stands in
 * for it.
 */
package eu.welnovan.minecraft.pixelblocks.listeners;

import eu.welnovan.minecraft.pixelblocks.pixelblock.PixelBlock;

import org.bukkit.Location;
import org.bukkit.entity.Interaction;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;

public class EnterPixelBlockListener implements Listener {

    @EventHandler
    public void enterPixelBlock(final PlayerInteractEntityEvent event) {
        // Right-clicks on any other entity are ignored.
        if (!(event.getRightClicked() instanceof Interaction)) {
            return;
        }

        // Rounding to the block location matches the key of placed pixel blocks; an Interaction at
        // no registered block does nothing.
        final Location interactionLocation = event.getRightClicked().getLocation().toBlockLocation();
        final PixelBlock pixelBlock = PixelBlock.getPixelBlockFromPlacedLocation(interactionLocation);
        if (pixelBlock == null) {
            return;
        }

        pixelBlock.enterBlock(event.getPlayer());
    }

}
