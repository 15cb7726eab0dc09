/*
 * Sneaking right-clicks with the Bone Blade launch a bone-skinned snowball named "boneCage", and
 * onCageHit turns that snowball's hit on a player into a 3-second stun. Each use is gated by a
 * 60-second per-player cooldown kept in wall-clock milliseconds in cooldown. startCooldownBar
 * shows the same span as a draining boss bar driven by ticks. The snowball's name is the only link
 * between the launch and the hit handler, so both must use the same string.
 */
package me.Vellezo.altarSMPPlugin.Listeners;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Bone Cage: the sneaking twin of BoneRMB. It throws a fast bone that stuns the player it hits.
 */
public class BoneCrouchRMB implements Listener {
    /**
     * Last use time in milliseconds per player UUID. Entries are overwritten on each use and never
     * removed, so a player's entry outlasts deaths and rejoins.
     */
    private final HashMap<UUID, Long> cooldown = new HashMap<>();
    /**
     * The bar now shown to each player, kept so a new cooldown can take the old bar off screen
     * first.
     */
    private final HashMap<UUID, BossBar> cooldownBars = new HashMap<>();
    private final JavaPlugin plugin;
    public BoneCrouchRMB(JavaPlugin plugin) {
        this.plugin = plugin;
    }
    private void startCooldownBar(Player player, int cooldownSeconds) {
        // Hides a bar that is still running from the player before the map entry is replaced.
        if (cooldownBars.containsKey(player.getUniqueId())) {
            cooldownBars.get(player.getUniqueId()).removeAll();
        }
        BossBar bar = Bukkit.createBossBar(ChatColor.WHITE + "Bone Cage", BarColor.WHITE, BarStyle.SOLID);
        bar.addPlayer(player);
        cooldownBars.put(player.getUniqueId(), bar);
        // Runs every 2 ticks and takes 0.1 off timeLeft each run, so at 20 ticks a second the bar
        // drains in real time: 60 seconds is 600 runs, or 1200 ticks. Progress is timeLeft /
        // cooldownSeconds, 1.0 at the start and falling toward 0.
        new BukkitRunnable() {
            double timeLeft = cooldownSeconds;
            @Override
            public void run() {
                // Once the time is used up, the bar is hidden and dropped from the map, and the
                // task stops. Without cancel the task would keep running every 2 ticks.
                if (timeLeft <= 0) {
                    bar.removeAll();
                    cooldownBars.remove(player.getUniqueId());
                    cancel();
                } else {
                    bar.setProgress(timeLeft / cooldownSeconds);
                    timeLeft -= .1;
                }
            }
        }.runTaskTimer(plugin, 0, 2);
    }

    /**
     * Acts only on the snowballs named "boneCage" by onRightClick.
     */
    @EventHandler
    public void onCageHit(ProjectileHitEvent e) {
        // ProjectileHitEvent fires for every projectile, so only snowballs reach the cast below.
        if (e.getEntityType() != EntityType.SNOWBALL) return;
        Snowball snowball = (Snowball) e.getEntity();
        // Putting the constant first handles snowballs with no custom name, where getCustomName
        // gives null.
        if (!"boneCage".equals(snowball.getCustomName())) return;
        // Only player hits are stunned; a hit on a block or on a mob does nothing.
        if (e.getHitEntity() instanceof Player target) {
            // 60 ticks is 3 seconds; amplifier 255 holds the player in place.
            target.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 60, 255, true, false));
            target.getWorld().spawnParticle(Particle.CAMPFIRE_COSY_SMOKE, target.getLocation(), 10);
            target.getWorld().playSound(target.getLocation(), Sound.ENTITY_SKELETON_HURT, 1f, 1f);
        }
    }

    @EventHandler
    public void onRightClick(PlayerInteractEvent e) {
        Player p = e.getPlayer();
        if ((e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) && p.isSneaking()) {
            if (e.hasItem() && e.getItem().hasItemMeta()) {
                ItemMeta itemMeta = e.getItem().getItemMeta();
                if (itemMeta.getDisplayName().equals(ChatColor.WHITE + "Bone Blade")) {
                    long currentTime = System.currentTimeMillis();
                    int cooldownSeconds = 60;
                    // A use is on cooldown while under 60000 ms have passed since the stored time.
                    // Example: a use at 10000 ms and a click at 69100 ms leave 900 ms, and
                    // ceil(0.9) tells the player 1 second.
                    if (cooldown.containsKey(p.getUniqueId()) &&
                            currentTime - cooldown.get(p.getUniqueId()) < cooldownSeconds * 1000) {
                        long timeLeft = (cooldownSeconds * 1000) - (currentTime - cooldown.get(p.getUniqueId()));
                        int secondsLeft = (int) Math.ceil(timeLeft / 1000.0);
                        p.sendMessage(ChatColor.YELLOW + "You can't use this ability for another " + secondsLeft + " seconds");
                    } else {
                        // The time is stored before the launch, so a click on the very next tick
                        // is already refused.
                        cooldown.put(p.getUniqueId(), currentTime);
                        startCooldownBar(p, cooldownSeconds);

                        Snowball sb = p.launchProjectile(Snowball.class);
                        sb.setShooter(p);
                        // The snowball is drawn as a bone while in flight.
                        sb.setItem(new ItemStack(Material.BONE));
                        sb.setCustomName("boneCage");
                        sb.setCustomNameVisible(false);
                        // Three times the unit look direction makes it fast.
                        sb.setVelocity(p.getLocation().getDirection().multiply(3));
                        p.getWorld().playSound(p.getLocation(), Sound.ENTITY_SKELETON_HURT, 1f, 1f);
                    }
                }
            }
        }
    }
}
