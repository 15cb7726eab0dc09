/*
 * Lets a player who sneaks and right-clicks while holding the red-named "Bloodlust" item cast a
 * chain once every 30 seconds, if the configured BloodlustLevel is at least 5. onRightClick checks
 * the trigger and the cooldown, then starts a red boss bar countdown and calls shootBloodChain.
 * shootBloodChain walks a ray out from the caster's eyes and hands the first living entity it
 * finds to pullEntityToPlayer. The cooldown map and the boss bar map are both keyed by player UUID
 * and live as long as this listener.
 */
package me.Vellezo.altarSMPPlugin.bloodlust;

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
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

@SuppressWarnings("ALL")
public class BloodCHain implements Listener {
    /**
     * Holds the time in milliseconds of each player's last cast; a missing entry means the player
     * may cast at once.
     */
    private final HashMap<UUID, Long> cooldown = new HashMap<>();
    private final JavaPlugin plugin;
    /**
     * Tracks the bar currently shown to each player, so a new cast can take the old one off screen
     * first.
     */
    private final HashMap<UUID, BossBar> cooldownBars = new HashMap<>();

    public BloodCHain(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    private void startCooldownBar(Player player, int cooldownSeconds) {
        if (cooldownBars.containsKey(player.getUniqueId())) {
            cooldownBars.get(player.getUniqueId()).removeAll();
        }

        BossBar bar = Bukkit.createBossBar(ChatColor.RED + "Blood Hook", BarColor.RED, BarStyle.SOLID);
        bar.addPlayer(player);
        cooldownBars.put(player.getUniqueId(), bar);

        // Runs every 2 ticks and takes 0.1 off each run, so 30 seconds takes about 300 runs, or
        // 600 ticks (30 seconds at 20 ticks per second), while progress falls from 1.0 toward 0.
        new BukkitRunnable() {
            double timeLeft = cooldownSeconds;

            @Override
            public void run() {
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

    public void shootBloodChain(Player caster) {
        Location start = caster.getEyeLocation();
        Vector direction = start.getDirection().normalize();
        double maxDistance = 20.0;
        double step = 0.5;

        // Samples points every 0.5 blocks from 0 to 19.5, 40 points in all, and stops at the first
        // hit.
        for (double i = 0; i < maxDistance; i += step) {
            Location point = start.clone().add(direction.clone().multiply(i));

            // Visualize the chain with blood particles
            caster.getWorld().spawnParticle(Particle.DRIPPING_LAVA, point, 5, 0, 0, 0, 0);

            // Check for entities in the path
            for (Entity entity : caster.getWorld().getNearbyEntities(point, 1.0, 1.0, 1.0)) {
                // Each point checks a box reaching 1 block each way, so targets up to about a
                // block off the line are caught. The caster is skipped because the ray starts at
                // their eyes and would otherwise hit them first.
                if (entity instanceof LivingEntity target && target != caster) {
                    pullEntityToPlayer(caster, target);
                    return;
                }
            }
        }
    }

    private void pullEntityToPlayer(Player caster, LivingEntity target) {
        // Calculate pull direction
        Location casterLoc = caster.getLocation();
        Location targetLoc = target.getLocation();
        // Points from the target toward the caster and is scaled to length 1, so the multiply
        // below sets the speed alone; a target 10 blocks east gives (-1,0,0) and a velocity of
        // (-3,0,0).
        Vector pull = casterLoc.toVector().subtract(targetLoc.toVector()).normalize();

        // Apply pull velocity
        target.setVelocity(pull.multiply(3));

        // Effects
        caster.sendMessage(ChatColor.DARK_RED + "Blood Chain hit " + target.getName() + "!");
        caster.getWorld().playSound(targetLoc, Sound.ENTITY_ZOMBIE_INFECT, 1.0f, 0.8f);
    }

    @EventHandler
    public void onRightClick(PlayerInteractEvent e) {
        Player p = e.getPlayer();
        // Read from the plugin config on each click, so one shared value gates the ability for
        // every player.
        int BloodlustLevel = plugin.getConfig().getInt("BloodlustLevel");
        if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
            // Requires sneaking, while Blood Trail requires not sneaking, so a single right-click
            // fires at most one of the two.
            if (p.isSneaking() && BloodlustLevel >= 5 && e.hasItem() && e.getItem().hasItemMeta()
                    && e.getItem().getItemMeta().hasDisplayName() && e.getItem().getItemMeta().getDisplayName()
                    .equals(ChatColor.RED + "Bloodlust")) {
                if (!cooldown.containsKey(p.getUniqueId())) {
                    cooldown.put(p.getUniqueId(), System.currentTimeMillis());
                    startCooldownBar(p, 30);
                    shootBloodChain(p);

                } else {
                    long timeElapsed = (System.currentTimeMillis() - cooldown.get(p.getUniqueId()));
                    // The full 30 seconds (30,000 ms) must have passed since the stored cast time
                    // before the ability fires again.
                    if (timeElapsed >= 30 * 1000) {
                        cooldown.put(p.getUniqueId(), System.currentTimeMillis());
                        startCooldownBar(p, 30);
                        shootBloodChain(p);
                    } else {
                        // Integer division floors the elapsed seconds, so 12,500 ms elapsed gives
                        // 30 - 12 = 18 seconds in the message.
                        int seconds = Math.toIntExact(30 - timeElapsed / 1000);
                        p.sendMessage(ChatColor.YELLOW + "You can't use this ability for another " + seconds + " seconds");
                    }
                }
            }
        }
    }
}
