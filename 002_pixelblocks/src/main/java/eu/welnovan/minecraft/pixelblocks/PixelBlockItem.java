/*
 * Builds and reads the plugin's player-head items, tagging each one's persistent data with a block
 * id and, for placed-and-picked-up blocks, an owner id. getEmptyPixelBlock makes the craftable
 * blank item (id only, set to emptyBlockUUID), getBlockAsItem turns an existing PixelBlock back
 * into an item carrying both ids, and getBlockInfo reads those tags back. The static keys are
 * built from Main.plugin(), so this class must not be initialized before Main.onLoad has assigned
 * the plugin instance.
 */
package eu.welnovan.minecraft.pixelblocks;

import eu.welnovan.minecraft.pixelblocks.pixelblock.PixelBlock;
import eu.welnovan.minecraft.pixelblocks.utils.HeadUtil;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PixelBlockItem {
    // keys for persistent property pointer in the item->meta object
    public static final NamespacedKey recipeKey = new NamespacedKey(Main.plugin(), "pixelblock");
    /**
     * Holds the block UUID as a string, the same form that getBlockInfo parses with
     * UUID.fromString.
     */
    public static NamespacedKey idProperty = new NamespacedKey(Main.plugin(), "id");
    /**
     * Present only on items from getBlockAsItem; its absence makes getBlockInfo return a null
     * owner.
     */
    public static NamespacedKey ownerProperty = new NamespacedKey(Main.plugin(), "owner");
    /**
     * Written as the id of every blank item, so getBlockInfo on a freshly crafted item yields this
     * id with hasOwner() false.
     */
    public static UUID emptyBlockUUID = UUID.fromString("98fdf0ae-c3ab-4ef7-ae25-efd518d600de");

    public static final String itemTexture = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYzE5NGU5ZTc3NTdkMDZkNmY1ZTViZTg0NTQ4YTdjYjUyMTczZDY4Y2NmODAyZDIxMTI3NWQzMWNkYmEwYTA2ZSJ9fX0=";

    /**
     * Owner is null when the item carries no owner tag.
     */
    public record BlockInfo(UUID id, @Nullable UUID owner) {
        public boolean hasOwner() {
            return owner != null;
        }
    }

    /**
     * Only the id tag is replaced; any owner tag stays. The meta must be written back with
     * setItemMeta, since getItemMeta hands out a copy.
     */
    public static void setBlockId(@NotNull ItemStack item, @NotNull UUID id) {
        ItemMeta meta = item.getItemMeta();
        meta.getPersistentDataContainer().set(idProperty, PersistentDataType.STRING, id.toString());

        item.setItemMeta(meta);
    }

    /**
     * Returns null for items without an id tag. A malformed stored string makes UUID.fromString
     * throw rather than return null.
     */
    public static @Nullable BlockInfo getBlockInfo(ItemStack item) {
        PersistentDataContainer propertyMap = item.getItemMeta().getPersistentDataContainer();

        if (!propertyMap.has(idProperty)) return null;

        UUID blockId = UUID.fromString(Objects.requireNonNull(propertyMap.get(idProperty, PersistentDataType.STRING)));
        UUID owner = propertyMap.has(ownerProperty)
            ? UUID.fromString(Objects.requireNonNull(propertyMap.get(ownerProperty, PersistentDataType.STRING)))
            : null;

        return new BlockInfo(blockId, owner);
    }
    public static @NotNull ItemStack getBlockAsItem(@NotNull PixelBlock pixelBlock, @NotNull Locale locale) {
        // Fetching the owner name, but falling back to uuid if it wasn't set
        String ownerName = Optional.ofNullable(Bukkit.getOfflinePlayer(pixelBlock.getOwnerUUID()).getName())
            .orElseGet(() -> pixelBlock.getOwnerUUID().toString());
        // Both item kinds share this head texture, so tags and not looks tell them apart.
        ItemStack item = HeadUtil.getCustomTextureHead(itemTexture);
        ItemMeta meta = item.getItemMeta();
        meta.setMaxStackSize(1);

        meta.getPersistentDataContainer().set(idProperty, PersistentDataType.STRING, pixelBlock.getBlockUUID().toString());
        meta.getPersistentDataContainer().set(ownerProperty, PersistentDataType.STRING, pixelBlock.getOwnerUUID().toString());

        meta.displayName(
            Translations.render(
                Component.translatable("pixelblocks.item.name.owned", Component.text(ownerName)),
                locale));
        // The last lore line shows the raw block UUID, untranslated, in dark gray.
        meta.lore(List.of(
            Translations.render(Component.translatable("pixelblocks.item.lore.owner", Component.text(ownerName)), locale),
            Translations.render(Component.translatable("pixelblocks.item.lore.edit-hint"), locale),
            Component.text(pixelBlock.getBlockUUID().toString()).color(NamedTextColor.DARK_GRAY)
        ));

        item.setItemMeta(meta);

        return item;
    }
    /**
     * Renders names and lore in the default locale, so the recipe result always shows that
     * language.
     */
    public static @NotNull ItemStack getEmptyPixelBlock() { return getEmptyPixelBlock(Translations.defaultLocale); }
    public static @NotNull ItemStack getEmptyPixelBlock(@NotNull Locale locale) {
        ItemStack item = HeadUtil.getCustomTextureHead(itemTexture);
        ItemMeta meta = item.getItemMeta();
        meta.setMaxStackSize(1);

        meta.displayName(Translations.render(Component.translatable("pixelblocks.item.name.empty"), locale));
        meta.lore(List.of(
            Translations.render(Component.translatable("pixelblocks.item.lore.first-placer"), locale),
            Translations.render(Component.translatable("pixelblocks.item.lore.edit-hint"), locale)
        ));

        meta.getPersistentDataContainer().set(idProperty, PersistentDataType.STRING, emptyBlockUUID.toString());

        item.setItemMeta(meta);

        return item;
    }

    public static @NotNull Recipe getRecipe() {
        // The result comes from the no-argument variant, so the crafted item is a blank block
        // tagged with emptyBlockUUID.
        ShapedRecipe recipe = new ShapedRecipe(recipeKey, getEmptyPixelBlock());
        // Top row: glass, end crystal, glass; middle: diamond block, heart of the sea, diamond
        // block; bottom: three grass blocks.
        recipe.shape("AEA", "BCB", "DDD");
        recipe.setIngredient('A', Material.GLASS);
        recipe.setIngredient('B', Material.DIAMOND_BLOCK);
        recipe.setIngredient('C', Material.HEART_OF_THE_SEA);
        recipe.setIngredient('D', Material.GRASS_BLOCK);
        recipe.setIngredient('E', Material.END_CRYSTAL);

        return recipe;
    }
}
