/*
 * Trims bone meal growth inside pixel worlds: each grown block state outside the allowed area
 * becomes air, and the rest grows normally.
 */
package eu.welnovan.minecraft.pixelblocks.listeners;

import eu.welnovan.minecraft.pixelblocks.pixelblock.PixelBlock;
import eu.welnovan.minecraft.pixelblocks.pixelblock.PixelBlockWorld;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockFertilizeEvent;

public class PreventGrowthListener implements Listener {

    @EventHandler
    public void onBoneMeal(final BlockFertilizeEvent event) {
        if (!PixelBlockWorld.isPixelWorld(event.getBlock().getWorld())) {
            return;
        }

        final PixelBlock pixelBlock = PixelBlock.getPixelBlockFromBlockWorld(event.getBlock().getWorld());
        // Every pixel world is expected to have a registered block; if this lookup fails, a
        // NullPointerException is thrown here.
        Objects.requireNonNull(pixelBlock);
        // Setting the states to air instead of cancelling keeps the growth that falls inside the
        // allowed area.
        event.getBlocks().stream()
                .filter((blockState -> !pixelBlock.getPixelWorld().allowPlacements(blockState.getBlock().getLocation())))
                .forEach((blockState -> blockState.setType(Material.AIR)));
    }

}
