// Part of the stand-in for the Minecraft server (stubs/): an item lying in a world; the world saves its material only.
package org.bukkit.entity;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
    private ItemStack item;

    public ItemStack getItemStack() { return item; }
    public void setItemStack(ItemStack item) { this.item = item; }

    @Override
    public void write(Map<String, Object> saved) {
        super.write(saved);
        saved.put("item", item.getType().name());
    }

    @Override
    public void read(Map<String, Object> saved) {
        super.read(saved);
        item = ItemStack.of(Material.valueOf((String) saved.get("item")));
    }

    @Override
    public String toString() { return super.toString() + " " + item; }
}
