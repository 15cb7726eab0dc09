// Stand-in for the Bukkit API (org.bukkit.configuration.ConfigurationSection), written for this project's tests and console; not Bukkit's code.
package org.bukkit.configuration;

import java.util.Set;

/** Keyed values and nested sections; a path's parts are separated by dots ("a.b" is key b of section a). */
public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);

    boolean contains(String path);

    Object get(String path);

    Object get(String path, Object def);

    /** null removes the value; a Map becomes a section. */
    void set(String path, Object value);

    ConfigurationSection createSection(String path);

    ConfigurationSection getConfigurationSection(String path);

    String getString(String path);

    int getInt(String path);

    double getDouble(String path);

    boolean getBoolean(String path);
}
