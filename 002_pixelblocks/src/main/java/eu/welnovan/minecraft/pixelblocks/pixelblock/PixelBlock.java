/*
 * Models one placed pixel block: where it stands, which way it faces, who owns it, plus its
 * editable PixelBlockWorld and the Pixels, hitbox and placeholder entities built from that world's
 * pixel data. Instances are registered in Main.pixelBlocks and can be looked up by world, block
 * UUID or placed location. World and entity work is queued on a task chain named after the block
 * UUID, so those steps for one block run in the order they were queued. The isAccessible flag is
 * set by a queued task after setup, and enterBlock and destroy do nothing until it is true.
 * Exiting teleports the player back, re-reads the pixel data and respawns the entities; destroy
 * removes the entities, drops the block as an item and deletes it from the database and the
 * registry.
 */
package eu.welnovan.minecraft.pixelblocks.pixelblock;

import eu.welnovan.minecraft.pixelblocks.Main;
import eu.welnovan.minecraft.pixelblocks.PixelBlockItem;
import eu.welnovan.minecraft.pixelblocks.taskchain.TaskChain;
import eu.welnovan.minecraft.pixelblocks.utils.Direction;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PixelBlock {

    // Ready after creation / reload
    private boolean isAccessible = false;

    /**
     * Not final because createPixelBlock assigns it inside a chain task rather than in the
     * constructor body.
     */
    private PixelBlockWorld pixelWorld;

    private final Location pixelBlockLocation;
    private final Direction facingDirection;

    private Pixels pixels;
    /**
     * Snapshot from pixelWorld.getPixels(facingDirection). It is reloaded on exit and shuffled
     * before each spawn, and the hitbox and placeholder read its size.
     */
    private List<PixelBlockWorld.PixelData> pixelData;
    private PixelBlockHitbox hitbox;
    private PixelBlockPlaceholder placeholder;

    /**
     * Where the player stood when last entering, used as the return point. It is null for newly
     * created blocks until someone enters.
     */
    private Location lastEntryLocation;

    private final UUID ownerUUID;
    /**
     * Identifies the block, its pixel world (matched via getUUIDFromWorld) and the name of its
     * task chain.
     */
    private final UUID blockUUID;

    @Nullable
    public static PixelBlock getPixelBlockFromBlockWorld(World world) {
        // Linear scan of the registry; returns null when the world carries no block UUID or no
        // registered block matches it.
        UUID worldUUID = PixelBlockWorld.getUUIDFromWorld(world);
        if (worldUUID == null) return null;
        return Main.pixelBlocks.stream().filter(block -> block.blockUUID.equals(worldUUID)).findFirst().orElse(null);
    }

    public static boolean exists(@NotNull UUID blockUUID) {
        return Main.pixelBlocks.stream().anyMatch(pixelBlock -> pixelBlock.blockUUID.equals(blockUUID));
    }

    @Nullable
    public static PixelBlock getPixelBlockFromPlacedLocation(@NotNull Location placedLocation) {
        // The search key is reduced to whole-block coordinates with yaw and pitch set to 0,
        // matching how the constructors store the location. For example, 10.7, 64.2, -3.1 with yaw
        // 90 becomes 10, 64, -3 with yaw 0.
        Location searchLocation = placedLocation.clone().toBlockLocation();
        searchLocation.setPitch(0);
        searchLocation.setYaw(0);
        return Main.pixelBlocks.stream().filter(block -> Objects.equals(block.pixelBlockLocation, searchLocation)).findFirst().orElse(null);
    }

    /*
    * Load an existing pixel block
    */
    public static PixelBlock fromExisting(UUID blockUUID, UUID ownerUUID, Location pixelBlockLocation, Direction direction, Location lastEntryLocation) {
        return new PixelBlock(blockUUID, ownerUUID, pixelBlockLocation, direction, lastEntryLocation);
    }
    /**
     * Builds the world and the helper objects directly rather than on the chain. Unlike
     * createPixelBlock, it does not check for duplicates, register in Main.pixelBlocks, save, or
     * schedule an entity spawn.
     */
    private PixelBlock(UUID blockUUID, UUID ownerUUID, Location pixelBlockLocation, Direction direction, Location lastEntryLocation) {

        /* Initialize values */
        this.blockUUID = blockUUID;
        this.ownerUUID = ownerUUID;
        this.pixelBlockLocation = pixelBlockLocation;
        // The passed Location is stored and changed in place, not copied, so the caller's object
        // also loses its rotation.
        this.pixelBlockLocation.setYaw(0);
        this.pixelBlockLocation.setPitch(0);
        this.facingDirection = direction;
        this.lastEntryLocation = lastEntryLocation;

        /* Create world and entities */
        pixelWorld = new PixelBlockWorld(this);
        // pixelData must be read after pixelWorld exists. Pixels, the placeholder and the hitbox
        // receive this block and read from it later.
        pixelData = pixelWorld.getPixels(facingDirection);
        pixels = new Pixels(this);
        placeholder = new PixelBlockPlaceholder(this);
        hitbox = new PixelBlockHitbox(this);

        // Queued rather than set directly, so the block only becomes accessible after tasks
        // already waiting on its chain.
        getBlockTaskChain()
                .sync(() -> isAccessible = true)
                .execute();

        Main.logger().info(String.format("Loaded existing pixelblock '%s'", this.blockUUID));

    }

    /*
     * Create a new pixel block
     */
    public static PixelBlock createPixelBlock(UUID blockUUID, UUID ownerUUID, Location pixelBlockLocation, Direction direction) {
        return new PixelBlock(blockUUID, ownerUUID, pixelBlockLocation, direction);
    }
    private PixelBlock(UUID blockUUID, UUID ownerUUID, Location pixelBlockLocation, Direction direction) {

        // A block UUID that is already registered is rejected with IllegalStateException before
        // any state is set.
        if (PixelBlock.exists(blockUUID)) {
            throw new IllegalStateException(String.format("PixelBlock '%s' already exists in the world!", blockUUID));
        }

        /* Initialize values */
        this.blockUUID = blockUUID;
        this.ownerUUID = ownerUUID;
        this.pixelBlockLocation = pixelBlockLocation;
        this.pixelBlockLocation.setYaw(0);
        this.pixelBlockLocation.setPitch(0);
        this.facingDirection = direction;

        // World and entity objects are created in a chain task, so they exist before the entity
        // update and the accessibility task queued after it. Until that task runs, these fields
        // are null.
        getBlockTaskChain()
                .sync(() -> {
                    /* Create world and entities */
                    pixelWorld = new PixelBlockWorld(this);
                    pixelData = pixelWorld.getPixels(facingDirection);
                    pixels = new Pixels(this);
                    placeholder = new PixelBlockPlaceholder(this);
                    hitbox = new PixelBlockHitbox(this);
                })
                .execute();

        // Spawn the block's entities at the pixelBlockLocation
        scheduleEntityUpdate();

        Main.database().savePixelBlock(this);
        // Registered immediately, so lookups can find the block while isAccessible is still false.
        Main.pixelBlocks.add(this);

        getBlockTaskChain()
                .sync(() -> isAccessible = true)
                .execute();

    }

    /**
     * @return A TaskChain.class for this block, to synchronise all actions on the block
     */
    public <T> TaskChain<T> getBlockTaskChain() {

        // Every chain returned here uses the block UUID as its shared name, which is what lets
        // tasks for one block run in sequence.
        return Main.sharedChain(this.blockUUID.toString());

    }

    public void enterBlock(@NotNull Player player) {

        // The owner check applies only when the configuration enables it; otherwise anyone may
        // enter.
        if (Main.configuration().onlyEditableByOwner()) {

            if (!player.getUniqueId().equals(ownerUUID)) {

                player.sendMessage(
                        Component.translatable("pixelblocks.error.not-owner")
                                .color(NamedTextColor.RED)
                );

                return;
            }

        }

        // The entry location is recorded and saved before the teleport is queued, even if the
        // later accessibility check skips the teleport.
        this.lastEntryLocation = player.getLocation();
        Main.database().savePixelBlock(this);

        getBlockTaskChain()
                .sync(() -> {

                    // Checked inside the task, so it sees the flag as it stands when the task runs
                    // rather than when enterBlock was called.
                    if (!this.isAccessible) return;

                    player.teleport(pixelWorld.getSpawnLocation());
                })
                .current(() -> Main.logger().info(String.format("'%s' entered PixelBlock '%s' at %s", player.getName(), blockUUID, pixelBlockLocation.toString())))
                .execute();

    }

    public void exitBlock(@NotNull Player player) {
        // The player is teleported back first, then pixelData is re-read so that edits made inside
        // the pixel world are captured before entities are respawned.
        getBlockTaskChain()
                .sync(() -> player.teleport(getReturnLocation()))
                .sync(() -> pixelData = pixelWorld.getPixels(facingDirection))
                .current(() -> Main.logger().info(String.format("%s exited PixelBlock", player.getName())))
                .delay(1)
                .execute();
        // Called outside the chain, but it queues its own tasks on the same chain after those
        // above, so the respawn uses the freshly read pixelData.
        scheduleEntityUpdate();
    }

    /**
     * Removes then respawns the block's entities in one queued sequence: load the chunk, remove
     * the old entities, shuffle the pixel order off the main thread, load the chunk again, then
     * spawn pixels, hitbox and placeholder.
     */
    private void scheduleEntityUpdate() {

        // Remove entities (incl. perhaps unused ones) from the block
        getBlockTaskChain()
                .sync(this::ensureChunksLoaded)
                .sync(this::removeEntities)
                .delay(1)
                .async(() -> Collections.shuffle(pixelData)) // Randomize pixel order
                .delay(1)
                .sync(this::ensureChunksLoaded)
                .syncLast(pixelData -> {
                    // Spawn entities
                    pixels.spawn();
                    hitbox.spawn();
                    placeholder.spawn();
                })
                .execute();

    }

    public void destroy(Player destroyedBy, boolean force) {

        // An inaccessible block (still loading or already being destroyed) ignores the request.
        if (!this.isAccessible) return;

        // force skips the owner check. destroyedBy must still be non-null because its locale is
        // used for the dropped item.
        if (!force) {
            if (Main.configuration().onlyBreakableByOwner()) {
                if (!destroyedBy.getUniqueId().equals(ownerUUID)) {

                    destroyedBy.sendMessage(
                            Component.translatable("pixelblocks.error.not-owner")
                                    .color(NamedTextColor.RED)
                    );

                    return;
                }
            }
        }

        Location returnLocation = this.getReturnLocation();

        pixelWorld
                .getPlayersInWorld()
                .forEach(p -> {
                    p.sendMessage(
                            Component.translatable("pixelblocks.info.destroyed-by-other")
                                    .color(NamedTextColor.RED)
                    );
                    p.teleport(returnLocation);
                })
        ;

        Main.logger().info(String.format("Destroying PixelBlock '%s' at %s", blockUUID, pixelBlockLocation));

        // Cleared before the removal work is queued, so a second destroy call arriving meanwhile
        // returns early.
        this.isAccessible = false;

        /* Move every item entity in this world to the return location */
        pixelWorld.getEntitiesInWorld().stream().filter((entity) -> entity instanceof Item).forEach(item -> item.teleport(returnLocation));

        // Entity removal, the sound and the item drop run on the block's chain. The database
        // delete and registry removal below happen at once, without waiting for that task.
        getBlockTaskChain()
                .sync(() -> {

                    removeEntities();

                    /* Play block break sound */
                    World world = this.pixelBlockLocation.getWorld();
                    world.playSound(this.pixelBlockLocation, Sound.BLOCK_COPPER_BULB_BREAK, 1.0f, 2.0f);

                    /* Create the return item */
                    // The drop is offset by 0.5 on each axis, which puts it at the block centre.
                    world.dropItem(
                            this.getPixelBlockLocation().add(new Vector(0.5, 0.5, 0.5)),
                            PixelBlockItem.getBlockAsItem(this, destroyedBy.locale())
                    );
                })
                .execute();

        // After this, lookups no longer find the block, although its queued removal task may still
        // be pending.
        Main.database().deletePixelBlock(this);
        Main.pixelBlocks.remove(this);

    }

    /**
     * Makes sure the chunk and its entities are loaded, then asks each of the three entity groups
     * to remove its tagged entities.
     */
    private void removeEntities() {

        ensureChunksLoaded();

        pixels.destroy();
        placeholder.destroy();
        hitbox.destroy();

    }

    private void ensureChunksLoaded() {

        // Only the chunk containing the block location is checked.
        Chunk chunk = pixelBlockLocation.getChunk();

        if (!chunk.isLoaded() || !chunk.isEntitiesLoaded()) {

            Main.logger().info(String.format("Loading chunk '%d, %d' for pixelblock '%s'", chunk.getX(), chunk.getZ(), blockUUID));

            chunk.load();
            chunk.getEntities(); // This should load the chunk with all entities

        }

    }

    @NotNull
    public PixelBlockWorld getPixelWorld() {
        return pixelWorld;
    }
    public Location getPixelBlockLocation() {
        // Returns a copy, so callers such as destroy and getReturnLocation can add offsets without
        // moving the stored location.
        return pixelBlockLocation.clone();
    }
    public Direction getFacingDirection() {
        return facingDirection;
    }
    public boolean hasLastEntryLocation() {
        return lastEntryLocation != null;
    }

    /* If no lastEntryLocation exists, return the horizontal center of the pixel block itself */
    @NotNull
    private Location getReturnLocation() {
        // With no entry recorded, a block at 10, 64, -3 returns players to 10.5, 64, -2.5.
        return this.hasLastEntryLocation() ? lastEntryLocation.clone() : getPixelBlockLocation().add(0.5d, 0d, 0.5d);
    }
    public List<PixelBlockWorld.PixelData> getPixelData() {
        // Returns the live list, which is shuffled in place before spawning and replaced on each
        // exit.
        return pixelData;
    }

    public Location getLastEntryLocation() {
        // Throws NullPointerException when no entry was recorded, so check hasLastEntryLocation
        // first.
        return lastEntryLocation.clone();
    }

    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    public UUID getBlockUUID() {
        return blockUUID;
    }

}
