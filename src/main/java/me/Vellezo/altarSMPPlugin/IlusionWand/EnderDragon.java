/*
 * Gives the Wand Of Illusion a dragon ability: when the config key StoredInWand names
 * ENDER_DRAGON, a non-sneaking right-click fires a dragon fireball where the player looks.
 * onRightClick checks the wand name, the stored type and a per-player cooldown kept in memory,
 * then records the use and calls startCooldownBar. startCooldownBar shows a purple boss bar that
 * drains over the cooldown. If StoredInWand is absent, the ability does nothing.
 */
package me.Vellezo.altarSMPPlugin.IlusionWand;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Particle;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.DragonFireball;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class EnderDragon implements Listener {

    private final JavaPlugin plugin;
    /**
     * Maps each player UUID to the millisecond time of their last fireball; entries are only ever
     * overwritten.
     */
    private final HashMap<UUID, Long> cooldown = new HashMap<>();
    private final HashMap<UUID, BossBar> cooldownBars = new HashMap<>();

    public EnderDragon(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Any earlier bar for the player loses its viewers before the new one is stored under the same
     * UUID.
     */
    private void startCooldownBar(Player player, int cooldownSeconds) {
        //delete previous Bar if exists
        if (cooldownBars.containsKey(player.getUniqueId())) {
            cooldownBars.get(player.getUniqueId()).removeAll();
        }

        //create a new boss bar
        BossBar bar = Bukkit.createBossBar(ChatColor.DARK_PURPLE + "Dragon's Breath", BarColor.PURPLE, BarStyle.SOLID);
        bar.addPlayer(player);
        cooldownBars.put(player.getUniqueId(), bar);

        //animate
        new BukkitRunnable() {
            double timeLeft = cooldownSeconds;

            @Override
            public void run() {
                // The 0.1 step matches the 2-tick period, 0.1 s at 20 ticks per second, so a
                // 10-second cooldown drains in about 100 runs. A cooldown of 0 ends on the first
                // run, before any division.
                if (timeLeft <= 0) {
                    bar.removeAll();  //remove bossbar
                    cooldownBars.remove(player.getUniqueId());
                    cancel();
                    return;
                }

                //decrease
                bar.setProgress(timeLeft / cooldownSeconds);
                timeLeft -= 0.1;  //decrement by 0.1 seconds every run
            }
        }.runTaskTimer(plugin, 0L, 2L);  //run every 2 ticks
    }

    @EventHandler
    public void onRightClick(PlayerInteractEvent e) {
        Player p = e.getPlayer();

        if ((e.getAction() == Action.RIGHT_CLICK_AIR && !p.isSneaking()
                || e.getAction() == Action.RIGHT_CLICK_BLOCK && !p.isSneaking()) && e.hasItem() && e.getItem().hasItemMeta()) {
            ItemMeta itemMeta = e.getItem().getItemMeta();
            String stringStored = plugin.getConfig().getString("StoredInWand");
            // A missing key would give null, which valueOf cannot take, so the whole ability is
            // skipped.
            if (stringStored != null) {
                EntityType type = EntityType.valueOf(stringStored);

                if (itemMeta.getDisplayName().equals(ChatColor.DARK_PURPLE + "Wand Of Illusion") && type == EntityType.ENDER_DRAGON) {

                    long currentTime = System.currentTimeMillis();

                    int cooldownSeconds = plugin.getConfig().getInt("IllusionWandEnderDragonCooldown");

                    // With a 10-second cooldown and a last use 3.05 s ago, timeLeft is 10000 -
                    // 3050 = 6950 ms, which is reported as ceil(6.95) = 7 seconds.
                    if (cooldown.containsKey(p.getUniqueId()) && (currentTime - cooldown.get(p.getUniqueId())) < cooldownSeconds * 1000) {
                        long timeLeft = (cooldownSeconds * 1000) - (currentTime - cooldown.get(p.getUniqueId()));
                        int secondsLeft = (int) Math.ceil(timeLeft / 1000.0);

                        p.sendMessage(ChatColor.YELLOW + "You can't use this ability for another " + secondsLeft + " seconds");
                    } else {
                        cooldown.put(p.getUniqueId(), currentTime);

                        startCooldownBar(p, cooldownSeconds);
                        
                        //particle and spawning projectile in front of the player
                        p.getWorld().spawnParticle(Particle.DRAGON_BREATH, p.getLocation(), 20, 0.5, 0.5, 0.5);

                        DragonFireball dragonFireball = p.launchProjectile(DragonFireball.class);
                        // The direction is a unit vector, so the fireball is sent along the
                        // player's look at 1.5 blocks per tick.
                        dragonFireball.setVelocity(p.getLocation().getDirection().multiply(1.5));

                    }

                }
            }
        }
    }
}
