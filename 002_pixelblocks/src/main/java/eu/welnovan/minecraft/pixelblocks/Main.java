package eu.welnovan.minecraft.pixelblocks;

import eu.welnovan.minecraft.pixelblocks.PixelBlockConfiguration.Keys;
import eu.welnovan.minecraft.pixelblocks.commands.PixelBlocksCommand;
import eu.welnovan.minecraft.pixelblocks.listeners.BreakPixelBlockListener;
import eu.welnovan.minecraft.pixelblocks.listeners.BreakPixelListener;
import eu.welnovan.minecraft.pixelblocks.listeners.CraftPixelBlockListener;
import eu.welnovan.minecraft.pixelblocks.listeners.DiscoverRecipesListener;
import eu.welnovan.minecraft.pixelblocks.listeners.EnterPixelBlockListener;
import eu.welnovan.minecraft.pixelblocks.listeners.ExitPixelWorldListener;
import eu.welnovan.minecraft.pixelblocks.listeners.FallOutOfPixelBlockListener;
import eu.welnovan.minecraft.pixelblocks.listeners.PlacePixelBlockListener;
import eu.welnovan.minecraft.pixelblocks.listeners.PlacePixelListener;
import eu.welnovan.minecraft.pixelblocks.listeners.PreventEntityPlacementListener;
import eu.welnovan.minecraft.pixelblocks.listeners.PreventGrowthListener;
import eu.welnovan.minecraft.pixelblocks.listeners.PreventHopperActionsListener;
import eu.welnovan.minecraft.pixelblocks.listeners.PreventIllegalBlocksListener;
import eu.welnovan.minecraft.pixelblocks.listeners.PreventInventoriesListener;
import eu.welnovan.minecraft.pixelblocks.listeners.PreventLiquidsFlowListener;
import eu.welnovan.minecraft.pixelblocks.listeners.PreventRedstoneListener;
import eu.welnovan.minecraft.pixelblocks.listeners.QuitWhileInPixelBlockListener;
import eu.welnovan.minecraft.pixelblocks.pixelblock.PixelBlock;
import eu.welnovan.minecraft.pixelblocks.taskchain.BukkitTaskChainFactory;
import eu.welnovan.minecraft.pixelblocks.taskchain.TaskChain;
import eu.welnovan.minecraft.pixelblocks.taskchain.TaskChainFactory;

import java.io.File;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

/**
 * Plugin entry point. Static fields hold the single loaded instance so other classes reach config,
 * database and task chains without passing the plugin around; they are null before onLoad runs.
 */
public final class Main extends JavaPlugin {

    private static Main plugin;
    private static PixelBlockConfiguration configuration;
    private static PixelBlockDatabase database;
    private static TaskChainFactory taskFactory;

    /**
     * Returns or creates (if necessary) a [TaskChain] based on the provided [chainName].
     * Can only be used within the lifecycle of the plugin, i.e. between [onEnable] and [onDisable].
     *
     * @param chainName Unique identifier for the chain
     * @param <T>       Target type of the chain
     * @return A previously-constructed or new shared TaskChain instance.
     * @throws RuntimeException Thrown when trying to call outside the plugin lifecycle.
     */
    @NotNull
    public static <T> TaskChain<T> sharedChain(@NotNull String chainName) { return taskFactory.newSharedChain(chainName); }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLoad() {
        // Set first, because PixelBlockItem builds its NamespacedKeys from Main.plugin() when that
        // class is first used.
        plugin = this;

        FileConfiguration config = getConfig();
        // Defaults are added and copied into the file before reading, so the values read below are
        // never absent and a fresh install writes a complete config.
        PixelBlockConfiguration.setDefaults(config);
        saveConfig();

        // The configuration is read once here; edits to the file take effect only after a reload
        // of the plugin.
        configuration = new PixelBlockConfiguration(
            config.getInt(Keys.PixelsPerBlock.getKey()),
            config.getBoolean(Keys.OnlyBreakableByOwners.getKey()),
            config.getBoolean(Keys.OnlyEditableByOwners.getKey())
        );

        // SQLite database file in the plugin data folder
        File databaseFile = new File(plugin.getDataFolder(), "blocks.db");
        // The database is opened in onLoad so it exists before onEnable loads the stored blocks.
        database = new PixelBlockDatabase("jdbc:sqlite:" + databaseFile);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onEnable() {
        // Translations must be registered before anything renders item names, including the recipe
        // result built at the end of onEnable.
        Translations.register();
        taskFactory = BukkitTaskChainFactory.create(this);

        // Initialize PixelBlocks
        getLogger().info("Start constructing blocks from Database...");
        // Runs synchronously on the main thread and fills Main.pixelBlocks before any listener is
        // registered, so events never see a partially loaded list.
        database.loadPixelBlocks();
        getLogger().info("Construction done!");

        // Register Events
        Listener[] listeners = {
            new EnterPixelBlockListener(),
            new FallOutOfPixelBlockListener(),
            new BreakPixelListener(),
            new PlacePixelBlockListener(),
            new PreventInventoriesListener(),
            new ExitPixelWorldListener(),
            new PreventIllegalBlocksListener(),
            new BreakPixelBlockListener(),
            new PlacePixelListener(),
            new PreventHopperActionsListener(),
            new PreventLiquidsFlowListener(),
            new PreventRedstoneListener(),
            new PreventEntityPlacementListener(),
            new DiscoverRecipesListener(),
            new QuitWhileInPixelBlockListener(),
            new PreventGrowthListener(),
            new CraftPixelBlockListener()
        };
        for (Listener listener : listeners)
            getServer().getPluginManager().registerEvents(listener, plugin);

        // root command
        var pixelBlocksCommand = new PixelBlocksCommand();
        // Throws if the command is not declared in the plugin descriptor, failing enable instead
        // of leaving the command silently unbound.
        PluginCommand root = Objects.requireNonNull(getCommand("pixelblocks"));
        root.setExecutor(pixelBlocksCommand);
        root.setTabCompleter(pixelBlocksCommand);


        // Add item recipe
        Bukkit.addRecipe(PixelBlockItem.getRecipe());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDisable() {
        // Players are moved out first so their state is handled while the task chains and database
        // are still open.
        Bukkit.getOnlinePlayers().forEach(QuitWhileInPixelBlockListener::kickPlayerOutOfWorld);
        // Pending chains get up to 5 seconds; the database closes after this so queued chain work
        // can still save.
        taskFactory.shutdown(5, TimeUnit.SECONDS);
        // Closing waits for queued writes, so deletes and saves issued during shutdown still reach
        // the file.
        database.close();
        Translations.unregister();
    }

    /**
     * Returns a Bukkit-Plugin, should only work in the plugin lifecycle.
     *
     * @return Bukkit-Plugin object of the pixelblocks plugin.
     */
    public static Main plugin() { return plugin; }
    /**
     * Returns a logger, should only work in the plugin lifecycle.
     *
     * @return Logger with pixelblocks plugin-title
     * @throws RuntimeException Thrown if plugin isn't loaded yet.
     */
    public static Logger logger() { return plugin.getLogger(); }
    /**
     * Returns the database, should only work in the plugin lifecycle.
     *
     * @return Database of the stored PixelBlocks.
     */
    public static PixelBlockDatabase database() { return database; }
    /**
     * Returns the configuration, should only work in the plugin lifecycle.
     *
     * @return Configuration object based on the configuration file.
     */
    public static PixelBlockConfiguration configuration() { return configuration; }

    /**
     * Copy-on-write lets the list be iterated by event handlers while other threads add or remove
     * blocks, at the cost of copying on every change.
     */
    public static final List<PixelBlock> pixelBlocks = new CopyOnWriteArrayList<>();
}
