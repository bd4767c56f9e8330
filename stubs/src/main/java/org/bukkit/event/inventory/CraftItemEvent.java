// Part of the stand-in for the Minecraft server (stubs/): a player takes the result of a crafting inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.CraftingInventory;

public class CraftItemEvent extends InventoryClickEvent {
    public CraftItemEvent(CraftingInventory inventory, HumanEntity who) { super(who, inventory, inventory.getResult()); }

    @Override
    public CraftingInventory getInventory() { return (CraftingInventory) super.getInventory(); }
}
