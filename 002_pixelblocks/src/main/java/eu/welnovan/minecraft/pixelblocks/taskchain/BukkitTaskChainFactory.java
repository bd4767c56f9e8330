package eu.welnovan.minecraft.pixelblocks.taskchain;

import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;

public final class BukkitTaskChainFactory {

    /**
     * A factory whose chains run their steps through the server's scheduler for the plugin.
     */
    public static @NotNull TaskChainFactory create(@NotNull Plugin plugin) {
        return new TaskChainFactory(plugin);
    }
}
