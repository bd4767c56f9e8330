// Part of the stand-in for the Minecraft server (stubs/): a crafting recipe, known by its key.
package org.bukkit.inventory;

import org.bukkit.NamespacedKey;

public interface Recipe {
    NamespacedKey getKey();
    ItemStack getResult();
}
