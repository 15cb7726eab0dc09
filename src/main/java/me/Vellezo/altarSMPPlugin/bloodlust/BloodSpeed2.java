package me.Vellezo.altarSMPPlugin.bloodlust;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Speed II from 1 kill and Strength I from 4 kills while Bloodlust is held. The holder carries the
 * BloodlustActive tag, which keeps BloodInfection from bleeding them.
 */
public class BloodSpeed2 {
    private final JavaPlugin plugin;

    public BloodSpeed2(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Runs every 10 ticks. The effects last 40 ticks, so they stay on while the sword is held and
     * run out within 2 seconds once it is put away.
     */
    public void start() {
        Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            int BloodlustLevel = plugin.getConfig().getInt("BloodlustLevel");
            for (Player p : Bukkit.getOnlinePlayers()) {
                ItemStack item = p.getInventory().getItemInMainHand();
                if (!item.hasItemMeta() || !item.getItemMeta().getDisplayName().equals(ChatColor.RED + "Bloodlust")) {
                    p.removeScoreboardTag("BloodlustActive");
                    continue;
                }
                p.addScoreboardTag("BloodlustActive");
                if (BloodlustLevel >= 1) {
                    // Amplifier 1 is Speed II.
                    p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 40, 1, true, false));
                }
                if (BloodlustLevel >= 4) {
                    p.addPotionEffect(new PotionEffect(PotionEffectType.STRENGTH, 40, 0, true, false));
                }
            }
        }, 0L, 10L);
    }
}
