package me.Vellezo.altarSMPPlugin.bloodlust;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * From 2 kills, a player holding Bloodlust sees blood on the nearby players that BloodInfection
 * tagged "bleeding". Only the holder is shown the particles.
 */
public class BloodTracker {
    private final JavaPlugin plugin;

    public BloodTracker(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public void start() {
        Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            if (plugin.getConfig().getInt("BloodlustLevel") < 2) return;
            for (Player p : Bukkit.getOnlinePlayers()) {
                ItemStack item = p.getInventory().getItemInMainHand();
                if (!item.hasItemMeta() || !item.getItemMeta().getDisplayName().equals(ChatColor.RED + "Bloodlust")) continue;

                // A box of 30 blocks each way around the holder.
                for (Entity entity : p.getNearbyEntities(30, 30, 30)) {
                    if (entity instanceof Player bleeding && bleeding.getScoreboardTags().contains("bleeding")) {
                        p.spawnParticle(
                                Particle.BLOCK,
                                bleeding.getLocation().add(0, 1, 0),
                                10,
                                0.2, 0.5, 0.2,
                                Material.REDSTONE_BLOCK.createBlockData()
                        );
                    }
                }
            }
        }, 0L, 10L);
    }
}
