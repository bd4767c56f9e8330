package eu.welnovan.minecraft.pixelblocks;

import org.bukkit.configuration.file.FileConfiguration;
import org.jetbrains.annotations.NotNull;

/**
 * An object containing our flat representation of the plugin configuration.
 *
 * @param pixelsPerBlock Amount of pixels on one side of a PixelBlock (to make it a square)
 */
public record PixelBlockConfiguration(
    int pixelsPerBlock,
    boolean onlyBreakableByOwner,
    boolean onlyEditableByOwner
) {
    /**
     * Config file keys; the enum name and the stored key string differ in case, so always go
     * through getKey().
     */
    public enum Keys {
        PixelsPerBlock("pixelsPerBlock"),
        OnlyBreakableByOwners("onlyBreakableByOwners"),
        OnlyEditableByOwners("onlyEditableByOwners");

        private final String key;
        Keys(@NotNull String key) {
            this.key = key;
        }
        public @NotNull String getKey() {
            return key;
        }
    }

    /**
     * Defaults are 16 pixels per side, breaking open to everyone and editing limited to owners.
     * copyDefaults makes a following save write them into the file.
     */
    public static void setDefaults(FileConfiguration config) {
        config.addDefault(Keys.PixelsPerBlock.getKey(), 16);
        config.addDefault(Keys.OnlyBreakableByOwners.getKey(), false);
        config.addDefault(Keys.OnlyEditableByOwners.getKey(), true);
        config.options().copyDefaults(true);
    }
}
