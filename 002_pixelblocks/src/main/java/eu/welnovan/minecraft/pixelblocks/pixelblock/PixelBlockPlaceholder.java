/*
 * For small pixel blocks, spawns item displays at the block center: two end crystals turned 0 and
 * 90 degrees in yaw, one pitched 90 degrees, all at half scale, inside a full-size white stained
 * glass display. Each display is tagged with the block UUID under placeholder_of, and destroy
 * removes ItemDisplays carrying that tag.
 */
package eu.welnovan.minecraft.pixelblocks.pixelblock;

import eu.welnovan.minecraft.pixelblocks.Main;
import eu.welnovan.minecraft.pixelblocks.utils.EntityTagUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Transformation;

// TODO rename
public class PixelBlockPlaceholder {

    private static final NamespacedKey placeholderOfTag = new NamespacedKey(Main.plugin(), "placeholder_of");

    private final PixelBlock parentBlock;

    public PixelBlockPlaceholder(PixelBlock parentBlock) {
        this.parentBlock = parentBlock;
    }

    /* Create a "cube" of white glass + end crystals to enclose smaller pixel blocks */

    public void spawn() {

        // Blocks with more than five pixels get no placeholder; this matches the hitbox threshold,
        // where small blocks get a full 1x1 box instead.
        if (parentBlock.getPixelData().size() > 5) return;

        // Display entity's x, y, z gets set in the middle of the actual parent block, so it always matches player's expectations
        List<ItemDisplay> placeholders = new ArrayList<>();

        Location pixelBlockLocation = parentBlock.getPixelBlockLocation();
        UUID parentBlockUUID = parentBlock.getBlockUUID();
        World pixelBlockWorld = pixelBlockLocation.getWorld();
        // getPixelBlockLocation returns a copy, so this add does not move the block's stored
        // location. A block at 10, 64, -3 gives 10.5, 64.5, -2.5.
        Location itemDisplayLocation = pixelBlockLocation.add(0.5d, 0.5d, 0.5d);

        /* "Vertical" cores */
        for (int i = 0; i <= 90; i += 90) {

            ItemDisplay verticalCore = (ItemDisplay) pixelBlockWorld.spawnEntity(itemDisplayLocation, EntityType.ITEM_DISPLAY);
            verticalCore.setRotation(i, 0f);
            placeholders.add(verticalCore);

        }

        /* "Horizontal" core */
        ItemDisplay horizontalCore = (ItemDisplay) pixelBlockWorld.spawnEntity(itemDisplayLocation, EntityType.ITEM_DISPLAY);
        // Pitching by 90 degrees turns the third crystal to lie flat, crossing the two upright
        // ones.
        horizontalCore.setRotation(0f, 90f);
        placeholders.add(horizontalCore);

        placeholders.forEach(coreDisplay -> {

            coreDisplay.setItemStack(ItemStack.of(Material.END_CRYSTAL));
            Transformation transform = coreDisplay.getTransformation();
            // Scales all three axes to half, so the crystals fit inside the glass.
            transform.getScale().set(.5d);
            coreDisplay.setTransformation(transform);

        });

        /* White glass container */
        ItemDisplay displayContainer = (ItemDisplay) pixelBlockWorld.spawnEntity(itemDisplayLocation, EntityType.ITEM_DISPLAY);
        // The glass keeps its default scale, so it surrounds the half-size crystals.
        displayContainer.setItemStack(ItemStack.of(Material.WHITE_STAINED_GLASS));

        placeholders.add(displayContainer);
        // The glass is added to the list before tagging, so all four displays get the tag that
        // destroy looks for.
        placeholders.forEach(placeholder -> EntityTagUtil.tag(placeholder, placeholderOfTag, parentBlockUUID));

    }

    public void destroy() {

        // Removes ItemDisplays tagged with this block's UUID, searched from the block location.
        EntityTagUtil.removeTagged(
                parentBlock.getPixelBlockLocation(),
                ItemDisplay.class,
                placeholderOfTag, parentBlock.getBlockUUID()
        );

    }

}
