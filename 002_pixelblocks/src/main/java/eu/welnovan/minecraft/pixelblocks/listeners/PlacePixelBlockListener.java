/*
 * Turns placing a pixel block item into creating a pixel block: the vanilla block that was placed
 * is set to air and a pixel block is created at that spot, facing the way the player looks.
 * Placement is refused inside pixel worlds and for ids that already exist.
 */
package eu.welnovan.minecraft.pixelblocks.listeners;

import eu.welnovan.minecraft.pixelblocks.PixelBlockItem;
import eu.welnovan.minecraft.pixelblocks.pixelblock.PixelBlock;
import eu.welnovan.minecraft.pixelblocks.pixelblock.PixelBlockWorld;
import eu.welnovan.minecraft.pixelblocks.utils.Direction;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;

public class PlacePixelBlockListener implements Listener {

    /**
     * With ignoreCancelled this handler skips placements already cancelled by earlier handlers,
     * and HIGH priority makes it run after those at lower priorities.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
    public void onBlockPlace(final BlockPlaceEvent event) {
        final ItemStack usedItem = event.getItemInHand();
        final PixelBlockItem.BlockInfo info = PixelBlockItem.getBlockInfo(usedItem);
        // Items without block info are ordinary blocks and are left to vanilla.
        if (info == null) {
            return;
        }

        final World playerWorld = event.getPlayer().getWorld();
        if (PixelBlockWorld.isPixelWorld(playerWorld)) {
            event.getPlayer().sendMessage(Component.translatable("pixelblocks.error.place-inside").color(NamedTextColor.RED));
            event.setCancelled(true);
            return;
        }

        // Each id may exist only once; placing a second item with the same id, e.g. one from give
        // with a reused UUID, is refused.
        if (PixelBlock.exists(info.id())) {
            event.getPlayer().sendMessage(Component.translatable("pixelblocks.error.already-exists").color(NamedTextColor.RED));
            event.setCancelled(true);
            return;
        }

        final Location newBlockLocation = event.getBlock().getLocation();
        // The event goes ahead, so the item is used up; the vanilla block it placed is set to air
        // to clear the spot for the pixel block.
        playerWorld.getBlockAt(newBlockLocation).setType(Material.AIR);

        // The facing comes from the player's view vector.
        final Direction direction = Direction.vectorToDirection(event.getPlayer().getLocation().getDirection());

        // An owner stored on the item is kept, so the block keeps that owner whoever places it;
        // otherwise the placing player becomes the owner.
        PixelBlock.createPixelBlock(
                info.id(),
                info.hasOwner() ? info.owner() : event.getPlayer().getUniqueId(),
                newBlockLocation,
                direction
        );
    }

}
