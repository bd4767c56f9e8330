// Part of the stand-in for the Minecraft server (stubs/): a player's own inventory.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
    public PlayerInventory() { super(InventoryType.PLAYER); }
}
