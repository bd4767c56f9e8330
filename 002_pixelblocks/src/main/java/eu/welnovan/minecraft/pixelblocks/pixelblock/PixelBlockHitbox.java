/*
 * Spawns the single Interaction entity that serves as a pixel block's clickable hitbox. For small
 * blocks it is a full one-block cube. Otherwise it is the bounding box of the pixel data scaled
 * down by pixelsPerBlock, then shifted horizontally to stay inside the block's footprint. The
 * entity is tagged with the block UUID, and destroy removes Interaction entities carrying that tag
 * from around the block location.
 */
package eu.welnovan.minecraft.pixelblocks.pixelblock;

import eu.welnovan.minecraft.pixelblocks.Main;
import eu.welnovan.minecraft.pixelblocks.utils.EntityTagUtil;
import eu.welnovan.minecraft.pixelblocks.utils.MinMaxUtil;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Interaction;

public class PixelBlockHitbox {

    /**
     * Tag key whose value is the owning block's UUID; destroy matches on it.
     */
    private static final NamespacedKey hitboxOfTag = new NamespacedKey(Main.plugin(), "hitbox_of");

    private final PixelBlock parentBlock;

    public PixelBlockHitbox(PixelBlock parentBlock) {
        this.parentBlock = parentBlock;
    }

    public void spawn() {

        /* Create one single interaction entity for the whole pixelblock */
        Location absoluteLocation = this.parentBlock.getPixelBlockLocation();
        List<PixelBlockWorld.PixelData> pixels = this.parentBlock.getPixelData();
        int pixelsPerBlock = Main.configuration().pixelsPerBlock();

        final Interaction interaction;

        // Five or fewer pixels, including none, get a centered 1x1 box. This is the same threshold
        // at which the placeholder display spawns, and it also avoids taking a min or max of an
        // empty list.
        if (pixels.size() <= 5) {

            /* Default positioning in the middle of pixelblockLocation.getBlock() */
            interaction = (Interaction) absoluteLocation.getWorld().spawnEntity(
                    absoluteLocation.clone().add(0.5d, 0, 0.5d),
                    EntityType.INTERACTION
            );

            // Bukkit / Papermc can just be this dumb. Spawning a non-1x1 interaction entity seems to work, but looks awkward
            interaction.setInteractionHeight(1f);
            interaction.setInteractionWidth(1f);

        } else {

            // Relative pixel coordinates are in pixel units, hence the later division by
            // pixelsPerBlock.
            double startingX = MinMaxUtil.getMinProperty(pixels, (pd) -> pd.relativeLocation().getX());
            double startingY = MinMaxUtil.getMinProperty(pixels, (pd) -> pd.relativeLocation().getY());
            double startingZ = MinMaxUtil.getMinProperty(pixels, (pd) -> pd.relativeLocation().getZ());

            double endingX = MinMaxUtil.getMaxProperty(pixels, (pd) -> pd.relativeLocation().getX());
            double endingY = MinMaxUtil.getMaxProperty(pixels, (pd) -> pd.relativeLocation().getY());
            double endingZ = MinMaxUtil.getMaxProperty(pixels, (pd) -> pd.relativeLocation().getZ());

            /* Center the interaction entity on the pixels' x and z, at their lowest y */
            final Location spawnLocation = absoluteLocation.clone()
                    .add((((startingX + endingX) / 2.0) + 0.5) / pixelsPerBlock,startingY / pixelsPerBlock, (((startingZ + endingZ) / 2.0) + 0.5) / pixelsPerBlock);

            // The +1 counts the end pixel. A y range of 0 to 7 gives 8 / 16 = 0.5 blocks.
            float height = (float) ((endingY - startingY) + 1) / pixelsPerBlock;
            float width;

            // An Interaction's footprint is square, so the larger of the x and z extents is used.
            // For example, x 2..9 (8 pixels) against z 0..3 (4 pixels) gives 8 / 16 = 0.5.
            if (endingX - startingX > endingZ - startingZ) {
                width = (float) ((endingX - startingX) + 1) / pixelsPerBlock;
            } else {
                width = (float) ((endingZ - startingZ) + 1) / pixelsPerBlock;
            }

            /* Ensure that interaction always is inside the blocks boundaries */

            /* East (+x) */
            if (spawnLocation.getX() + width / 2 > absoluteLocation.getX() + 1)
                spawnLocation.subtract(spawnLocation.getX() + width / 2 - (absoluteLocation.getX() + 1), 0,0 );

            /* West (-x) */
            if (spawnLocation.getX() - width / 2 < absoluteLocation.getX())
                spawnLocation.add(absoluteLocation.getX() - (spawnLocation.getX() - width / 2), 0, 0 );

            /* South (+z) */
            if (spawnLocation.getZ() + width / 2 > absoluteLocation.getZ() + 1)
                spawnLocation.subtract(0, 0,spawnLocation.getZ() + width / 2 - (absoluteLocation.getZ() + 1) );

            /* North (-z) */
            if (spawnLocation.getZ() - width / 2 < absoluteLocation.getZ())
                spawnLocation.add(0, 0, absoluteLocation.getZ() - (spawnLocation.getZ() - width / 2) );

            interaction = (Interaction) absoluteLocation.getWorld().spawnEntity(spawnLocation, EntityType.INTERACTION);
            interaction.setInteractionHeight(height);
            interaction.setInteractionWidth(width);

        }

        /* Register the interaction as a pixel block hitbox */
        EntityTagUtil.tag(interaction, hitboxOfTag, this.parentBlock.getBlockUUID());

    }

    /**
     * Removes tagged Interactions searched from the block location, matching this block's UUID.
     */
    public void destroy() {

        EntityTagUtil.removeTagged(
                parentBlock.getPixelBlockLocation(),
                Interaction.class,
                hitboxOfTag,
                parentBlock.getBlockUUID()
        );

    }

}
