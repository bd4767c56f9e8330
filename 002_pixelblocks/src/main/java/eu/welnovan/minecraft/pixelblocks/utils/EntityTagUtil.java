package eu.welnovan.minecraft.pixelblocks.utils;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Entity;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;

/**
 * Marks entities with a block's UUID in their persistent data, so they can be found again, also
 * after a restart.
 */
public class EntityTagUtil {

    public static void tag(@NotNull Entity entity, @NotNull NamespacedKey key, @NotNull UUID uuid) {
        entity.getPersistentDataContainer().set(key, PersistentDataType.STRING, uuid.toString());
    }

    /**
     * Only the chunk of the location is searched.
     */
    public static <T extends Entity> @NotNull List<T> findTagged(@NotNull Location location, @NotNull Class<T> type, @NotNull NamespacedKey key, @NotNull UUID uuid) {
        return Arrays.stream(location.getChunk().getEntities())
                .filter(type::isInstance)
                .map(type::cast)
                .filter(entity -> uuid.toString().equals(entity.getPersistentDataContainer().get(key, PersistentDataType.STRING)))
                .toList();
    }

    public static <T extends Entity> void removeTagged(@NotNull Location location, @NotNull Class<T> type, @NotNull NamespacedKey key, @NotNull UUID uuid) {
        findTagged(location, type, key, uuid).forEach(Entity::remove);
    }
}
