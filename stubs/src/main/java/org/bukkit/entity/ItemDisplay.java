// Part of the stand-in for the Minecraft server (stubs/): an entity that shows an item.
package org.bukkit.entity;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ItemDisplay extends Display {
    private ItemStack item;

    /**
     * Returns the stored stack itself, null until one is set, where Bukkit hands back a copy.
     */
    public ItemStack getItemStack() { return item; }
    public void setItemStack(ItemStack item) { this.item = item; }

    @Override
    public void write(Map<String, Object> saved) {
        super.write(saved);
        if (item != null) saved.put("item", item.getType().name());
    }

    @Override
    public void read(Map<String, Object> saved) {
        super.read(saved);
        if (saved.get("item") instanceof String type) item = ItemStack.of(Material.valueOf(type));
    }

    @Override
    public String toString() { return super.toString() + " item " + (item == null ? null : item.getType()); }
}
