package eu.welnovan.minecraft.pixelblocks.utils;

import org.bukkit.util.Vector;
import org.jetbrains.annotations.NotNull;

/**
 * The four horizontal directions a pixel block can face. The names are lower case because they are
 * stored in the database as they are and read back with valueOf.
 */
public enum Direction {
    south, north, east, west;

    /**
     * The horizontal axis with the larger component decides, its sign the side: +z south, -z north,
     * +x east, -x west.
     */
    public static @NotNull Direction vectorToDirection(@NotNull Vector vector) {
        if (Math.abs(vector.getX()) > Math.abs(vector.getZ())) {
            return vector.getX() > 0 ? east : west;
        }
        return vector.getZ() > 0 ? south : north;
    }
}
