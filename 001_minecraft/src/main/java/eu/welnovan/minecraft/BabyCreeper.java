/*
 * Bukkit plugin entry point. On enable it copies the default config.yml, reloads it and stores the
 * "babyCreepers" section in a static field that the listener reads. The listener is registered
 * only when that section is present and enabled. On disable it cancels this plugin's scheduled
 * tasks.
 */
package eu.welnovan.minecraft;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

public final class BabyCreeper extends JavaPlugin {

    public static final @NotNull NamespacedKey babyCreeper = NamespacedKey.fromString("babycreeper");
    public static ConfigurationSection config;

    @Override
    public void onEnable() {
        // Passing false keeps an existing config.yml on disk instead of overwriting it.
        saveResource("config.yml", false);
        reloadConfig();
        config = getConfig().getConfigurationSection("babyCreepers");
        if (config == null) throw new IllegalStateException("Could not load config. Root element 'babyCreepers' is missing!");
        // A missing "enabled" key counts as true; returning here leaves no listener registered, so
        // creepers spawn unchanged.
        if (!config.getBoolean("enabled", true)) return;
        Bukkit.getPluginManager().registerEvents(new BabyCreeperListener(), this);
    }

    @Override
    public void onDisable() {
        Bukkit.getScheduler().cancelTasks(this);
    }
}
