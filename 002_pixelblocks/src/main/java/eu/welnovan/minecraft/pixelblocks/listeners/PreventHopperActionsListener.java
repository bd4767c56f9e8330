/*
 * Stops hoppers inside pixel worlds from picking up item entities, while other inventories still
 * pick up items.
 */
package eu.welnovan.minecraft.pixelblocks.listeners;

import eu.welnovan.minecraft.pixelblocks.utils.EventCanceling;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryPickupItemEvent;
import org.bukkit.event.inventory.InventoryType;

public class PreventHopperActionsListener implements Listener {

    @EventHandler
    public void onInventoryPickupItem(InventoryPickupItemEvent event) {
        // Position plays no part here, so every hopper in a pixel world is blocked.
        EventCanceling.shouldCancelInPixelBlock(event, event.getItem().getWorld(), (pixelBlock) -> event.getInventory().getType() == InventoryType.HOPPER);
    }

}
