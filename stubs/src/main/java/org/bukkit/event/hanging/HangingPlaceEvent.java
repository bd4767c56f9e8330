// Part of the stand-in for the Minecraft server (stubs/): a hanging entity, such as an item frame or a painting, is placed, with or without a player and an item.
package org.bukkit.event.hanging;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.entity.EntityEvent;
import org.bukkit.inventory.ItemStack;

public class HangingPlaceEvent extends EntityEvent implements Cancellable {
    private final Player player;
    private final ItemStack itemStack;

    public HangingPlaceEvent(Entity hanging, Player player, ItemStack itemStack) {
        super(hanging);
        this.player = player;
        this.itemStack = itemStack;
    }

    public Player getPlayer() { return player; }
    public ItemStack getItemStack() { return itemStack; }
}
