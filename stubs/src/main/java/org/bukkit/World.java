// Part of the stand-in for the Minecraft server (stubs/): a world of blocks and entities, saved to and loaded from its folder.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.Yaml;

/**
 * A world that keeps only the types of non-air blocks, keyed by "x y z", and its entities, and
 * reads and writes both as world.yml in its folder rather than in the game's own world files. Any
 * position never set reads as air, so no terrain is generated.
 */
public class World {
    private final Server server;
    private final String name;
    private final File folder;
    /** Blocks that are not air, by "x y z". */
    private final Map<String, Material> blocks = new HashMap<>();
    private final Map<GameRule<?>, Object> gameRules = new HashMap<>();
    private final WorldBorder border = new WorldBorder();

    /** The world of that name as it was saved in its folder, else an empty one. */
    World(Server server, String name, File folder) {
        this.server = server;
        this.name = name;
        this.folder = folder;
        File file = new File(folder, "world.yml");
        if (!file.exists()) return;
        try {
            Map<String, Object> saved = new Yaml().load(Files.readString(file.toPath()));
            ((Map<String, String>) saved.get("blocks")).forEach((position, type) -> blocks.put(position, Material.valueOf(type)));
            for (Map<String, Object> data : (List<Map<String, Object>>) saved.get("entities")) {
                List<Number> at = (List<Number>) data.get("location");
                Location location = new Location(this, at.get(0).doubleValue(), at.get(1).doubleValue(), at.get(2).doubleValue(), at.get(3).floatValue(), at.get(4).floatValue());
                spawnEntity(location, EntityType.valueOf((String) data.get("type"))).read(data);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    void save() {
        Map<String, Object> saved = new LinkedHashMap<>();
        Map<String, String> types = new HashMap<>();
        blocks.forEach((position, type) -> types.put(position, type.name()));
        saved.put("blocks", types);
        saved.put("entities", getEntities().stream().filter(e -> !(e instanceof Player)).map(e -> {
            Map<String, Object> data = new LinkedHashMap<>();
            e.write(data);
            return data;
        }).toList());
        try {
            folder.mkdirs();
            Files.writeString(new File(folder, "world.yml").toPath(), new Yaml().dump(saved));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String getName() { return name; }
    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }
    public Block getBlockAt(Location location) { return location.getBlock(); }
    public Material getType(int x, int y, int z) { return blocks.getOrDefault(x + " " + y + " " + z, Material.AIR); }

    public void setType(int x, int y, int z, Material type) {
        if (type.isAir()) blocks.remove(x + " " + y + " " + z);
        else blocks.put(x + " " + y + " " + z, type);
    }

    public Entity spawnEntity(Location location, EntityType type) { return spawn(location, type.getEntityClass(), type); }
    public <T extends Entity> T spawn(Location location, Class<T> type) { return spawn(location, type, EntityType.of(type)); }

    private <T extends Entity> T spawn(Location location, Class<T> entityClass, EntityType type) {
        try {
            T entity = entityClass.getDeclaredConstructor().newInstance();
            entity.setup(server.nextEntityId(), type, location.clone());
            server.entities.add(entity);
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public Item dropItem(Location location, ItemStack item) {
        Item drop = spawn(location, Item.class);
        drop.setItemStack(item);
        return drop;
    }

    /**
     * Only prints a line naming the world, the sound and the position; no player hears anything,
     * and volume and pitch are ignored.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("[" + name + "] sound " + sound + " at " + location.getX() + " " + location.getY() + " " + location.getZ());
    }

    public List<Entity> getEntities() { return server.entities.stream().filter(e -> e.getWorld() == this).toList(); }
    public List<Player> getPlayers() { return getEntities().stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList(); }
    public <T> boolean setGameRule(GameRule<T> rule, T value) { gameRules.put(rule, value); return true; }
    /**
     * A rule never set gives null here, while Bukkit gives the rule's default value.
     */
    public <T> T getGameRuleValue(GameRule<T> rule) { return (T) gameRules.get(rule); }
    public WorldBorder getWorldBorder() { return border; }
}
