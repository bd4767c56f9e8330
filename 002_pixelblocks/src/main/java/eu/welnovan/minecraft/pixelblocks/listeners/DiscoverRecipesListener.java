/*
 * Unlocks the pixel block recipe for a player the first time they click a heart of the sea or an
 * end crystal in any inventory, and logs that unlock once.
 */
package eu.welnovan.minecraft.pixelblocks.listeners;

import eu.welnovan.minecraft.pixelblocks.Main;
import eu.welnovan.minecraft.pixelblocks.PixelBlockItem;

import java.util.List;
import java.util.logging.Level;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class DiscoverRecipesListener implements Listener {

    @EventHandler
    public void shouldDiscover(final InventoryClickEvent event) {
        final ItemStack clickedItem = event.getCurrentItem();
        if (clickedItem == null) return;

        if (!(event.getWhoClicked() instanceof Player player)) return;

        // Any click on either material counts, whatever the inventory or slot.
        if (!List.of(Material.HEART_OF_THE_SEA, Material.END_CRYSTAL).contains(clickedItem.getType())) return;
        // Players who already have the recipe return here, so the log line is written only on the
        // first unlock.
        if (player.hasDiscoveredRecipe(PixelBlockItem.recipeKey)) return;

        Main.logger().log(Level.INFO, String.format("%s unlocked the PixelBlock recipe!", player.getName()));

        player.discoverRecipe(PixelBlockItem.recipeKey);
    }

}
