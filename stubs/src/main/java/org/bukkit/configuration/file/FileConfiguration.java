// Stand-in for the Bukkit API (org.bukkit.configuration.file.FileConfiguration), written for this project's tests and console; not Bukkit's code.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.ConfigurationOptions;
import org.bukkit.configuration.MemorySection;

/** The root section of a configuration kept in a file. */
public abstract class FileConfiguration extends MemorySection {
    private final ConfigurationOptions options = new ConfigurationOptions();

    public ConfigurationOptions options() {
        return options;
    }

    public abstract String saveToString();

    public abstract void loadFromString(String contents);

    /** Writes saveToString to the file (UTF-8), making its folders first. */
    public void save(File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            Files.createDirectories(parent.toPath());
        }
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }
}
