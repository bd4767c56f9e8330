/*
 * Guards inventory open, click and drag events. Each handler passes the acting player's world and
 * a predicate to EventCanceling.shouldCancelInPixelBlock. The predicate ignores the pixel block it
 * receives and only classifies the inventory with isDisallowedInventory. As a result, only player,
 * crafting and ender chest inventories pass the check.
 */
package eu.welnovan.minecraft.pixelblocks.listeners;

import eu.welnovan.minecraft.pixelblocks.utils.EventCanceling;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public class PreventInventoriesListener implements Listener {

    /*
     * Prohibit opening any inventories/block states inside the pixel world as long as they are not a player/crafting/ender inventory
     *
     */

    @EventHandler
    public void onInventoryOpen(InventoryOpenEvent event) {
        EventCanceling.shouldCancelInPixelBlock(event, event.getPlayer().getWorld(), (pb) -> isDisallowedInventory(event.getInventory()));
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // getInventory() returns the view's top inventory. A click in the player's own slots while
        // a chest is open is therefore judged by the chest, so it is disallowed.
        EventCanceling.shouldCancelInPixelBlock(event, event.getWhoClicked().getWorld(), (pb) -> isDisallowedInventory(event.getInventory()));
    }

    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event) {
        // Drags are checked the same way as clicks, so items cannot be spread across a disallowed
        // top inventory.
        EventCanceling.shouldCancelInPixelBlock(event, event.getWhoClicked().getWorld(), (pb) -> isDisallowedInventory(event.getInventory()));
    }

    /**
     * Returns true for everything except PlayerInventory, any CraftingInventory, or the
     * ENDER_CHEST type. A chest, furnace or hopper gives true; the player's own inventory or an
     * ender chest gives false.
     */
    private static boolean isDisallowedInventory(Inventory inventory) {
        return !(inventory instanceof PlayerInventory
                || inventory instanceof CraftingInventory
                || inventory.getType() == InventoryType.ENDER_CHEST);
    }

}
