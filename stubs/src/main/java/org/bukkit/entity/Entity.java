// Part of the stand-in for the Minecraft server (stubs/): an entity in a world, with a number, a type, a location and persistent data.
package org.bukkit.entity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class Entity {
    private int id;
    private EntityType type;
    private Location location;
    private final PersistentDataContainer data = new PersistentDataContainer();
    private boolean invisible;

    /** Gives a new entity its number, type and location; its world calls this when it spawns. */
    public void setup(int id, EntityType type, Location location) {
        this.id = id;
        this.type = type;
        this.location = location;
    }

    public int getEntityId() { return id; }
    public EntityType getType() { return type; }
    public String getName() { return type + " " + id; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public float getYaw() { return location.getYaw(); }
    public float getPitch() { return location.getPitch(); }
    public PersistentDataContainer getPersistentDataContainer() { return data; }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }
    /** The stand-in has no damage, physics or viewers, so these three change nothing. */
    public void setInvulnerable(boolean invulnerable) {}
    public void setGravity(boolean gravity) {}
    public void setVisibleByDefault(boolean visible) {}

    public void setRotation(float yaw, float pitch) {
        location.setYaw(yaw);
        location.setPitch(pitch);
    }

    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }

    public void remove() { Bukkit.getServer().entities.remove(this); }
    public boolean isValid() { return Bukkit.getServer().entities.contains(this); }

    /** Puts what the world saves of this entity into the map. */
    public void write(Map<String, Object> saved) {
        saved.put("type", type.name());
        saved.put("location", List.of(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch()));
        Map<String, Object> values = new LinkedHashMap<>();
        for (NamespacedKey key : data.getKeys()) {
            Boolean flag = data.get(key, PersistentDataType.BOOLEAN);
            values.put(key.toString(), flag != null ? flag : data.get(key, PersistentDataType.STRING));
        }
        saved.put("data", values);
    }

    /** Takes back what write saved, beside the type and location. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void read(Map<String, Object> saved) {
        ((Map<String, Object>) saved.get("data")).forEach((key, value) ->
            data.set(NamespacedKey.fromString(key), (PersistentDataType) (value instanceof Boolean ? PersistentDataType.BOOLEAN : PersistentDataType.STRING), value));
    }

    @Override
    public String toString() {
        return getName() + " at " + location.getX() + " " + location.getY() + " " + location.getZ() + " yaw " + location.getYaw() + " pitch " + location.getPitch()
            + (data.getKeys().isEmpty() ? "" : " " + data) + (invisible ? " invisible" : "");
    }
}
