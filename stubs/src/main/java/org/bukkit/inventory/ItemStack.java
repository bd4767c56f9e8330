// Part of the stand-in for the Minecraft server (stubs/): a stack of items of one material, with its meta.
package org.bukkit.inventory;

import java.util.List;
import java.util.Locale;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Unlike Bukkit, equals is not overridden, so stacks compare by identity, and any material, air
 * included, gets meta: SkullMeta for player heads, else plain ItemMeta.
 */
public class ItemStack implements Cloneable {
    private final Material type;
    private int amount = 1;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
        this.meta = type == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta();
    }

    public static ItemStack of(Material type) { return new ItemStack(type); }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    /** A copy, which setItemMeta puts into effect. */
    public ItemMeta getItemMeta() { return meta.clone(); }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta.clone();
        return true;
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type);
        copy.amount = amount;
        copy.meta = meta.clone();
        return copy;
    }

    @Override
    public String toString() {
        List<String> lore = meta.lore() == null ? List.of() : meta.lore().stream().map(line -> Server.plain(line, Locale.ENGLISH)).toList();
        return amount + " " + type + (meta.displayName() == null ? "" : " \"" + Server.plain(meta.displayName(), Locale.ENGLISH) + "\"")
            + (lore.isEmpty() ? "" : " lore " + lore) + (meta.getPersistentDataContainer().getKeys().isEmpty() ? "" : " " + meta.getPersistentDataContainer());
    }
}
