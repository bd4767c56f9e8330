/*
 * Drives the pixel-block plugin through a whole block life using helpers inherited from
 * PixelBlocksTest, including creating, placing, entering and restarting. After each player action
 * it checks the tagged entities in the main world, blocks of the per-block pixel world, database
 * rows and messages sent to players. Entities are linked to a block by string UUIDs stored under
 * pixelblocks: keys, which the tests read back to tie a hitbox, placeholders and dropped items to
 * one id. Rows are compared as "id owner direction" strings, and most actions are followed by
 * settle before asserting their results.
 */
package eu.welnovan.minecraft.pixelblocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.bukkit.GameRules;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Interaction;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

/** A pixel block's life: create, give, place, enter, build, leave, destroy, restart. */
class PixelBlockLifeTest extends PixelBlocksTest {
    /**
     * Key under which an item's meta stores its block UUID as a string.
     */
    private static final NamespacedKey id = NamespacedKey.fromString("pixelblocks:id");
    /**
     * Key under which a dropped block item stores its owner's UUID.
     */
    private static final NamespacedKey ownerKey = NamespacedKey.fromString("pixelblocks:owner");

    /**
     * Yields null for an item that carries no id.
     */
    private static String blockId(ItemStack item) { return item.getItemMeta().getPersistentDataContainer().get(id, PersistentDataType.STRING); }

    /**
     * The suffix becomes the key, so "hitbox_of" reads pixelblocks:hitbox_of; it returns null when
     * the entity lacks that key.
     */
    private static String tag(org.bukkit.entity.Entity entity, String key) {
        return entity.getPersistentDataContainer().get(NamespacedKey.fromString("pixelblocks:" + key), PersistentDataType.STRING);
    }

    /** Stone in six cells of the build cube's floor row, then out by /pixelblocks exit. */
    private void buildAndExit(Player player) {
        // Stone goes into six cells, x 0 to 5 at y -60, z 0, and each placement must succeed.
        // Later tests expect six block displays and a hitbox 6/16 wide from exactly this row.
        for (int x = 0; x < 6; x++) assertTrue(server.place(player, player.getWorld().getBlockAt(x, -60, 0), Material.STONE));
        command(player, "/pixelblocks exit");
    }

    @Test
    void createMakesTheWorldTheEntitiesAndTheRowButNotInsideAPixelWorld() throws Exception {
        Player player = join("Alex", Locale.ENGLISH, true);
        World pixelWorld = createAndEnter(player);
        Interaction hitbox = hitbox();
        // The hitbox sits at the centre of the block where the player stood.
        assertEquals(new Location(world(), 0.5, -60, 0.5), hitbox.getLocation());
        String blockId = tag(hitbox, "hitbox_of");
        // Four item displays must carry the hitbox's block id under placeholder_of.
        assertEquals(4, entities(world(), ItemDisplay.class).stream().filter(display -> blockId.equals(tag(display, "placeholder_of"))).count());
        // The pixel world's name ends with the block id, so each block has its own world.
        assertTrue(pixelWorld.getName().endsWith("worlds/" + blockId));
        // Spot checks of the generated pixel world: floor, frame, portal, border size and mob
        // spawning.
        assertEquals(Material.GRASS_BLOCK, pixelWorld.getBlockAt(-11, -61, -11).getType());
        assertEquals(Material.DIRT, pixelWorld.getBlockAt(26, -62, 26).getType());
        assertEquals(Material.RED_CONCRETE, pixelWorld.getBlockAt(-1, -61, 16).getType());
        assertEquals(Material.OBSIDIAN, pixelWorld.getBlockAt(6, -56, -7).getType());
        assertEquals(Material.NETHER_PORTAL, pixelWorld.getBlockAt(8, -57, -7).getType());
        assertEquals(36, pixelWorld.getWorldBorder().getSize());
        assertEquals(Boolean.FALSE, pixelWorld.getGameRuleValue(GameRules.SPAWN_MOBS));

        // The player is now inside a pixel world, so a second create is refused, leaving one
        // hitbox and one row.
        command(player, "/pixelblocks create");
        assertTold(player, "You cannot create a pixel block inside a pixel block");
        assertEquals(1, entities(world(), Interaction.class).size());
        assertEquals(List.of(blockId + " " + player.getUniqueId() + " south"), rows());
    }

    @Test
    void giveHandsAnEmptyBlockWithTheGivenOrARandomIdAndRefusesAMalformedOne() {
        Player player = join("Alex", Locale.ENGLISH, true);
        String given = UUID.randomUUID().toString();
        // Three gives: one with a valid UUID, one bare, one malformed. They fill slots 0 and 1,
        // and the malformed one leaves slot 2 empty.
        command(player, "/pixelblocks give " + given);
        command(player, "/pixelblocks give");
        command(player, "/pixelblocks give xyz");
        assertEquals(given, blockId(player.getInventory().getItem(0)));
        assertNotEquals(given, blockId(player.getInventory().getItem(1)));
        assertNull(player.getInventory().getItem(2));
        assertTold(player, "xyz is not a valid id");
    }

    @Test
    void placingAnItemCreatesABlockFacingTheWayThePlayerLooksOnceForEachId() throws Exception {
        Player player = join("Alex", Locale.ENGLISH, true);
        String given = UUID.randomUUID().toString();
        // Two items with the same id, so the second can test the duplicate check.
        command(player, "/pixelblocks give " + given);
        command(player, "/pixelblocks give " + given);
        // Yaw -90 looks along +x. Under the rule of Direction.vectorToDirection, |x| > |z| with x
        // > 0 gives east, the facing the row shows at the end.
        server.move(player, new Location(world(), 0.5, -60, 0.5, -90, 0));
        assertTrue(server.place(player, world().getBlockAt(3, -60, 0), null));
        server.settle();
        // Placing leaves air in the block, with the hitbox at its centre, 3.5 and 0.5.
        assertEquals(Material.AIR, world().getBlockAt(3, -60, 0).getType());
        assertEquals(new Location(world(), 3.5, -60, 0.5), hitbox().getLocation());

        // Moves the second item with the same id into slot 0, so the next placement tries an id
        // that already has a block. It is refused and the block stays air.
        player.getInventory().setItem(0, player.getInventory().getItem(1));
        assertFalse(server.place(player, world().getBlockAt(5, -60, 0), null));
        assertTold(player, "This pixel block already exists");
        assertEquals(Material.AIR, world().getBlockAt(5, -60, 0).getType());

        server.rightClick(player, hitbox());
        server.settle();
        // A fresh item from inside the pixel world is refused too, so the single row still holds
        // the first id facing east.
        command(player, "/pixelblocks give");
        assertFalse(server.place(player, player.getWorld().getBlockAt(1, -60, 1), null));
        assertTold(player, "You cannot place a pixel block inside a pixel block");
        assertEquals(List.of(given + " " + player.getUniqueId() + " east"), rows());
    }

    @Test
    void rightClickingTheHitboxLetsOnlyTheOwnerIn() {
        Player owner = join("Alex", Locale.ENGLISH, true);
        Player guest = join("Bob", Locale.ENGLISH, false);
        command(owner, "/pixelblocks create");
        // A non-owner's right click is refused and leaves them in the main world.
        server.rightClick(guest, hitbox());
        server.settle();
        assertTold(guest, "Only the owner of this pixel block can do that");
        assertEquals(world(), guest.getWorld());

        World pixelWorld = createAndEnter(owner);
        // The owner lands at the pixel world's spawn point.
        assertEquals(new Location(pixelWorld, 7.5, -59, -4.5), owner.getLocation());
    }

    @Test
    void leavingByExitOrPortalReturnsThePlayerAndShowsWhatWasBuilt() {
        Player player = join("Alex", Locale.ENGLISH, true);
        // The position before entering is where exit must bring the player back.
        server.move(player, new Location(world(), 2.5, -60, 4.5));
        // Exit outside any pixel world is refused with a message.
        command(player, "/pixelblocks exit");
        assertTold(player, "You are not inside a pixel block");

        createAndEnter(player);
        buildAndExit(player);
        assertEquals(new Location(world(), 2.5, -60, 4.5), player.getLocation());
        List<BlockDisplay> pixels = entities(world(), BlockDisplay.class);
        assertEquals(6, pixels.size());
        // Each display is scaled to 0.0625 = 1/16, matching pixelsPerBlock 16 in the default
        // config.
        assertTrue(pixels.stream().allMatch(pixel -> pixel.getBlock() == Material.STONE && pixel.getTransformation().getScale().x == 0.0625f));
        // Width 0.375 = 6/16 covers the six pixels along x; height 0.0625 is one pixel row. The
        // four placeholders are gone once something is built.
        assertEquals(0.375f, hitbox().getInteractionWidth());
        assertEquals(0.0625f, hitbox().getInteractionHeight());
        assertEquals(List.of(), entities(world(), ItemDisplay.class));

        server.rightClick(player, hitbox());
        server.settle();
        // Leaving by portal instead of exit returns the player to the same spot and keeps the six
        // displays.
        assertFalse(server.portal(player));
        server.settle();
        assertEquals(new Location(world(), 2.5, -60, 4.5), player.getLocation());
        assertEquals(6, entities(world(), BlockDisplay.class).size());
    }

    @Test
    void attackingTheHitboxDestroysTheBlockAndItsItemBringsItBack() throws Exception {
        Player owner = join("Alex", Locale.ENGLISH, true);
        Player breaker = join("Lena", Locale.GERMAN, false);
        World pixelWorld = createAndEnter(owner);
        buildAndExit(owner);
        // The owner is inside the pixel world when another player attacks the hitbox.
        server.rightClick(owner, hitbox());
        server.settle();
        String blockId = tag(hitbox(), "hitbox_of");

        server.attack(breaker, hitbox());
        server.settle();
        // The owner is sent out and told; the hitbox and every display are removed.
        assertTold(owner, "The pixel block you were in has been destroyed");
        assertEquals(world(), owner.getWorld());
        assertEquals(List.of(), entities(world(), Interaction.class));
        assertEquals(List.of(), entities(world(), BlockDisplay.class));
        // The dropped item carries the block id and the owner's UUID. Its name is in German, the
        // attacker's locale, and includes the owner's name.
        ItemStack drop = entities(world(), Item.class).get(0).getItemStack();
        assertEquals(blockId, blockId(drop));
        assertEquals(owner.getUniqueId().toString(), drop.getItemMeta().getPersistentDataContainer().get(ownerKey, PersistentDataType.STRING));
        assertEquals("Pixelblock von Alex", org.bukkit.Server.plain(drop.getItemMeta().displayName(), Locale.ROOT));

        // Default yaw 0 looks along +z, which gives south, yet the row still shows south and the
        // original owner after another player places the item.
        server.move(breaker, new Location(world(), 0.5, -60, 0.5));
        assertTrue(server.place(breaker, world().getBlockAt(4, -60, 4), null));
        server.settle();
        assertEquals(6, entities(world(), BlockDisplay.class).size());
        // The pixel world keeps what was built, so the six displays return.
        assertEquals(Material.STONE, pixelWorld.getBlockAt(5, -60, 0).getType());
        assertEquals(List.of(blockId + " " + owner.getUniqueId() + " south"), rows());
    }

    @Test
    void destroyallDestroysEveryBlockAndTellsTheCount() throws Exception {
        Player player = join("Alex", Locale.ENGLISH, true);
        command(player, "/pixelblocks create");
        server.move(player, new Location(world(), 5.5, -60, 5.5));
        // A second create from a different spot gives two blocks.
        command(player, "/pixelblocks create");
        command(player, "/pixelblocks destroyall");
        // destroyall reports the count, drops one item per block and leaves no rows.
        assertTold(player, "Destroyed 2 pixel blocks");
        assertEquals(List.of(), entities(world(), Interaction.class));
        assertEquals(2, entities(world(), Item.class).size());
        assertEquals(List.of(), rows());
    }

    @Test
    void fallingOutOfAPixelWorldLeadsBackToItsSpawn() {
        Player player = join("Alex", Locale.ENGLISH, true);
        World pixelWorld = createAndEnter(player);
        // Moves downward step by step. At y -70 the player must be back at the spawn point, 7.5,
        // -59, -4.5.
        server.move(player, new Location(pixelWorld, 3, -64, 3));
        server.move(player, new Location(pixelWorld, 3, -66, 3));
        server.move(player, new Location(pixelWorld, 3, -70, 3));
        assertEquals(new Location(pixelWorld, 7.5, -59, -4.5), player.getLocation());
    }

    @Test
    void quittingOrStoppingInsideSendsThePlayerOutFirst() throws Exception {
        Player quitter = join("Bob", Locale.ENGLISH, true);
        createAndEnter(quitter);
        // Quitting while inside must leave the player in the main world.
        server.quit(quitter);
        server.settle();
        assertEquals(world(), quitter.getWorld());

        Player player = join("Alex", Locale.ENGLISH, true);
        server.move(player, new Location(world(), 6.5, -60, 6.5));
        createAndEnter(player);
        // This player builds six stones without an exit, yet the test expects two rows, the player
        // in the main world and six displays.
        for (int x = 0; x < 6; x++) server.place(player, player.getWorld().getBlockAt(x, -60, 0), Material.STONE);
        World world = world();
        assertEquals(2, rows().size());
        assertEquals(world, player.getWorld());
        assertEquals(6, entities(world, BlockDisplay.class).size());
    }

    @Test
    void blocksComeBackAfterARestartAndCanBeEnteredAndBroken() {
        Player player = join("Alex", Locale.ENGLISH, true);
        createAndEnter(player);
        buildAndExit(player);
        // After a restart the block must be loaded from storage, logged, and shown again as six
        // displays.
        stop();
        start();
        assertTrue(server.output.stream().anyMatch(line -> line.startsWith("[PixelBlocks] INFO Loaded existing pixelblock")));
        assertEquals(6, entities(world(), BlockDisplay.class).size());
        player = join("Alex", Locale.ENGLISH, true);
        server.rightClick(player, hitbox());
        server.settle();
        // Entering again shows the stone from before the restart; attacking after exit then drops
        // exactly one item.
        assertEquals(Material.STONE, player.getWorld().getBlockAt(3, -60, 0).getType());
        command(player, "/pixelblocks exit");
        server.attack(player, hitbox());
        server.settle();
        assertEquals(List.of(), entities(world(), Interaction.class));
        assertEquals(1, entities(world(), Item.class).size());
    }
}
