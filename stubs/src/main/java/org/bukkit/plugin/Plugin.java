// Stand-in for the Bukkit API (org.bukkit.plugin.Plugin), written for this project's tests and console; not Bukkit's code.
package org.bukkit.plugin;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
    String getName();

    Server getServer();

    FileConfiguration getConfig();

    void onEnable();

    void onDisable();
}
