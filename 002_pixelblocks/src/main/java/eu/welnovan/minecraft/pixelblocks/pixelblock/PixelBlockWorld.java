/*
 * Gives each pixel block its own flat world, named by the block's UUID under the plugin data
 * folder's "worlds" directory, where players build a cube pixelsPerBlock blocks on a side that is
 * later read back as pixel data. The constructor loads or creates the world with random ticks,
 * fire spread, mob spawning, weather, vines and time turned off and a world border around the
 * build area, then schedules the platform, flowers and portal on the server thread. Every location
 * helper derives from the fixed build origin, so the border, platform and portal move together
 * with it.
 */
package eu.welnovan.minecraft.pixelblocks.pixelblock;

import eu.welnovan.minecraft.pixelblocks.Main;
import eu.welnovan.minecraft.pixelblocks.utils.Direction;
import eu.welnovan.minecraft.pixelblocks.utils.LocationUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameRules;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.WorldCreator;
import org.bukkit.WorldType;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.Rotatable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.util.Vector;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static org.bukkit.Material.*;

public class PixelBlockWorld {

    private final PixelBlock parentPixelBlock;

    private final World world;
    /**
     * Width of the grass margin outside the red ring; it also sizes the world border and offsets
     * the portal.
     */
    int worldGrassBorderWidth = 10;
    int pixelsPerBlock = Main.configuration().pixelsPerBlock();

    /**
     * Computed once on first use and then reused; isPixelWorld matches world names against it by
     * prefix.
     */
    private static String worldsBasePath;

    private static @NotNull String getWorldsBasePath() {
        if (worldsBasePath == null) {
            worldsBasePath = Main.plugin().getDataFolder().getPath() + File.separator + "worlds";
        }
        return worldsBasePath;
    }

    /**
     * Holds for worlds made here because getWorldPathName, which starts with the base path, is the
     * name passed to WorldCreator.
     */
    public static boolean isPixelWorld(@NotNull World world) {
        return world.getName().startsWith(getWorldsBasePath());
    }

    public static @Nullable UUID getUUIDFromWorld(@NotNull World world) {
        if (!isPixelWorld(world)) {
            return null;
        }
        String worldName = world.getName();
        try {
            // Takes the name segment after the last separator; a segment that is not a UUID yields
            // null instead of an exception.
            return UUID.fromString(worldName.substring(worldName.lastIndexOf(File.separatorChar) + 1));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public PixelBlockWorld(PixelBlock parentPixelBlock) {
        this.parentPixelBlock = parentPixelBlock;
        this.world = loadOrCreatePixelWorld();
        setBuildingPlatform();
    }

    /**
     * Inclusive bounds check on the build cube; with pixelsPerBlock 16 and origin (0, -60, 0), x
     * and z may run from 0 to 15 and y from -60 to -45.
     */
    public boolean allowPlacements(Location blockLocation) {
        Location worldBuildArea = this.getBuildOrigin();
        int maxOffset = pixelsPerBlock - 1;

        return blockLocation.x() >= worldBuildArea.x()
                && blockLocation.x() <= worldBuildArea.x() + maxOffset

                && blockLocation.z() >= worldBuildArea.z()
                && blockLocation.z() <= worldBuildArea.z() + maxOffset

                && blockLocation.y() >= worldBuildArea.y()
                && blockLocation.y() <= worldBuildArea.y() + maxOffset;

    }

    public @NotNull String getWorldPathName() {
        return getWorldsBasePath() + File.separator + this.parentPixelBlock.getBlockUUID();
    }

    /**
     * With pixelsPerBlock 16 the portal corner is (6, -60, -7), so the player appears at (7.5,
     * -59, -4.5), in front of the portal's left inner column and facing the build area side.
     */
    public @NotNull Location getSpawnLocation() {
        return getPortalLocation().add(1.5, 1, 2.5);
    }

    public @NotNull Location getPortalLocation() {
        // Centres the four-wide frame on the cube's x range: with 16, x = 8 - 2 = 6, so the frame
        // spans x 6 to 9, and z = -10 + 3 = -7 puts it in the grass margin in front of the cube.
        return getBuildOrigin().add((pixelsPerBlock / 2.0) - 2, 0, -this.worldGrassBorderWidth + 3);
    }

    public @NotNull List<Player> getPlayersInWorld() {
        return world.getPlayers();
    }

    public @NotNull List<Entity> getEntitiesInWorld() {
        return world.getEntities();
    }

    /**
     * A new Location is built on each call, so callers may add to or subtract from the result
     * without shifting the other helpers.
     */
    public @NotNull Location getBuildOrigin() {
        return new Location(this.world, 0, -60, 0);
    }

    /**
     * One block lower and one block outward on x and z, so the red ring encloses the cube at the
     * height of the floor beneath it.
     */
    public @NotNull Location getBorderOrigin() {
        return getBuildOrigin().subtract(1, 1, 1);
    }

    public @NotNull Location getPlatformOrigin() {
        return getBorderOrigin().subtract(worldGrassBorderWidth, 0, worldGrassBorderWidth);
    }

    /**
     * With 16 and margin 10 this is x and z 25, measured from the border origin at -1.
     */
    public @NotNull Location getPlatformOriginEnd() {
        return getBorderOrigin().add(worldGrassBorderWidth + pixelsPerBlock, 0, worldGrassBorderWidth + pixelsPerBlock);
    }

    /**
     * relativeLocation is in the output frame chosen by getPixels, not a world offset, and scale
     * is always 1 / pixelsPerBlock.
     */
    public record PixelData(Vector relativeLocation, BlockData block, @Nullable Directional directional,
                            @Nullable Rotatable rotatable, BlockState state, double scale) {}

    /**
     * Loops i, j, k over every cell in the cube, skips air, and maps i and k to world x and z per
     * direction so the result is already rotated; with 16 and north, i = 0, k = 0 reads world x
     * 15, z 15.
     */
    public List<PixelData> getPixels(Direction direction) {
        List<PixelData> pixelData = new ArrayList<>();
        Location worldBuildArea = this.getBuildOrigin();

        int max = this.pixelsPerBlock - 1;
        for (int i = 0; i < this.pixelsPerBlock; i++) {
            for (int j = 0; j < this.pixelsPerBlock; j++) {
                for (int k = 0; k < this.pixelsPerBlock; k++) {
                    final int blockX = switch (direction) {
                        case south -> i;
                        case north -> max - i;
                        case east -> max - k;
                        case west -> k;
                    };
                    final int blockZ = switch (direction) {
                        case south -> k;
                        case north -> max - k;
                        case east -> i;
                        case west -> max - i;
                    };

                    Block block = this.world.getBlockAt(worldBuildArea.getBlockX() + blockX, worldBuildArea.getBlockY() + j, worldBuildArea.getBlockZ() + blockZ);
                    BlockData blockData = block.getBlockData();

                    if (blockData.getMaterial().isAir()) {
                        continue;
                    }

                    @Nullable Directional directional = blockData instanceof Directional face ? face : null;
                    @Nullable Rotatable rotatable = blockData instanceof Rotatable rotation ? rotation : null;
                    pixelData.add(new PixelData(new Vector(i, j, k), blockData, directional, rotatable, block.getState(), (double) 1 / this.pixelsPerBlock));
                }
            }
        }
        return pixelData;
    }

    private World loadOrCreatePixelWorld() {
        WorldCreator worldCreator = new WorldCreator(getWorldPathName());
        worldCreator.type(WorldType.FLAT);
        worldCreator.generator(new ChunkGenerator() {
        });
        World world = Bukkit.createWorld(worldCreator);
        // requireNonNull turns a failed world creation into an immediate NullPointerException
        // before any game rule is set.
        Objects.requireNonNull(world).setGameRule(GameRules.RANDOM_TICK_SPEED, 0);
        world.setGameRule(GameRules.FIRE_SPREAD_RADIUS_AROUND_PLAYER, 0);
        world.setGameRule(GameRules.SPAWN_MOBS, false);
        world.setGameRule(GameRules.ADVANCE_WEATHER, false);
        world.setGameRule(GameRules.SPREAD_VINES, false);
        world.setGameRule(GameRules.ADVANCE_TIME, false);
        WorldBorder border = world.getWorldBorder();
        // The border is centred on the cube's middle and is 16 + 20 = 36 wide for pixelsPerBlock
        // 16, spanning x -10 to 26, while grass runs from -11 to 26, so the outermost grass ring
        // lies outside it.
        border.setCenter(getBuildOrigin().add(pixelsPerBlock / 2.0, 0, pixelsPerBlock / 2.0));
        border.setSize(pixelsPerBlock + worldGrassBorderWidth * 2);
        // Zero warning distance and zero damage mean reaching the border neither tints the screen
        // nor hurts.
        border.setWarningDistance(0);
        border.setDamageAmount(0);
        return world;
    }

    /**
     * Also used to clear flowers already present, so each load rerolls the decoration.
     */
    private final static List<Material> FLOWERS = List.of(DANDELION, POPPY, BLUE_ORCHID, ALLIUM, AZURE_BLUET, RED_TULIP, ORANGE_TULIP, WHITE_TULIP, CORNFLOWER, LILY_OF_THE_VALLEY, SHORT_GRASS, TALL_GRASS);

    private void setBuildingPlatform() {
        // runTask defers the whole build to a later server tick, so the constructor returns before
        // any platform block exists.
        Bukkit.getScheduler().runTask(Main.plugin(), () -> {
            // Cube width plus two for the red ring plus a margin on each side; grass sits at the
            // border origin height with dirt below it.
            int pixelWorldPlatformWidth = pixelsPerBlock + 2 + worldGrassBorderWidth * 2;
            Location platformOrigin = getPlatformOrigin();
            for (int i = 0; i < pixelWorldPlatformWidth; i++) {
                for (int j = 0; j < pixelWorldPlatformWidth; j++) {
                    platformOrigin.clone().add(i, 0, j).getBlock().setType(GRASS_BLOCK);
                    platformOrigin.clone().add(i, -1, j).getBlock().setType(DIRT);
                }
            }

            int blockBorderWidth = pixelsPerBlock + 2;
            Location borderOrigin = getBorderOrigin();
            for (int i = 0; i < blockBorderWidth; i++) {
                for (int j = 0; j < blockBorderWidth; j++) {
                    // Only the perimeter of the (pixelsPerBlock + 2) square is painted, replacing
                    // grass on that ring with red concrete.
                    if (i == 0 || j == 0 || i == blockBorderWidth - 1 || j == blockBorderWidth - 1) {
                        borderOrigin.clone().add(i, 0, j).getBlock().setType(RED_CONCRETE);
                    }
                }
            }

            Random random = new Random();
            Location platformOriginEnd = this.getPlatformOriginEnd().add(0, 1, 0);
            // Skips cube cells and any spot not directly on grass, which excludes the red ring;
            // old flowers are cleared, then an empty spot gets a random entry from FLOWERS with a
            // 1 in 30 chance.
            LocationUtil.iterateBlocks(this.getPlatformOrigin().add(1, 1, 1), platformOriginEnd, location -> {
                if (allowPlacements(location)) {
                    return;
                }

                if (!location.clone().subtract(0, 1, 0).getBlock().getType().equals(GRASS_BLOCK)) {
                    return;
                }

                if (FLOWERS.contains(location.getBlock().getType())) {
                    location.getBlock().setType(Material.AIR);
                }
                if (!location.getBlock().getType().equals(Material.AIR)) {
                    return;
                }
                if (random.nextInt(30) == 0) {
                    location.getBlock().setType(FLOWERS.get(random.nextInt(FLOWERS.size())));
                }
            });
            Location location = this.getPortalLocation();
            // The full 4 by 5 obsidian slab is laid first, and the 2 by 3 interior is then
            // overwritten with portal blocks, leaving an obsidian frame.
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 5; j++) {
                    location.clone().add(i, j, 0).getBlock().setType(OBSIDIAN);
                }
            }
            for (int i = 1; i < 3; i++) {
                for (int j = 1; j < 4; j++) {
                    location.clone().add(i, j, 0).getBlock().setType(NETHER_PORTAL);
                }
            }
        });
    }
}
