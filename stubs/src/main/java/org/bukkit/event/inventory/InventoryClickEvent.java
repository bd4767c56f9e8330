// Part of the stand-in for the Minecraft server (stubs/): a player clicks an item in an inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {
    private final ItemStack current;

    public InventoryClickEvent(HumanEntity who, Inventory inventory, ItemStack current) {
        super(who, inventory);
        this.current = current;
    }

    public ItemStack getCurrentItem() { return current; }
}
