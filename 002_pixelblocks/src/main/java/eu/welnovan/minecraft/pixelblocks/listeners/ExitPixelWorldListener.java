/*
 * Stops portal travel out of pixel worlds: a player who uses a portal there is sent back through
 * their pixel block's exit instead, and any other entity simply stays where it is.
 */
package eu.welnovan.minecraft.pixelblocks.listeners;

import eu.welnovan.minecraft.pixelblocks.Main;
import eu.welnovan.minecraft.pixelblocks.pixelblock.PixelBlock;
import eu.welnovan.minecraft.pixelblocks.pixelblock.PixelBlockWorld;

import org.bukkit.World;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPortalEvent;
import org.bukkit.event.player.PlayerPortalEvent;

public class ExitPixelWorldListener implements Listener {

    @EventHandler
    public void onPlayerPortal(final PlayerPortalEvent event) {
        final World pixelBlockWorld = event.getFrom().getWorld();
        if (!PixelBlockWorld.isPixelWorld(pixelBlockWorld)) {
            return;
        }
        // The event is cancelled before the lookup, so the portal never moves the player, even
        // when no owning block is found.
        event.setCancelled(true);

        final PixelBlock pixelBlock = PixelBlock.getPixelBlockFromBlockWorld(pixelBlockWorld);
        if (pixelBlock == null) {
            // With no owning block the player stays put and the world name is logged.
            Main.logger().warning("Player used a portal in an unknown pixel world: " + pixelBlockWorld.getName());
            return;
        }

        pixelBlock.exitBlock(event.getPlayer());
    }

    @EventHandler
    public void onEntityPortal(final EntityPortalEvent event) {
        final World pixelBlockWorld = event.getFrom().getWorld();
        if (!PixelBlockWorld.isPixelWorld(pixelBlockWorld)) {
            return;
        }

        // Non-player entities stay in the pixel world, with no other way out.
        event.setCancelled(true);
    }

}
