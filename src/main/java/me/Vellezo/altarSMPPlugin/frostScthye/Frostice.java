/*
 * Runs the Command of Ice ability: a sneaking right-click with the Frost Scythe passes a 45-second
 * per-player cooldown, starts a boss-bar countdown, and spawns three snowballs that hover above
 * the player before being fired along the player's view. The snowballs carry the name
 * "frosticecube", which onProjectileHit uses to pick them out of all snowball hits, while
 * ScytheThrow's listener sees the same hits and filters by its own name. Sneaking alone separates
 * this ability from ScytheThrow's throw on the same click, and each class keeps its own cooldown
 * and bar maps.
 */
package me.Vellezo.altarSMPPlugin.frostScthye;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Entity;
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
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class Frostice implements Listener {
    /**
     * Last activation time in epoch milliseconds per player; entries are overwritten on each use
     * and never removed.
     */
    private final HashMap<UUID, Long> cooldown;
    private final HashMap<UUID, BossBar> cooldownBars = new HashMap<>();
    private final JavaPlugin plugin;

    public Frostice(JavaPlugin plugin) {
        this.cooldown = new HashMap<>();
        this.plugin = plugin;
    }


    @EventHandler
    public void onProjectileHit(ProjectileHitEvent e) {
        if (e.getEntityType() == EntityType.SNOWBALL) {
            Block block = e.getHitBlock();
            Entity entity = e.getHitEntity();
            Snowball snowball = (Snowball) e.getEntity();
            // Only snowballs named by launchHoveringSnowballs pass; any other snowball hit is
            // ignored.
            if ("frosticecube".equals(snowball.getCustomName())) {
                double ScythePower = plugin.getConfig().getDouble("ScythePower");
                if (block != null) {
                    Location center = snowball.getLocation();
                    // Every player within a box 1 block each way of the snowball's hit point takes
                    // damage (a box on the block's corner would only touch a player standing on it).
                    // The shooter is not excluded.
                    for (Entity hit : center.getWorld().getNearbyEntities(center, 1, 1, 1)) {
                        if (hit instanceof Player player) {
                            player.damage(ScythePower);
                        }
                    }

                    // explosion effect only (no damage, no fire)
                    block.getWorld().createExplosion(block.getLocation(), 0F, false, false);

                    // snowflake burst
                    block.getWorld().spawnParticle(
                            Particle.SNOWFLAKE,
                            block.getLocation().add(0, 2, 0),
                            20, 0.1, 0.1, 0.1
                    );
                }else if (entity != null) {
                    // Here the damage box is centred on the hit entity's feet rather than on the
                    // snowball, so a hit player is inside it, as is the shooter if standing within
                    // 1 block.
                    Location center = entity.getLocation();
                    for (Entity hit : center.getWorld().getNearbyEntities(center, 1, 1, 1)) {
                        if (hit instanceof Player player) {
                            player.damage(ScythePower);
                        }
                    }

                    // explosion effect only (no damage, no fire)
                    entity.getWorld().createExplosion(entity.getLocation(), 0F, false, false);

                    // snowflake burst
                    entity.getWorld().spawnParticle(
                            Particle.SNOWFLAKE,
                            entity.getLocation().add(0, 2, 0),
                            20, 0.1, 0.1, 0.1
                    );
                }

            }
        }
    }

    /**
     * Builds the volley: amount sets the count, delayTicks how long they hover (40 ticks is about
     * 2 seconds at 20 ticks per second), and speed scales the unit look vector into the launch
     * velocity.
     */
    private void launchHoveringSnowballs(Player player, int amount, int delayTicks, double speed) {
        ItemStack FrostItem = new ItemStack(Material.SNOWBALL);
        ItemMeta FrostMeta = FrostItem.getItemMeta();
        FrostMeta.setCustomModelData(1);
        FrostItem.setItemMeta(FrostMeta);

        List<Snowball> snowballs = new ArrayList<>();
        Location spawnLoc = player.getLocation().add(0, 4, 0); // center hover above player

        // Spawn snowballs in a horizontal line
        for (int i = 0; i < amount; i++) {
            // Centres the row on the player: with amount 3, i - 1 gives -1, 0, 1, so offsets -0.5,
            // 0, 0.5; the timer below respaces them to -2, 0, 2 from its first run.
            double offsetX = (i - (amount - 1) / 2.0) * 0.5; // space them left to right
            double offsetZ = 0;

            Location sbLoc = spawnLoc.clone().add(offsetX, 0, offsetZ);

            Snowball sb = player.getWorld().spawn(sbLoc, Snowball.class);
            sb.setShooter(player);
            sb.setVelocity(new Vector(0, 0, 0)); // freeze them
            sb.setItem(FrostItem); // set custom item/model
            // onProjectileHit identifies these snowballs by this name, so the two strings must
            // match.
            sb.setCustomName("frosticecube");
            sb.setCustomNameVisible(false);
            snowballs.add(sb);
        }

        new BukkitRunnable() {
            int ticksPassed = 0;

            @Override
            public void run() {
                // Counted before the check below, so with delayTicks 40 the snowballs are fired on
                // the 40th run.
                ticksPassed++;

                // Keep the line positioned above the player
                for (int i = 0; i < snowballs.size(); i++) {
                    Snowball sb = snowballs.get(i);
                    if (sb.isDead()) continue;

                    double offsetX = (i - (snowballs.size() - 1) / 2.0) * 2;
                    double offsetZ = 0;

                    Location loc = player.getLocation().add(offsetX, 4, offsetZ);
                    // Teleporting every tick and zeroing velocity cancels gravity and drift,
                    // keeping the row 4 blocks above the player as they move.
                    sb.teleport(loc);
                    sb.setVelocity(new Vector(0, 0, 0));

                    player.getWorld().spawnParticle(
                            Particle.SNOWFLAKE,
                            loc,
                            5,     // amount
                            0.1, 0.1, 0.1
                    );
                }

                // After delay, shoot in player's direction
                if (ticksPassed >= delayTicks) {
                    for (Snowball sb : snowballs) {
                        if (!sb.isDead()) {
                            // All snowballs get the same look vector scaled by speed, so they fly
                            // out in parallel and keep their 2-block spacing.
                            sb.setVelocity(player.getLocation().getDirection().multiply(speed));
                        }
                    }
                    // Cancelling after the launch stops the repositioning; without it the
                    // snowballs would be pulled back above the player on every tick.
                    cancel();
                }
            }
        }.runTaskTimer(plugin, 0, 1L);
    }

    private void startCooldownBar(Player player, int cooldownSeconds) {
        // Remove any old bar first
        if (cooldownBars.containsKey(player.getUniqueId())) {
            // removeAll only hides the old bar; its timer keeps running until its own countdown
            // ends.
            cooldownBars.get(player.getUniqueId()).removeAll();
        }

        BossBar bar = Bukkit.createBossBar(ChatColor.AQUA + "Command of Ice", BarColor.BLUE, BarStyle.SOLID);
        bar.addPlayer(player);
        cooldownBars.put(player.getUniqueId(), bar);

        new BukkitRunnable() {
            double timeLeft = cooldownSeconds;

            @Override
            public void run() {
                // Checked before setProgress so the value passed never drops below zero, which
                // setProgress rejects.
                if (timeLeft <= 0) {
                    bar.removeAll();
                    cooldownBars.remove(player.getUniqueId());
                    cancel();
                    return;
                }
                bar.setProgress(timeLeft / cooldownSeconds);
                // The task runs every 2 ticks, one tenth of a second at 20 ticks per second, so
                // subtracting 0.1 tracks real seconds: 45 seconds take 450 runs, 900 ticks.
                timeLeft -= 0.1;
            }
        }.runTaskTimer(plugin, 0, 2L);
    }

    @EventHandler()
    public void onRightClick(PlayerInteractEvent e) {
        Player p = e.getPlayer();

        // Fires on right clicks in air or on a block only while sneaking; unsneaked clicks belong
        // to ScytheThrow.
        if ((e.getAction() == Action.RIGHT_CLICK_AIR && p.isSneaking())
                || (e.getAction() == Action.RIGHT_CLICK_BLOCK && p.isSneaking())) {
            if (e.hasItem() && e.getItem().hasItemMeta()) {
                ItemMeta itemMeta = e.getItem().getItemMeta();
                // The item is recognised only by its colored display name as set by FrostCommand.
                if (itemMeta.getDisplayName().equals(ChatColor.AQUA + "Frost Scythe")) {
                    long currentTime = System.currentTimeMillis();
                    int cooldownSeconds = 45;
                    UUID playerId = p.getUniqueId();

                    // Example: used at 0 ms and clicked again at 44,200 ms, 44,200 is below
                    // 45,000, so 800 ms remain and ceil(0.8) reports 1 second.
                    if (cooldown.containsKey(playerId) && currentTime - cooldown.get(playerId) < cooldownSeconds * 1000) {
                        long timeLeft = (cooldownSeconds * 1000) - (currentTime - cooldown.get(playerId));
                        int secondsLeft = (int) Math.ceil(timeLeft / 1000.0);
                        p.sendMessage(ChatColor.YELLOW + "You can't use this ability for another " + secondsLeft + " seconds");
                        return;
                    }

                    cooldown.put(playerId,currentTime);
                    startCooldownBar(p,cooldownSeconds);

                    launchHoveringSnowballs(p, 3, 40, 2.0);

                }
            }

        }
    }
}
