// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerQuitEvent), written for this project's tests and console; not Bukkit's code.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent extends PlayerEvent {
    public PlayerQuitEvent(Player player) {
        super(player);
    }
}
