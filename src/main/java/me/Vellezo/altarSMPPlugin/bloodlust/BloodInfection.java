/*
 * Gives hits made with the red-named "Bloodlust" item in the main hand a configurable chance to
 * make a player victim bleed. onPlayerHit rolls against BleedChance and calls bleed. bleed starts
 * a red "!BLEEDING!" boss bar through startCooldownBar and a repeating task that deals BleedDamage
 * every half second for BleedTime seconds. Victims carrying the "BloodlustActive" scoreboard tag
 * cannot be made to bleed. A bleeding victim carries a "bleeding" tag, which the bleed task
 * removes when it ends.
 */
package me.Vellezo.altarSMPPlugin.bloodlust;

import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class BloodInfection implements Listener {
    private final Random random;
    private final HashMap<UUID, Long> cooldown;
    private final JavaPlugin plugin;
    private final HashMap<UUID, BossBar> cooldownBars = new HashMap<>();

    public BloodInfection(JavaPlugin plugin) {
        this.random = new Random();
        this.plugin = plugin;
        this.cooldown = new HashMap<>();
    }

    private void startCooldownBar(Player player, int cooldownSeconds) {
        if (cooldownBars.containsKey(player.getUniqueId())) {
            cooldownBars.get(player.getUniqueId()).removeAll();
        }

        BossBar bar = Bukkit.createBossBar(ChatColor.RED + "!BLEEDING!", BarColor.RED, BarStyle.SOLID);
        bar.addPlayer(player);
        cooldownBars.put(player.getUniqueId(), bar);

        new BukkitRunnable() {
            double timeLeft = cooldownSeconds;

            @Override
            public void run() {
                if (timeLeft <= 0) {
                    bar.removeAll();
                    // The two-argument remove clears the entry only if it still maps to this bar,
                    // so an older bar ending late does not drop a newer bar started for the same
                    // player.
                    cooldownBars.remove(player.getUniqueId(), bar);
                    cancel();
                    return;
                }
                bar.setProgress(timeLeft / cooldownSeconds);
                timeLeft -= 0.1;
            }
        }.runTaskTimer(plugin, 0, 2);
    }

    public void bleed(Player player, double damage) {
        int BleedTime = plugin.getConfig().getInt("BleedTime");
        // BleedTime is in seconds and drives both the bar and the damage task, so the two end at
        // about the same time.
        startCooldownBar(player, BleedTime);
        new BukkitRunnable() {
            int ticks = 0;

            @Override
            public void run() {
                // Stops early if the player logs out or dies, so no damage is dealt to a player
                // who is gone or dead. The tag goes too, or the player would stay "bleeding".
                if (player == null || !player.isOnline() || player.isDead()) {
                    if (player != null) player.removeScoreboardTag("bleeding");
                    cancel();
                    return;
                }

                player.damage(damage);
                player.getWorld().playSound(player.getLocation(), Sound.ENTITY_MAGMA_CUBE_DEATH, 1.0F, 1.0F);

                ticks++;
                // The task runs every 10 ticks, twice per second, so BleedTime * 2 runs span
                // BleedTime seconds; a BleedTime of 5 gives 10 hits. With a BleedTime of 0 the
                // first run already reaches the limit, so one hit lands.
                if (ticks >= BleedTime * 2) {
                    // Removed when the run count is reached (or above, when the bleed stops early).
                    player.removeScoreboardTag("bleeding");
                    cancel();
                }
            }
        }.runTaskTimer(plugin, 0, 10);
    }

    @EventHandler
    public void onPlayerHit(EntityDamageByEntityEvent e) {
        if (e.getEntity() instanceof Player victim) {

            // Players with this tag skip the whole bleed roll.
            if (!victim.getScoreboardTags().contains("BloodlustActive")) {
                if (e.getDamager() instanceof Player attacker) {
                    if (attacker.getInventory().getItemInMainHand().hasItemMeta()
                            && attacker.getInventory().getItemInMainHand().getItemMeta().getDisplayName()
                            .equals(ChatColor.RED + "Bloodlust")) {
                        float BleedChance = (float) plugin.getConfig().getDouble("BleedChance");
                        // nextDouble returns a value in [0,1), so a BleedChance of 0.15 succeeds
                        // on about 15% of hits, 0 never succeeds and 1 or more always does.
                        if (random.nextDouble() < BleedChance) {
                            float BleedDamage = (float) plugin.getConfig().getDouble("BleedDamage");
                            // There is no check for an existing "bleeding" tag, so another success
                            // on a bleeding player starts a second bleed task that runs alongside
                            // the first.
                            bleed(victim, BleedDamage);
                            victim.addScoreboardTag("bleeding");
                            victim.getWorld().spawnParticle(
                                    Particle.BLOCK,
                                    victim.getLocation(),
                                    10,
                                    0.1, 0.1, 0.1,
                                    Material.REDSTONE_BLOCK.createBlockData()
                            );
                            attacker.sendMessage(ChatColor.RED + victim.getName() + ChatColor.RED + " is bleeding.");
                        }
                    }
                }
            }


        }
    }
}
