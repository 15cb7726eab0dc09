/*
 * Gives the wand a sonic boom when a warden is stored in it. A non-sneaking right-click with the
 * wand checks a per-player cooldown held in memory by UUID. Once the cooldown has run out, the
 * click records the time, starts a boss bar countdown, then damages and knocks back entities
 * within five blocks. The cooldown length and the damage are read from config on each use.
 */
package me.Vellezo.altarSMPPlugin.IlusionWand;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class Warden implements Listener {

    /**
     * Maps each player's UUID to the millisecond time of their last boom. A new use overwrites the
     * entry.
     */
    private final HashMap<UUID, Long> cooldown;
    /**
     * Holds at most one countdown bar per player, keyed like the cooldown map.
     */
    private final HashMap<UUID, BossBar> cooldownBars = new HashMap<>();

    private final JavaPlugin plugin;

    public Warden(JavaPlugin plugin){
        this.cooldown = new HashMap<>();
        this.plugin = plugin;
    }

    private void startCooldownBar(Player player, int cooldownSeconds) {
        if (cooldownBars.containsKey(player.getUniqueId())) {
            // The old bar is first hidden from its viewers, so it does not stay on screen after
            // the map entry is replaced.
            cooldownBars.get(player.getUniqueId()).removeAll();
        }

        BossBar bar = Bukkit.createBossBar(ChatColor.BLUE + "Sonic Boom", BarColor.BLUE, BarStyle.SOLID);
        bar.addPlayer(player);
        cooldownBars.put(player.getUniqueId(), bar);

        new BukkitRunnable() {
            // Counts seconds down, taking 0.1 off on each run.
            double timeLeft = cooldownSeconds;

            @Override
            public void run() {
                // A cooldown of 0 ends on the first run, before the division below could happen.
                if (timeLeft <= 0) {
                    bar.removeAll();
                    cooldownBars.remove(player.getUniqueId());
                    cancel();
                    return;
                }

                // Progress is the fraction of the cooldown left: with 10 seconds and 7.5 left it
                // shows 0.75. It starts at 1.0 because timeLeft starts at cooldownSeconds.
                bar.setProgress(timeLeft / cooldownSeconds);
                timeLeft -= 0.1;
            }
        }.runTaskTimer(plugin, 0, 2); // updates every 0.1 sec
    }

    @EventHandler
    public void onRightClick(PlayerInteractEvent e) {
        Player p = e.getPlayer();
        // && binds tighter than ||, so both right-click actions need the player not to be
        // sneaking.
        if (e.getAction() == Action.RIGHT_CLICK_AIR && !p.isSneaking() || e.getAction() == Action.RIGHT_CLICK_BLOCK && !p.isSneaking()) {
            if (e.hasItem() && e.getItem().hasItemMeta()) {
                ItemMeta itemMeta = e.getItem().getItemMeta();
                String stringStored = plugin.getConfig().getString("StoredInWand");
                // The stored type is read and parsed on every qualifying click, before the wand
                // name check.
                EntityType type = EntityType.valueOf(stringStored);
                if (itemMeta.getDisplayName().equals(ChatColor.DARK_PURPLE + "Wand Of Illusion") && type == EntityType.WARDEN) {
                    long currentTime = System.currentTimeMillis();
                    int cooldownSeconds = plugin.getConfig().getInt("IllusionWandWardenBoomCooldown");

                    // Elapsed time is compared in milliseconds, so the configured seconds are
                    // scaled by 1000.
                    if (cooldown.containsKey(p.getUniqueId()) &&
                            currentTime - cooldown.get(p.getUniqueId()) < cooldownSeconds * 1000) {
                        // Worked case: a 10 second cooldown used 3.2 seconds ago leaves 6800 ms,
                        // which ceil turns into 7 seconds in the message.
                        long timeLeft = (cooldownSeconds * 1000) - (currentTime - cooldown.get(p.getUniqueId()));
                        int secondsLeft = (int) Math.ceil(timeLeft / 1000.0);
                        p.sendMessage(ChatColor.YELLOW + "You can't use this ability for another " + secondsLeft + " seconds");
                    } else {
                        // The use is recorded before the effects run, so clicks that follow at
                        // once are turned away.
                        cooldown.put(p.getUniqueId(), currentTime);
                        startCooldownBar(p, cooldownSeconds);
                        Location center = p.getLocation(); // Center of the sonic boom
                        World world = center.getWorld();
                        if (world == null) return;
                        int radius = 5; // Radius of effect (blocks)

                        world.playSound(center, "minecraft:entity.warden.sonic_boom", 2.0f, 1.0f);
                        // Offsets equal to the radius on x and z spread the particles across the
                        // whole area.
                        world.spawnParticle(Particle.SONIC_BOOM, center, 100, radius, 1, radius, 0.1);
                        // The search is a box reaching five blocks each way from the player, and
                        // the player is not in it.
                        for (Entity entity : p.getNearbyEntities(radius, radius, radius)) {
                            if (entity instanceof LivingEntity livingEntity) {
                                // The damage is read from config for each entity hit.
                                int damage = plugin.getConfig().getInt("IllusionWandWardenBoomDamage");

                                livingEntity.damage(damage);
                            }
                            // Apply knockback away from the disguiser
                            Vector knockback = entity.getLocation().toVector()
                                    .subtract(center.toVector()).normalize().multiply(1.5); // 1.5 = knockback strength
                            // Knockback is applied to every entity in the box, including those
                            // that are not living and so took no damage.
                            entity.setVelocity(knockback);
                        }
                    }
                }
            }
        }
    }

}
