/*
 * On player quit, sends a player who is inside a pixel world back out through that block's
 * exitBlock. kickPlayerOutOfWorld is public and static, so it can be called from other places with
 * any player.
 */
package eu.welnovan.minecraft.pixelblocks.listeners;

import eu.welnovan.minecraft.pixelblocks.pixelblock.PixelBlock;
import eu.welnovan.minecraft.pixelblocks.pixelblock.PixelBlockWorld;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class QuitWhileInPixelBlockListener implements Listener {

    @EventHandler
    public void onLeave (PlayerQuitEvent event) {

        kickPlayerOutOfWorld(event.getPlayer());

    }

    public static void kickPlayerOutOfWorld(Player player) {

        World pixelBlockWorld = player.getLocation().getWorld();
        // The world is read from the player's current location. A player outside every pixel world
        // returns here with no effect.
        if (!PixelBlockWorld.isPixelWorld(pixelBlockWorld)) return;

        PixelBlock pixelBlock = PixelBlock.getPixelBlockFromBlockWorld(pixelBlockWorld);
        // A pixel world with no matching registered block, for example one whose block is already
        // destroyed, is skipped silently.
        if (pixelBlock == null) return;

        pixelBlock.exitBlock(player);

    }

}
