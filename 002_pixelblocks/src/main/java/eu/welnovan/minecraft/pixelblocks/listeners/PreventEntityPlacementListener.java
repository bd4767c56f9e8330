/*
 * Cancels entity placement and projectile launches anywhere in a pixel world.
 */
package eu.welnovan.minecraft.pixelblocks.listeners;

import eu.welnovan.minecraft.pixelblocks.utils.EventCanceling;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPlaceEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;

public class PreventEntityPlacementListener implements Listener {

    @EventHandler
    public void preventPlace(final EntityPlaceEvent event) {
        // Unlike block placement there is no area check here: every entity placement in a pixel
        // world is cancelled.
        EventCanceling.cancelIfInPixelWorld(event, event.getBlock().getWorld());
    }

    @EventHandler
    public void preventProjectile(final ProjectileLaunchEvent event) {
        EventCanceling.cancelIfInPixelWorld(event, event.getEntity().getWorld());
    }
}
