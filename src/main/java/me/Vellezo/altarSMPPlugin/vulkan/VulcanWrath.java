/*
 * Sneaking right-clicks with Vulcan's Crossbow are cancelled and turned into a fireball launch.
 * Each launch is gated per player by a wall-clock cooldown map, and startCooldownBar shows the
 * remaining time as a draining red boss bar. The cooldown check runs only after the event is
 * cancelled, so a click refused for cooldown still does not fire the crossbow.
 */
package me.Vellezo.altarSMPPlugin.vulkan;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Vulcan's Wrath: a sneaking right-click with Vulcan's Crossbow fires an explosive fireball in
 * place of the shot. 45 s cooldown.
 */
public class VulcanWrath implements Listener {
    /**
     * Last launch time in milliseconds per player UUID. It is written only on a launch, so refused
     * clicks do not extend the wait.
     */
    private final HashMap<UUID, Long> cooldown = new HashMap<>();
    private final HashMap<UUID, BossBar> cooldownBars = new HashMap<>();
    private final JavaPlugin plugin;

    public VulcanWrath(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Runs every 2 game ticks and takes 0.1 off each run, so 45 seconds is 450 runs, or 900 ticks.
     * Progress goes from 1.0 down toward 0.
     */
    private void startCooldownBar(Player player, int cooldownSeconds) {
        if (cooldownBars.containsKey(player.getUniqueId())) {
            cooldownBars.get(player.getUniqueId()).removeAll();
        }

        BossBar bar = Bukkit.createBossBar(ChatColor.DARK_RED + "Vulcan's Wrath", BarColor.RED, BarStyle.SOLID);
        bar.addPlayer(player);
        cooldownBars.put(player.getUniqueId(), bar);

        new BukkitRunnable() {
            double timeLeft = cooldownSeconds;

            @Override
            public void run() {
                // The early return keeps setProgress from being called with a value at or below
                // zero after the task is cancelled.
                if (timeLeft <= 0) {
                    bar.removeAll();
                    cooldownBars.remove(player.getUniqueId());
                    cancel();
                    return;
                }
                bar.setProgress(timeLeft / cooldownSeconds);
                timeLeft -= 0.1;
            }
        }.runTaskTimer(plugin, 0, 2);
    }

    @EventHandler
    public void onRightClick(PlayerInteractEvent e) {
        Player p = e.getPlayer();
        if ((e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) && p.isSneaking()
                && e.hasItem() && e.getItem().hasItemMeta() && e.getItem().getItemMeta().hasDisplayName()
                && e.getItem().getItemMeta().getDisplayName().equals(ChatColor.DARK_RED + "Vulcan's Crossbow")) {
            // The crossbow itself does not shoot, so Scattershot does not follow the fireball.
            e.setCancelled(true);

            long currentTime = System.currentTimeMillis();
            int cooldownSeconds = 45;
            // Example: a launch at 0 ms and a click at 44500 ms leave 500 ms, shown as ceil(0.5) =
            // 1 second.
            if (cooldown.containsKey(p.getUniqueId()) && currentTime - cooldown.get(p.getUniqueId()) < cooldownSeconds * 1000) {
                long timeLeft = (cooldownSeconds * 1000) - (currentTime - cooldown.get(p.getUniqueId()));
                int secondsLeft = (int) Math.ceil(timeLeft / 1000.0);
                p.sendMessage(ChatColor.YELLOW + "You can't use this ability for another " + secondsLeft + " seconds");
                return;
            }
            cooldown.put(p.getUniqueId(), currentTime);
            startCooldownBar(p, cooldownSeconds);

            // Explodes where it lands and breaks the blocks around it.
            Fireball fireball = p.launchProjectile(Fireball.class);
            // Yield 3 sets the explosion's power, and setIsIncendiary lets the explosion set fire.
            fireball.setYield(3F);
            fireball.setIsIncendiary(true);
            // Twice the unit look vector sets both the fireball's speed and its direction.
            fireball.setVelocity(p.getLocation().getDirection().multiply(2));
            p.getWorld().playSound(p.getLocation(), Sound.ENTITY_BLAZE_SHOOT, 1.0f, 1.0f);
        }
    }
}
