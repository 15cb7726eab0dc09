package me.Vellezo.altarSMPPlugin.bloodlust;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Counts the player kills made with Bloodlust in BloodlustLevel, the one count that the sword's
 * abilities read.
 */
public class BloodUpgrade implements Listener {
    private final JavaPlugin plugin;

    public BloodUpgrade(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onKill(PlayerDeathEvent e) {
        Player killer = e.getEntity().getKiller();
        if (killer == null) return;
        if (!killer.getInventory().getItemInMainHand().hasItemMeta()
                || !killer.getInventory().getItemInMainHand().getItemMeta().getDisplayName().equals(ChatColor.RED + "Bloodlust"))
            return;

        // reloadConfig drops unsaved in-memory changes, so it runs before the count is raised and
        // saved.
        plugin.reloadConfig();
        int BloodlustLevel = plugin.getConfig().getInt("BloodlustLevel") + 1;
        plugin.getConfig().set("BloodlustLevel", BloodlustLevel);
        plugin.saveConfig();

        killer.sendMessage(ChatColor.RED + "Bloodlust kills: " + BloodlustLevel);
    }
}
