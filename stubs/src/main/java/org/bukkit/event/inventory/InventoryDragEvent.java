// Part of the stand-in for the Minecraft server (stubs/): a player drags items across the slots of an inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;

public class InventoryDragEvent extends InventoryInteractEvent {
    public InventoryDragEvent(HumanEntity who, Inventory inventory) { super(who, inventory); }
}
