// Part of the stand-in for the Minecraft server (stubs/): a player acts on an inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryInteractEvent extends Event implements Cancellable {
    private final HumanEntity who;
    private final Inventory inventory;

    public InventoryInteractEvent(HumanEntity who, Inventory inventory) {
        this.who = who;
        this.inventory = inventory;
    }

    public HumanEntity getWhoClicked() { return who; }
    public Inventory getInventory() { return inventory; }
}
