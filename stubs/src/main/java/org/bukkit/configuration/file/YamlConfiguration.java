// Stand-in for the Bukkit API (org.bukkit.configuration.file.YamlConfiguration), written for this project's tests and console; not Bukkit's code.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/** A configuration read from and written as YAML (block style) through snakeyaml; nested maps become sections. */
public class YamlConfiguration extends FileConfiguration {

    /** The file's configuration: empty when the file is missing, and when it can't be read (the error is printed). */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.isFile()) {
            try {
                config.loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
            } catch (IOException | YAMLException | IllegalArgumentException e) {
                System.err.println("Cannot load " + file + ": " + e.getMessage());
            }
        }
        return config;
    }

    /** Replaces the contents with the YAML text; throws IllegalArgumentException when its top is not a map. */
    @Override
    public void loadFromString(String contents) {
        Object top = new Yaml().load(contents);
        if (top != null && !(top instanceof Map)) {
            throw new IllegalArgumentException("Top level is not a map");
        }
        map.clear();
        if (top != null) {
            ((Map<?, ?>) top).forEach((key, value) -> set(key.toString(), value));
        }
    }

    @Override
    public String saveToString() {
        if (map.isEmpty()) {
            return "";
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        return new Yaml(options).dump(toMap());
    }
}
