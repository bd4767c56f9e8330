/*
 * Destroys a placed pixel block when a player attacks the Interaction entity that stands in for
 * it.
 */
package eu.welnovan.minecraft.pixelblocks.listeners;

import eu.welnovan.minecraft.pixelblocks.pixelblock.PixelBlock;

import io.papermc.paper.event.player.PrePlayerAttackEntityEvent;

import org.bukkit.Location;
import org.bukkit.entity.Interaction;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class BreakPixelBlockListener implements Listener {

    @EventHandler
    public void destroyPixelBlock(final PrePlayerAttackEntityEvent event) {
        // Only Interaction entities represent pixel blocks; attacks on anything else pass through
        // untouched.
        if (!(event.getAttacked() instanceof Interaction)) {
            return;
        }

        // The entity position is rounded to its block location, the same key used to look up
        // placed pixel blocks.
        final Location blockLocation = event.getAttacked().getLocation().toBlockLocation();
        final PixelBlock pixelBlock = PixelBlock.getPixelBlockFromPlacedLocation(blockLocation);
        if (pixelBlock == null) {
            return;
        }

        // Not forced, so with onlyBreakableByOwners only the owner breaks it.
        pixelBlock.destroy(event.getPlayer(), false);
    }

}
