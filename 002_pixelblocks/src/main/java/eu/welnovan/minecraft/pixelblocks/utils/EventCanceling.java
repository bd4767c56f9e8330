package eu.welnovan.minecraft.pixelblocks.utils;

import eu.welnovan.minecraft.pixelblocks.pixelblock.PixelBlock;
import eu.welnovan.minecraft.pixelblocks.pixelblock.PixelBlockWorld;

import java.util.function.Predicate;

import org.bukkit.World;
import org.bukkit.event.Cancellable;
import org.jetbrains.annotations.NotNull;

/**
 * Cancels events that happen inside pixel worlds; events in other worlds are left alone.
 */
public class EventCanceling {

    public static void cancelIfInPixelWorld(@NotNull Cancellable event, @NotNull World world) {
        if (PixelBlockWorld.isPixelWorld(world)) {
            event.setCancelled(true);
        }
    }

    /**
     * Cancels the event when the world is a pixel world whose block is found and the predicate holds
     * for that block.
     */
    public static void shouldCancelInPixelBlock(@NotNull Cancellable event, @NotNull World world, @NotNull Predicate<PixelBlock> predicate) {
        if (!PixelBlockWorld.isPixelWorld(world)) {
            return;
        }
        PixelBlock pixelBlock = PixelBlock.getPixelBlockFromBlockWorld(world);
        if (pixelBlock != null && predicate.test(pixelBlock)) {
            event.setCancelled(true);
        }
    }
}
