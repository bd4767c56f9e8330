// Part of the stand-in for the Minecraft server (stubs/): an item's persistent data, display name, lore and maximum stack size.
package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta implements Cloneable {
    private PersistentDataContainer data = new PersistentDataContainer();
    private Component displayName;
    private List<Component> lore;
    private Integer maxStackSize;

    public PersistentDataContainer getPersistentDataContainer() { return data; }
    public Component displayName() { return displayName; }
    public void displayName(Component name) { this.displayName = name; }
    public List<Component> lore() { return lore; }
    public void lore(List<Component> lore) { this.lore = lore; }
    public Integer getMaxStackSize() { return maxStackSize; }
    public void setMaxStackSize(Integer size) { this.maxStackSize = size; }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.data = new PersistentDataContainer();
            data.copyTo(copy.data, true);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
