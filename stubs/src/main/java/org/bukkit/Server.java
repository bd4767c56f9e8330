// Part of the stand-in for the Minecraft server (stubs/): the server. It loads the plugins as their plugin.yml says, ticks,
// keeps the worlds and players, and carries out what players and creatures do; the tests and the console both act through it.
package org.bukkit;

import io.papermc.paper.event.player.PrePlayerAttackEntityEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.kyori.adventure.translation.GlobalTranslator;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFertilizeEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final File folder;
    private final Thread mainThread = Thread.currentThread();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<UUID, String> names = new HashMap<>();
    private final Map<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();
    private final AtomicInteger lastEntityId = new AtomicInteger();
    /** Every entity of every world, players included. */
    public final List<Entity> entities = new CopyOnWriteArrayList<>();
    /** Every line printed: what players are told, what plugins log and what happens in the worlds. */
    public final List<String> output = new CopyOnWriteArrayList<>();
    public final CommandSender console = message -> print("[Console] " + plain(message, Locale.ENGLISH));

    private Server(File folder) { this.folder = folder; }

    /**
     * Starts a server in the folder with the plugins in these jars or classes folders, each holding its plugin.yml: every
     * onLoad, then the main world, then every onEnable. The calling thread becomes the main thread.
     */
    public static Server start(File folder, List<File> pluginSources) {
        Server server = new Server(folder);
        Bukkit.setServer(server);
        for (File source : pluginSources) {
            try {
                server.pluginManager.getPlugins().add(JavaPlugin.load(source, new File(folder, "plugins")));
            } catch (Exception e) {
                server.log("Could not load plugin " + source + ": " + e);
            }
        }
        for (JavaPlugin plugin : server.pluginManager.getPlugins()) {
            try {
                plugin.onLoad();
            } catch (RuntimeException e) {
                server.log("Error occurred while loading " + plugin.getName() + ": " + e);
            }
        }
        server.createWorld(new WorldCreator("world"));
        for (JavaPlugin plugin : server.pluginManager.getPlugins()) {
            try {
                plugin.setEnabled(true);
            } catch (RuntimeException e) {
                server.log("Error occurred while enabling " + plugin.getName() + ": " + e);
                server.pluginManager.unregister(plugin);
            }
        }
        return server;
    }

    /** onDisable in reverse order of enabling, then every world saved. */
    public void stop() {
        List<JavaPlugin> plugins = new ArrayList<>(pluginManager.getPlugins());
        for (int i = plugins.size() - 1; i >= 0; i--) {
            try {
                plugins.get(i).setEnabled(false);
            } catch (RuntimeException e) {
                log("Error occurred while disabling " + plugins.get(i).getName() + ": " + e);
            }
            pluginManager.unregister(plugins.get(i));
        }
        entities.removeAll(players.values());
        players.clear();
        worlds.values().forEach(World::save);
        scheduler.shutdown();
    }

    /** One tick: the sync tasks that are due run on this thread. */
    public void tick() { scheduler.tick(); }

    /** Ticks until no task is queued or running, for at most 2000 ticks; before each tick the async tasks finish. */
    public void settle() {
        for (int i = 0; i < 2000 && !scheduler.isIdle(); i++) {
            scheduler.awaitAsync();
            tick();
        }
    }

    public void print(String line) {
        output.add(line);
        System.out.println(line);
    }

    public void log(String message) { print("[Server] " + message); }

    public static String plain(Component message, Locale locale) {
        return PlainTextComponentSerializer.plainText().serialize(GlobalTranslator.render(message, locale));
    }

    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public boolean isPrimaryThread() { return Thread.currentThread() == mainThread; }
    public World getWorld(String name) { return worlds.get(name); }

    /** The loaded world of that name, else the one saved in its folder, else an empty one. */
    public World createWorld(WorldCreator creator) {
        return worlds.computeIfAbsent(creator.name(), name -> new World(this, name, folder.toPath().resolve(name).toFile()));
    }

    int nextEntityId() { return lastEntityId.incrementAndGet(); }
    public Entity getEntity(int id) { return entities.stream().filter(e -> e.getEntityId() == id).findFirst().orElse(null); }
    public Collection<Player> getOnlinePlayers() { return List.copyOf(players.values()); }
    public Player getPlayerExact(String name) { return players.get(name); }
    public OfflinePlayer getOfflinePlayer(UUID id) { return () -> names.get(id); }

    public boolean addRecipe(Recipe recipe) { return recipes.putIfAbsent(recipe.getKey(), recipe) == null; }
    public Recipe getRecipe(NamespacedKey key) { return recipes.get(key); }

    /** Every player joins at the main world's spawn. */
    public Player join(String name, Locale locale, boolean op) {
        Player player = new Player(name, locale, op);
        World world = getWorld("world");
        player.setup(nextEntityId(), EntityType.PLAYER, new Location(world, 0.5, -60, 0.5));
        entities.add(player);
        players.put(name, player);
        names.put(player.getUniqueId(), name);
        log(name + " joined with locale " + locale + (op ? " as op" : ""));
        return player;
    }

    /** Held by ops, and by everyone when a plugin.yml gives it "default: true". */
    public boolean isPermitted(Player player, String permission) {
        return player.isOp() || pluginManager.getPlugins().stream().anyMatch(plugin -> plugin.getDescription().get("permissions") instanceof Map<?, ?> permissions
            && permissions.get(permission) instanceof Map<?, ?> settings && Boolean.TRUE.equals(settings.get("default")));
    }

    /** Calls the event's handlers; true when it is not cancelled. */
    public boolean fire(Event event) {
        pluginManager.callEvent(event);
        return !(event instanceof Cancellable cancellable && cancellable.isCancelled());
    }

    /** A command line such as "/pixelblocks give", run by the command's plugin. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.replaceFirst("^/", "").split(" ");
        PluginCommand command = findCommand(words[0]);
        if (command == null) {
            sender.sendMessage(Component.text("Unknown command: " + words[0]));
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** What the command offers for the last word of a partly typed line; the command's name itself gets nothing. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = findCommand(words[0]);
        return command == null || words.length == 1 ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private PluginCommand findCommand(String name) {
        return pluginManager.getPlugins().stream().filter(Plugin::isEnabled).map(plugin -> plugin.getCommand(name))
            .filter(command -> command != null).findFirst().orElse(null);
    }

    /** A creature spawns; null when its spawn is cancelled. */
    public Entity spawn(EntityType type, Location location) {
        Entity entity = location.getWorld().spawnEntity(location, type);
        if (fire(new CreatureSpawnEvent(entity))) return entity;
        entity.remove();
        return null;
    }

    /** The entity explodes: the blocks within 3 of it break and it is gone, unless the explosion is cancelled. */
    public boolean explode(Entity entity) {
        Location at = entity.getLocation();
        List<Block> blocks = new ArrayList<>();
        for (int x = -3; x <= 3; x++)
            for (int y = -3; y <= 3; y++)
                for (int z = -3; z <= 3; z++) {
                    Block block = at.getWorld().getBlockAt(at.getBlockX() + x, at.getBlockY() + y, at.getBlockZ() + z);
                    if (x * x + y * y + z * z <= 9 && !block.getType().isAir()) blocks.add(block);
                }
        EntityExplodeEvent event = new EntityExplodeEvent(entity, at, blocks);
        if (!fire(event)) return false;
        event.blockList().forEach(block -> block.setType(Material.AIR));
        entity.remove();
        log(entity.getName() + " exploded, breaking " + event.blockList().size() + " blocks");
        return true;
    }

    /** The damager hits the target for one point of damage. */
    public boolean hit(Entity damager, Entity target) {
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(damager, target, 1);
        if (!fire(event)) return false;
        log(target.getName() + " took " + event.getDamage() + " damage from " + damager.getName());
        return true;
    }

    /** The player places the material, or else the item in the first inventory slot, which is used up. */
    public boolean place(Player player, Block block, Material material) {
        ItemStack item = material != null ? ItemStack.of(material) : player.getInventory().getItem(0);
        if (item == null) return false;
        Material before = block.getType();
        block.setType(item.getType());
        if (!fire(new BlockPlaceEvent(block, item, player))) {
            block.setType(before);
            return false;
        }
        if (material == null) {
            item.setAmount(item.getAmount() - 1);
            if (item.getAmount() == 0) player.getInventory().setItem(0, null);
        }
        return true;
    }

    public boolean breakBlock(Player player, Block block) {
        if (!fire(new BlockBreakEvent(block, player))) return false;
        block.setType(Material.AIR);
        return true;
    }

    public boolean rightClick(Player player, Entity entity) { return fire(new PlayerInteractEntityEvent(player, entity)); }
    public boolean attack(Player player, Entity entity) { return fire(new PrePlayerAttackEntityEvent(player, entity)); }

    /** The player moves, unless a handler cancels it or moves the player itself, and picks up the items within 1.5 blocks that fit in the inventory. */
    public boolean move(Player player, Location to) {
        Location from = player.getLocation();
        if (!fire(new PlayerMoveEvent(player, from, to))) return false;
        if (player.getLocation().equals(from)) player.teleport(to);
        for (Entity entity : player.getWorld().getEntities()) {
            if (entity instanceof Item item && item.getLocation().distance(player.getLocation()) <= 1.5
                    && player.getInventory().addItem(item.getItemStack()).isEmpty()) {
                item.remove();
                log(player.getName() + " picked up " + item.getItemStack());
            }
        }
        return true;
    }

    /** The player steps through a portal, which leads to the main world's spawn. */
    public boolean portal(Player player) {
        PlayerPortalEvent event = new PlayerPortalEvent(player, player.getLocation(), new Location(getWorld("world"), 0.5, -60, 0.5));
        if (!fire(event)) return false;
        player.teleport(event.getTo());
        return true;
    }

    public boolean quit(Player player) {
        fire(new PlayerQuitEvent(player));
        entities.remove(player);
        players.remove(player.getName());
        log(player.getName() + " left");
        return true;
    }

    /** The player takes the result of the recipe with that key. */
    public boolean craft(Player player, NamespacedKey key) {
        Recipe recipe = recipes.get(key);
        if (recipe == null) return false;
        CraftingInventory inventory = new CraftingInventory();
        inventory.setResult(recipe.getResult().clone());
        if (!fire(new CraftItemEvent(inventory, player))) return false;
        player.getInventory().addItem(inventory.getResult());
        return true;
    }

    /** The player clicks an item of that material in their inventory. */
    public boolean click(Player player, Material material) {
        return fire(new InventoryClickEvent(player, player.getInventory(), ItemStack.of(material)));
    }

    /** Bone meal on the first state's block grows these states, which are set after the event unless it is cancelled. */
    public boolean fertilize(List<BlockState> grown) {
        if (!fire(new BlockFertilizeEvent(grown.get(0).getBlock(), grown))) return false;
        grown.forEach(state -> state.getBlock().setType(state.getType()));
        return true;
    }
}
