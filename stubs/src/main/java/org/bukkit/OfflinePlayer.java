// Stand-in for the Bukkit API (org.bukkit.OfflinePlayer), written for this project's tests and console; not Bukkit's code.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();

    boolean isOnline();

    /** The online player, or null while offline. */
    Player getPlayer();
}
