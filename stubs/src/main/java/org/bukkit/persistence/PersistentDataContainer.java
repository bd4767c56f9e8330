// Part of the stand-in for the Minecraft server (stubs/): values kept on an entity or item by key.
package org.bukkit.persistence;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer {
    private final Map<NamespacedKey, Object> values = new LinkedHashMap<>();

    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) { values.put(key, value); }

    /** The value under the key, or null when there is none of that type. */
    public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
        Object value = values.get(key);
        return type.getComplexType().isInstance(value) ? type.getComplexType().cast(value) : null;
    }

    public boolean has(NamespacedKey key) { return values.containsKey(key); }
    public <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) { return get(key, type) != null; }
    public Set<NamespacedKey> getKeys() { return values.keySet(); }

    public void copyTo(PersistentDataContainer other, boolean replace) {
        values.forEach((key, value) -> {
            if (replace || !other.values.containsKey(key)) other.values.put(key, value);
        });
    }

    @Override
    public String toString() { return values.toString(); }
}
