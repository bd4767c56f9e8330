// Part of the stand-in for the Minecraft server (stubs/): a plugin's config.yml, read and written with snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
    private boolean copyDefaults;

    private FileConfiguration(Map<String, Object> values, Map<String, Object> defaults) { super(values, defaults); }

    /** The file's values, over the bundled file's as defaults; either may be missing. */
    public static FileConfiguration load(File file, URL bundled) {
        try {
            Map<String, Object> values = file.exists() ? new Yaml().load(Files.readString(file.toPath())) : null;
            Map<String, Object> defaults = null;
            if (bundled != null) {
                try (InputStream in = bundled.openStream()) {
                    defaults = new Yaml().load(in);
                }
            }
            return new FileConfiguration(values == null ? new LinkedHashMap<>() : values, defaults == null ? new LinkedHashMap<>() : defaults);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void addDefault(String key, Object value) { defaults.put(key, value); }

    /** The options of this configuration, which are kept on it. */
    public FileConfiguration options() { return this; }

    /** When set, saving writes the defaults for the keys the file lacks. */
    public FileConfiguration copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }

    public void save(File file) throws IOException {
        Map<String, Object> saved = new LinkedHashMap<>();
        if (copyDefaults) saved.putAll(defaults);
        saved.putAll(values);
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), new Yaml(options).dump(saved));
    }
}
