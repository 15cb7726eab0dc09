/*
 * Sends every joining player a red chat notice saying this is a tester build; onEnable registers
 * this listener along with the others.
 */
package me.Vellezo.altarSMPPlugin;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class Beta implements Listener {

    @EventHandler
    public void playerJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        p.sendMessage(ChatColor.RED + "This is a tester version - get the full release on Modrinth");

    }
}
