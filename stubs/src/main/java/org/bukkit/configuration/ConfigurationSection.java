// Part of the stand-in for the Minecraft server (stubs/): a section of a YAML configuration, its values read by key.
package org.bukkit.configuration;

import java.util.Map;

public class ConfigurationSection {
    protected final Map<String, Object> values;
    protected final Map<String, Object> defaults;

    public ConfigurationSection(Map<String, Object> values, Map<String, Object> defaults) {
        this.values = values;
        this.defaults = defaults;
    }

    private Object get(String key) { return values.containsKey(key) ? values.get(key) : defaults.get(key); }

    /** The section under the key as the file holds it; null when the file has none. */
    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String key) {
        return values.get(key) instanceof Map<?, ?> section ? new ConfigurationSection((Map<String, Object>) section, Map.of()) : null;
    }

    public boolean getBoolean(String key) { return getBoolean(key, false); }
    public boolean getBoolean(String key, boolean fallback) { return get(key) instanceof Boolean value ? value : fallback; }
    public double getDouble(String key, double fallback) { return get(key) instanceof Number value ? value.doubleValue() : fallback; }
    public int getInt(String key) { return get(key) instanceof Number value ? value.intValue() : 0; }
}
