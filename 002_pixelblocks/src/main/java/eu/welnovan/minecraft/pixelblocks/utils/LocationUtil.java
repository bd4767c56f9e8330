/*
 * Visits every block position of an axis-aligned box and passes each one to a callback, x
 * outermost, then y, then z.
 */
package eu.welnovan.minecraft.pixelblocks.utils;

import java.util.function.Consumer;

import org.bukkit.Location;
import org.jetbrains.annotations.NotNull;

public class LocationUtil {

    /**
     * Hands each block location of the box between the two corners, both included, to the action.
     */
    public static void iterateBlocks(@NotNull Location from, @NotNull Location to, @NotNull Consumer<Location> action) {
        // Taking the min and max per axis makes the corner order irrelevant. For example, corners
        // (2,0,5) and (0,1,4) give 3×2×2 = 12 locations.
        for (int x = Math.min(from.getBlockX(), to.getBlockX()); x <= Math.max(from.getBlockX(), to.getBlockX()); x++) {
            for (int y = Math.min(from.getBlockY(), to.getBlockY()); y <= Math.max(from.getBlockY(), to.getBlockY()); y++) {
                for (int z = Math.min(from.getBlockZ(), to.getBlockZ()); z <= Math.max(from.getBlockZ(), to.getBlockZ()); z++) {
                    // The world always comes from the first corner; that of the second is ignored.
                    action.accept(new Location(from.getWorld(), x, y, z));
                }
            }
        }
    }
}
