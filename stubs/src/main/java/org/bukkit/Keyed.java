// Stand-in for the Bukkit API (org.bukkit.Keyed), written for this project's tests and console; not Bukkit's code.
package org.bukkit;

public interface Keyed {
    NamespacedKey getKey();
}
