/*
 * Catches a player who falls below height -65 inside a pixel world and puts them back at that
 * world's spawn location.
 */
package eu.welnovan.minecraft.pixelblocks.listeners;

import eu.welnovan.minecraft.pixelblocks.pixelblock.PixelBlock;
import eu.welnovan.minecraft.pixelblocks.pixelblock.PixelBlockWorld;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class FallOutOfPixelBlockListener implements Listener {

    @EventHandler
    public void onPlayerMove(final PlayerMoveEvent event) {
        final Player player = event.getPlayer();
        // The cheap height test runs first because this handler fires on every move; e.g. y = -64
        // returns here, y = -65.5 goes on.
        if (player.getLocation().y() > -65D) {
            return;
        }

        if (!PixelBlockWorld.isPixelWorld(player.getWorld())) {
            return;
        }

        final PixelBlock pixelBlock = PixelBlock.getPixelBlockFromBlockWorld(player.getWorld());
        if (pixelBlock == null) {
            return;
        }

        player.teleport(pixelBlock.getPixelWorld().getSpawnLocation());
    }

}
