/*
 * Shows a pixel block in the main world as BlockDisplay entities, one for each non-air entry of
 * the parent's pixel data, scaled by 1 / pixelsPerBlock and placed at the block's location. spawn
 * and destroy split their lists with ListUtil.splitListInParts and queue each group on the
 * parent's task chain with a delay of 1, so the work spreads over ticks rather than happening at
 * once. Every spawned entity is tagged with the parent's UUID under pixel_of, which is how destroy
 * finds them again.
 */
package eu.welnovan.minecraft.pixelblocks.pixelblock;

import eu.welnovan.minecraft.pixelblocks.Main;
import eu.welnovan.minecraft.pixelblocks.utils.Direction;
import eu.welnovan.minecraft.pixelblocks.utils.EntityTagUtil;
import eu.welnovan.minecraft.pixelblocks.utils.ListUtil;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Banner;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.Rotatable;
import org.bukkit.block.data.type.Bed;
import org.bukkit.block.data.type.Chest;
import org.bukkit.block.data.type.EnderChest;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.util.Transformation;
import org.bukkit.util.Vector;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;

public class Pixels {

    private static final NamespacedKey pixelOfTag = new NamespacedKey(Main.plugin(), "pixel_of");

    private final @NotNull PixelBlock parentBlock;

    public Pixels(@NotNull PixelBlock parentBlock) {
        this.parentBlock = parentBlock;
    }

    public void spawn() {
        ListUtil.splitListInParts(10, parentBlock.getPixelData()).forEach(pixels ->
                parentBlock.getBlockTaskChain().delay(1).sync(() ->
                                pixels.forEach(this::spawnPixel))
                        .execute());
    }

    private void spawnPixel(PixelBlockWorld.PixelData pixelData) {
        Location pixelBlockLocation = parentBlock.getPixelBlockLocation();
        // With scale 1/16, a relative location of (3, 0, 15) becomes an offset of (0.1875, 0,
        // 0.9375), and centerOffset is 0.03125 on each axis.
        Location pixelLocation = pixelBlockLocation.add(pixelData.relativeLocation().multiply(pixelData.scale()));
        Vector3d centerOffset = new Vector3d(0.5, 0.5, 0.5).mul(pixelData.scale());
        BlockDisplay entity = (BlockDisplay) pixelBlockLocation.getWorld().spawnEntity(pixelLocation.add(Vector.fromJOML(centerOffset)), EntityType.BLOCK_DISPLAY);

        // The foot half of a bed never gets block data, so its display entity shows nothing.
        if (!(pixelData.directional() instanceof Bed bed) || !bed.getPart().equals(Bed.Part.FOOT)) {
            entity.setBlock(pixelData.block());
        }

        // Order matters: both calls add to the current yaw, so the facing turn is applied first
        // and the block's own rotation accumulates on top.
        this.setEntityDirection(entity, pixelData.directional());
        this.setEntityRotation(entity, pixelData.rotatable(), pixelData.state());

        Transformation transform = entity.getTransformation();
        transform.getScale().set(pixelData.scale());
        // The entity sits at the pixel centre and the negative translation shifts the scaled model
        // back to the pixel corner, so rotations pivot about the pixel centre; JOML mul changes
        // centerOffset in place.
        transform.getTranslation().set(centerOffset.mul(-1));
        entity.setTransformation(transform);
        EntityTagUtil.tag(entity, pixelOfTag, this.parentBlock.getBlockUUID());
    }

    public void destroy() {
        List<BlockDisplay> entities = EntityTagUtil.findTagged(parentBlock.getPixelBlockLocation(), BlockDisplay.class, pixelOfTag, this.parentBlock.getBlockUUID());
        ListUtil.splitListInParts(10, entities).forEach(pixels ->
                parentBlock.getBlockTaskChain().delay(1).sync(() ->
                                pixels.forEach(Entity::remove))
                        .execute());
    }

    private void setEntityRotation(Entity entity, @Nullable Rotatable rotatable, BlockState blockState) {
        if (rotatable == null) {
            return;
        }
        Vector rotation = rotatable.getRotation().getDirection();
        // atan2(x, -z) gives 0 for a NORTH rotation (0, 0, -1) and 180 for SOUTH (0, 0, 1);
        // banners get a further 180.
        float yaw = (float) (Math.toDegrees(Math.atan2(rotation.getX(), -rotation.getZ())));
        if (blockState instanceof Banner) {
            yaw += 180;
        }
        entity.setRotation(entity.getYaw() + yaw, entity.getPitch());
    }

    /**
     * Every pixel is first turned by the parent's facing. Only chests, ender chests and beds then
     * add their own facing yaw, plus a pitch of 90 or -90 when facing up or down.
     */
    private void setEntityDirection(Entity entity, @Nullable Directional direction) {
        Direction blockDirection = this.parentBlock.getFacingDirection();
        float angle = switch (blockDirection) {
            case north -> 180;
            case south -> 0;
            case west -> 90;
            case east -> -90;
        };
        entity.setRotation(entity.getYaw() + angle, entity.getPitch());
        if (!(direction instanceof EnderChest) && !(direction instanceof Chest) && !(direction instanceof Bed)) {
            return;
        }
        BlockFace blockFace = direction.getFacing();
        float yaw = switch (blockFace) {
            case NORTH -> 180;
            case SOUTH -> 0;
            case WEST -> 90;
            case EAST -> -90;
            default -> entity.getLocation().getYaw();
        };
        float pitch = switch (blockFace) {
            case UP -> 90;
            case DOWN -> -90;
            default -> 0;
        };
        entity.setRotation(entity.getYaw() + yaw, entity.getPitch() + pitch);
    }

}
