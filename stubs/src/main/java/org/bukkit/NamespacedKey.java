// Stand-in for the Bukkit API (org.bukkit.NamespacedKey), written for this project's tests and console; not Bukkit's code.
package org.bukkit;

import java.util.Locale;
import java.util.Objects;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {
    private final String namespace;
    private final String key;

    /** Namespace is the plug-in's name and the key is lower-cased, as on a server; other characters are refused. */
    public NamespacedKey(Plugin plugin, String key) {
        this(plugin.getName(), key);
    }

    private NamespacedKey(String namespace, String key) {
        this.namespace = namespace.toLowerCase(Locale.ROOT);
        this.key = key.toLowerCase(Locale.ROOT);
        if (!this.namespace.matches("[a-z0-9._-]+") || !this.key.matches("[a-z0-9/._-]+")) {
            throw new IllegalArgumentException("Invalid key: " + this);
        }
    }

    /** A key in Minecraft's own namespace, as the host's vanilla recipes use. */
    public static NamespacedKey minecraft(String key) {
        return new NamespacedKey("minecraft", key);
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NamespacedKey k && k.namespace.equals(namespace) && k.key.equals(key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, key);
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
