// Part of the stand-in for the Minecraft server (stubs/): the materials the plugins and their users name. A stand-in block
// holds only its material, so a material is its own block data.
package org.bukkit;

import org.bukkit.block.data.BlockData;

public enum Material implements BlockData {
    AIR, STONE, DIRT, GRASS_BLOCK, GLASS, WHITE_STAINED_GLASS, DIAMOND_BLOCK, RED_CONCRETE, OBSIDIAN, NETHER_PORTAL,
    DANDELION, POPPY, BLUE_ORCHID, ALLIUM, AZURE_BLUET, RED_TULIP, ORANGE_TULIP, WHITE_TULIP, CORNFLOWER, LILY_OF_THE_VALLEY,
    SHORT_GRASS, TALL_GRASS, PLAYER_HEAD, HEART_OF_THE_SEA, END_CRYSTAL, ITEM_FRAME, GLOW_ITEM_FRAME, PAINTING;

    public boolean isAir() { return this == AIR; }

    @Override
    public Material getMaterial() { return this; }
}
