/*
 * Gives a right-click leap ability to any item whose display name is exactly white "Bone Blade".
 * The interact handler checks a 30-second cooldown for each player. On success it records the use
 * time, starts a draining boss bar, and launches the player along their view direction with speed,
 * smoke and a sound. Both maps are keyed by player UUID and shared between the handler and the bar
 * timer, which removes its own map entry when it finishes.
 */
package me.Vellezo.altarSMPPlugin.Listeners;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class BoneRMB implements Listener {
    /**
     * Last successful use time for each player in epoch milliseconds; a new use overwrites the
     * entry, and nothing here ever removes it.
     */
    private final HashMap<UUID, Long> cooldown = new HashMap<>();
    private final HashMap<UUID, BossBar> cooldownBars = new HashMap<>();
    private final JavaPlugin plugin;
    public BoneRMB(JavaPlugin plugin) {
        this.plugin = plugin;
    }
    /**
     * Detaches all viewers from any bar the player already has, so only the newest bar is shown
     * before it replaces the map entry.
     */
    private void startCooldownBar(Player player, int cooldownSeconds) {
        if (cooldownBars.containsKey(player.getUniqueId())) {
            cooldownBars.get(player.getUniqueId()).removeAll();
        }
        BossBar bar = Bukkit.createBossBar(ChatColor.WHITE + "Skeletal Leap", BarColor.WHITE, BarStyle.SOLID);
        bar.addPlayer(player);
        cooldownBars.put(player.getUniqueId(), bar);
        new BukkitRunnable() {
            // Each run every 2 ticks subtracts 0.1, so 30 seconds takes 300 runs, or 600 ticks,
            // which is 30 seconds at 20 ticks per second.
            double timeLeft = cooldownSeconds;
            @Override
            public void run() {
                if (timeLeft <= 0) {
                    bar.removeAll();
                    cooldownBars.remove(player.getUniqueId());
                    cancel();
                } else {
                    // Progress is the remaining fraction: 15 of 30 seconds left gives 0.5, falling
                    // from 1.0 at the start.
                    bar.setProgress(timeLeft / cooldownSeconds);
                    timeLeft -= .1;
                }
            }
        }.runTaskTimer(plugin, 0, 2);
    }
    @EventHandler
    public void onRightClick(PlayerInteractEvent e) {
        Player p = e.getPlayer();
        Location loc = p.getLocation();
        // Only right clicks on air or a block while not sneaking count; left clicks and sneaking
        // right clicks do nothing.
        if ((e.getAction() == Action.RIGHT_CLICK_AIR && !p.isSneaking()) ||
                (e.getAction() == Action.RIGHT_CLICK_BLOCK && !p.isSneaking())) {
            if (e.hasItem() && e.getItem().hasItemMeta()) {
                ItemMeta itemMeta = e.getItem().getItemMeta();

                // The match is on the exact coloured name, so a renamed blade has no ability until
                // NoRename writes the name back.
                if (itemMeta.getDisplayName().equals(ChatColor.WHITE + "Bone Blade")) {
                    long currentTime = System.currentTimeMillis();
                    int cooldownSeconds = 30;
                    if (cooldown.containsKey(p.getUniqueId()) &&
                            currentTime - cooldown.get(p.getUniqueId()) < cooldownSeconds * 1000) {
                        long timeLeft = (cooldownSeconds * 1000) - (currentTime - cooldown.get(p.getUniqueId()));
                        // Rounds up so the player is never told 0 while still blocked; used 12,300
                        // ms ago leaves 17,700 ms, shown as 18 seconds.
                        int secondsLeft = (int) Math.ceil(timeLeft / 1000.0);
                        p.sendMessage(ChatColor.YELLOW + "You can't use this ability for another " + secondsLeft + " seconds");
                    } else {
                        cooldown.put(p.getUniqueId(), currentTime);
                        startCooldownBar(p, cooldownSeconds);

                        // 80 ticks is four seconds, and amplifier 2 is Speed III, with ambient on
                        // and particles off.
                        p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 80, 2, true, false));
                        loc.getWorld().spawnParticle(Particle.CAMPFIRE_COSY_SMOKE, loc, 10);

                        Vector direction = p.getLocation().getDirection().normalize();
                        // The look direction has unit length, so the player's velocity is replaced
                        // by 2 blocks per tick toward where they face.
                        Vector velocity = direction.multiply(2);
                        p.setVelocity(velocity);

                        p.getWorld().playSound(p.getLocation(), Sound.ENTITY_SKELETON_HURT, 1f, 1f);
                    }
                }
            }
        }
    }

}
