package eu.welnovan.minecraft.pixelblocks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityPlaceEvent;
import org.bukkit.event.entity.EntityPortalEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.hanging.HangingPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryPickupItemEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** What pixel worlds allow and forbid, and that other worlds are left alone. */
class PixelWorldProtectionTest extends PixelBlocksTest {

    /** Break, place, bucket, liquid flow, piston push and bone meal at a block: whether each went ahead. */
    private List<Boolean> buildAt(Player player, Block block, BlockFace pushed) {
        // The state is for the block just above the target. fertilize fires its event on that
        // block and sets it to tall grass only when the event goes ahead, which the last list
        // entry then reads back.
        BlockState grown = new BlockState(block.getWorld().getBlockAt(block.x(), block.y() + 1, block.z()), Material.TALL_GRASS);
        server.fertilize(List.of(grown));
        // List.of evaluates its arguments left to right, so the break happens before the place.
        // The flow and the piston both start from (8, -55, 8) and act on the target block.
        return List.of(
            server.breakBlock(player, block),
            server.place(player, block, Material.STONE),
            server.fire(new PlayerBucketEmptyEvent(player, block)),
            server.fire(new BlockFromToEvent(block.getWorld().getBlockAt(8, -55, 8), block)),
            server.fire(new BlockPistonExtendEvent(block.getWorld().getBlockAt(8, -55, 8), List.of(block), pushed)),
            grown.getBlock().getType() == Material.TALL_GRASS);
    }

    /** Events that pixel worlds always cancel: whether each went ahead in the world. */
    private List<Boolean> alwaysCancelledInPixelWorlds(Player player, World world) {
        Location at = new Location(world, 3, -59, 3);
        Block block = at.getBlock();
        // The arrow and the frame are spawned straight into the world, so no spawn event is fired
        // for them. Only the zombie below goes through server.spawn, which returns null when the
        // spawn is cancelled.
        Entity arrow = world.spawnEntity(at, EntityType.ARROW), frame = world.spawnEntity(at, EntityType.ITEM_FRAME);
        // The same chest is both opened and clicked, so those two entries test one container type.
        Inventory chest = new Inventory(InventoryType.CHEST);
        // Twelve entries, in the order both tests expect. The portal event's target is in the main
        // world whichever world it starts in.
        return List.of(
            server.fire(new BlockExplodeEvent(block)),
            server.explode(world.spawnEntity(at, EntityType.CREEPER)),
            server.spawn(EntityType.ZOMBIE, at) != null,
            server.fire(new HangingPlaceEvent(frame, player, ItemStack.of(Material.ITEM_FRAME))),
            server.fire(new HangingPlaceEvent(frame, player, ItemStack.of(Material.GLOW_ITEM_FRAME))),
            server.fire(new EntityDamageEvent(player, 1)),
            server.fire(new EntityPlaceEvent(arrow, block)),
            server.fire(new ProjectileLaunchEvent(arrow)),
            server.fire(new InventoryPickupItemEvent(new Inventory(InventoryType.HOPPER), world.dropItem(at, ItemStack.of(Material.STONE)))),
            server.fire(new InventoryOpenEvent(player, chest)),
            server.fire(new InventoryClickEvent(player, chest, ItemStack.of(Material.STONE))),
            server.fire(new EntityPortalEvent(arrow, at, new Location(world(), 0, -60, 0))));
    }

    /** Painting placement and the player's, crafting and ender chest inventories: whether each went ahead. */
    private List<Boolean> alwaysAllowed(Player player, World world) {
        // Five entries that mirror cancelled ones: a painting against the item frames, and the
        // player's own inventory, crafting and ender chest against a chest. Pickup into the
        // player's inventory is compared with pickup into a hopper.
        Entity painting = world.spawnEntity(new Location(world, 3, -59, 3), EntityType.PAINTING);
        return List.of(
            server.fire(new HangingPlaceEvent(painting, player, ItemStack.of(Material.PAINTING))),
            server.fire(new InventoryOpenEvent(player, player.getInventory())),
            server.fire(new InventoryOpenEvent(player, new CraftingInventory())),
            server.fire(new InventoryOpenEvent(player, new Inventory(InventoryType.ENDER_CHEST))),
            server.fire(new InventoryPickupItemEvent(player.getInventory(), world.dropItem(new Location(world, 3, -59, 3), ItemStack.of(Material.STONE)))));
    }

    /**
     * The event asks for a current of 15, so 15 means no handler changed it, and 0 means a handler
     * turned it off.
     */
    private int redstoneCurrent(World world) {
        BlockRedstoneEvent event = new BlockRedstoneEvent(world.getBlockAt(2, -60, 2), 15);
        server.fire(event);
        return event.getNewCurrent();
    }

    @Test
    void insideThePixelWorldOnlyTheBuildCubeMayChange() {
        Player player = join("Alex", Locale.ENGLISH, true);
        World pixelWorld = createAndEnter(player);
        // (15, -60, 0) lies inside the build cube, so all six actions go ahead. The last one is
        // the bone meal growing tall grass at (15, -59, 0).
        assertEquals(Collections.nCopies(6, true), buildAt(player, pixelWorld.getBlockAt(15, -60, 0), BlockFace.WEST));
        // Stone, not air, because the place ran after the break.
        assertEquals(Material.STONE, pixelWorld.getBlockAt(15, -60, 0).getType());
        // (16, -45, 0) lies outside the cube, so all six are cancelled. The earlier bone meal
        // inside the cube has no bearing on this call.
        assertEquals(Collections.nCopies(6, false), buildAt(player, pixelWorld.getBlockAt(16, -45, 0), BlockFace.EAST));
        // Still air: the cancelled place puts back the material that was there before.
        assertEquals(Material.AIR, pixelWorld.getBlockAt(16, -45, 0).getType());
        // The pushed block at (15, -59, 0) is inside the cube, but pushing it east would carry it
        // to x 16. So the push is expected to be cancelled as a whole.
        assertEquals(false, server.fire(new BlockPistonExtendEvent(pixelWorld.getBlockAt(8, -55, 8), List.of(pixelWorld.getBlockAt(15, -59, 0)), BlockFace.EAST)));
    }

    @Test
    void aPixelWorldCancelsExplosionsSpawnsFramesDamageProjectilesHoppersInventoriesPortalsAndRedstone() {
        Player player = join("Alex", Locale.ENGLISH, true);
        World pixelWorld = createAndEnter(player);
        // Twelve falses, one for each event in alwaysCancelledInPixelWorlds; the five allowed
        // entries must still all go ahead.
        assertEquals(Collections.nCopies(12, false), alwaysCancelledInPixelWorlds(player, pixelWorld));
        assertEquals(Collections.nCopies(5, true), alwaysAllowed(player, pixelWorld));
        assertEquals(0, redstoneCurrent(pixelWorld));
    }

    @Test
    void otherWorldsAreLeftAlone() {
        Player player = join("Alex", Locale.ENGLISH, true);
        // The block is created in the main world but never entered, so the player stays in the
        // main world for every check below.
        command(player, "/pixelblocks create");
        // The same spot that a pixel world forbids goes ahead here for all six actions.
        assertEquals(Collections.nCopies(6, true), buildAt(player, world().getBlockAt(16, -45, 0), BlockFace.EAST));
        assertEquals(Collections.nCopies(12, true), alwaysCancelledInPixelWorlds(player, world()));
        assertEquals(Collections.nCopies(5, true), alwaysAllowed(player, world()));
        // The current is unchanged at 15, so no handler touches redstone outside pixel worlds.
        assertEquals(15, redstoneCurrent(world()));
    }
}
