/*
 * Tests the plugin's startup, its /pixelblocks command with permission checks and tab completion,
 * crafting, and English and German text. Each test gets a server already started by
 * PixelBlocksTest, joins players with a locale and an operator flag, then checks messages,
 * inventory items, the console output and database rows. Items are read through their persistent
 * data and plain display-name text.
 */
package eu.welnovan.minecraft.pixelblocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

/** Start, /pixelblocks and its completion, crafting and the two languages. */
class PixelBlocksCommandTest extends PixelBlocksTest {
    /**
     * Key of the crafting recipe, also used as the recipe players unlock.
     */
    private static final NamespacedKey recipe = NamespacedKey.fromString("pixelblocks:pixelblock");
    private static final NamespacedKey id = NamespacedKey.fromString("pixelblocks:id");
    /**
     * A fixed id that each crafted result is checked not to carry.
     */
    private static final String emptyId = "98fdf0ae-c3ab-4ef7-ae25-efd518d600de";

    /**
     * Plain text of the display name, rendered with Locale.ROOT so the item's own language shows.
     */
    private static String name(ItemStack item) { return Server.plain(item.getItemMeta().displayName(), Locale.ROOT); }

    @Test
    void startWritesTheDefaultConfigAndRegistersTheDatabaseCommandAndRecipe() throws Exception {
        String config = Files.readString(folder.resolve("plugins/PixelBlocks/config.yml"));
        // The default config is compared as exact text, including order and newlines.
        assertEquals("pixelsPerBlock: 16\nonlyBreakableByOwners: false\nonlyEditableByOwners: true\n", config);
        assertTrue(server.output.contains("[PixelBlocks] INFO Construction done!"));
        assertNotNull(server.getRecipe(recipe));
        assertEquals(List.of(), rows());
    }

    @Test
    void pixelblocksListsOnlyThePermittedSubcommandsAndRefusesTheRest() {
        Player op = join("Alex", Locale.ENGLISH, true);
        command(op, "/pixelblocks");
        command(op, "/pixelblocks foo");
        // The bare command and an unknown subcommand both print the same five-line help, so the
        // second five messages equal the first.
        assertEquals(List.of("PixelBlocks commands:", "/pixelblocks create - Create a pixel block where you stand",
            "/pixelblocks give - Get an empty pixel block, optionally with the given id", "/pixelblocks exit - Leave the pixel block you are in",
            "/pixelblocks destroyall - Destroy every pixel block"), op.messages.subList(0, 5));
        assertEquals(op.messages.subList(0, 5), op.messages.subList(5, 10));

        Player guest = join("Bob", Locale.ENGLISH, false);
        command(guest, "/pixelblocks");
        command(guest, "/pixelblocks give");
        // A non-operator sees only the header and is refused give, and no item is handed out.
        assertEquals(List.of("PixelBlocks commands:", "You do not have permission to do that"), guest.messages);
        assertTrue(guest.getInventory().getItem(0) == null);

        // The console is refused because give needs a player.
        server.dispatchCommand(server.console, "/pixelblocks give");
        assertTrue(server.output.contains("[Console] Only players can use this command"));
    }

    @Test
    void tabCompletionOffersThePermittedNamesAndAUuidHintForGive() {
        Player op = join("Alex", Locale.ENGLISH, true);
        assertEquals(List.of("create", "give", "exit", "destroyall"), server.tabComplete(op, "/pixelblocks "));
        // Matching ignores case: "Cr" completes to create.
        assertEquals(List.of("create"), server.tabComplete(op, "/pixelblocks Cr"));
        // After give only a "<uuid>" hint is offered, and nothing after a further argument; a
        // non-operator gets no completions.
        assertEquals(List.of("<uuid>"), server.tabComplete(op, "/pixelblocks give "));
        assertEquals(List.of(), server.tabComplete(op, "/pixelblocks give x "));
        Player guest = join("Bob", Locale.ENGLISH, false);
        assertEquals(List.of(), server.tabComplete(guest, "/pixelblocks "));
        assertEquals(List.of(), server.tabComplete(guest, "/pixelblocks give "));
    }

    @Test
    void aGermanPlayerReadsGermanAndOthersEnglish() {
        Player german = join("Lena", Locale.GERMAN, true);
        Player english = join("Alex", Locale.ENGLISH, true);
        command(german, "/pixelblocks give");
        command(english, "/pixelblocks give");
        assertTrue(german.messages.get(0).startsWith("Du hast einen Pixelblock mit der ID "));
        assertTrue(english.messages.get(0).startsWith("You got a pixel block with the id "));
        assertEquals("Leerer Pixelblock", name(german.getInventory().getItem(0)));
        assertEquals("Empty Pixel Block", name(english.getInventory().getItem(0)));
        // A translatable key is rendered in the receiving player's locale.
        german.sendMessage(Component.translatable("pixelblocks.error.not-owner"));
        assertEquals("Nur der Besitzer dieses Pixelblocks kann das tun", german.messages.get(1));
    }

    @Test
    void craftingGivesEachResultAFreshIdAndANameInTheCraftersLanguage() {
        Player german = join("Lena", Locale.GERMAN, false);
        assertTrue(server.craft(german, recipe));
        // Crafting twice must give two different ids, neither equal to emptyId.
        assertTrue(server.craft(german, recipe));
        ItemStack first = german.getInventory().getItem(0), second = german.getInventory().getItem(1);
        assertEquals(Material.PLAYER_HEAD, first.getType());
        assertEquals("Leerer Pixelblock", name(first));
        String firstId = first.getItemMeta().getPersistentDataContainer().get(id, PersistentDataType.STRING);
        assertNotEquals(emptyId, firstId);
        assertNotEquals(firstId, second.getItemMeta().getPersistentDataContainer().get(id, PersistentDataType.STRING));
        ItemMeta meta = first.getItemMeta();
        // Stack size 1 keeps each block item with its own id.
        assertEquals(1, meta.getMaxStackSize());
        // The head's profile carries a "textures" property.
        assertEquals("textures", ((SkullMeta) meta).getPlayerProfile().getProperties().iterator().next().name());
    }

    @Test
    void clickingAHeartOfTheSeaOrAnEndCrystalUnlocksTheRecipeOnce() {
        Player player = join("Alex", Locale.ENGLISH, false);
        // Stone does not unlock the recipe.
        server.click(player, Material.STONE);
        assertFalse(player.hasDiscoveredRecipe(recipe));
        server.click(player, Material.HEART_OF_THE_SEA);
        // A heart of the sea and then an end crystal unlock it, logged once for that player.
        server.click(player, Material.END_CRYSTAL);
        assertTrue(player.hasDiscoveredRecipe(recipe));
        assertEquals(1, server.output.stream().filter(line -> line.equals("[PixelBlocks] INFO Alex unlocked the PixelBlock recipe!")).count());
        Player other = join("Bob", Locale.ENGLISH, false);
        // Another player unlocks it with an end crystal alone.
        server.click(other, Material.END_CRYSTAL);
        assertTrue(other.hasDiscoveredRecipe(recipe));
    }
}
