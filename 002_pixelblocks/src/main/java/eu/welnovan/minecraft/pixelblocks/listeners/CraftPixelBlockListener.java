/*
 * Gives each crafted empty pixel block a fresh random id and a name in the crafter's language,
 * replacing the generic recipe result.
 */
package eu.welnovan.minecraft.pixelblocks.listeners;

import eu.welnovan.minecraft.pixelblocks.PixelBlockItem;
import eu.welnovan.minecraft.pixelblocks.Translations;

import java.util.Locale;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;

public class CraftPixelBlockListener implements Listener {

    @EventHandler
    public void onCraft(final CraftItemEvent event) {
        final ItemStack result = event.getInventory().getResult();
        if (result == null) {
            return;
        }

        final PixelBlockItem.BlockInfo info = PixelBlockItem.getBlockInfo(result);
        // Only results that carry the shared empty-block UUID are rewritten; items with another
        // id, or with no block info, are left alone.
        if (info != null && info.id().equals(PixelBlockItem.emptyBlockUUID)) {
            // Non-player clickers fall back to the default locale.
            final Locale locale = (event.getWhoClicked() instanceof Player player) ? player.locale() : Translations.defaultLocale;
            final ItemStack localizedResult = PixelBlockItem.getEmptyPixelBlock(locale);
            // A random id for each craft keeps crafted items from sharing one identity.
            PixelBlockItem.setBlockId(localizedResult, UUID.randomUUID());
            event.getInventory().setResult(localizedResult);
        }
    }
}
