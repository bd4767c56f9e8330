// Part of the stand-in for the Minecraft server (stubs/): an inventory of 36 slots.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.event.inventory.InventoryType;

public class Inventory {
    private final InventoryType type;
    private final ItemStack[] slots = new ItemStack[36];

    public Inventory(InventoryType type) { this.type = type; }

    public InventoryType getType() { return type; }
    public ItemStack getItem(int slot) { return slots[slot]; }
    public void setItem(int slot, ItemStack item) { slots[slot] = item; }
    public ItemStack[] getContents() { return slots.clone(); }

    /** Puts each item into the first empty slot; the items that find none are handed back by their index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int index = 0; index < items.length; index++) {
            int slot = 0;
            while (slot < slots.length && slots[slot] != null) slot++;
            if (slot < slots.length) slots[slot] = items[index];
            else leftover.put(index, items[index]);
        }
        return leftover;
    }
}
