// Part of the stand-in for the Minecraft server (stubs/): a crafting grid with its result slot.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class CraftingInventory extends Inventory {
    private ItemStack result;

    public CraftingInventory() { super(InventoryType.CRAFTING); }

    public ItemStack getResult() { return result; }
    public void setResult(ItemStack result) { this.result = result; }
}
