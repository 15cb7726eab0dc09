// Stand-in for the Bukkit API (org.bukkit.configuration.ConfigurationOptions), written for this project's tests and console; not Bukkit's code.
package org.bukkit.configuration;

/** Only the copyDefaults flag; this stand-in keeps no separate defaults, so the flag changes nothing. */
public class ConfigurationOptions {
    private boolean copyDefaults;

    public boolean copyDefaults() {
        return copyDefaults;
    }

    public ConfigurationOptions copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }
}
