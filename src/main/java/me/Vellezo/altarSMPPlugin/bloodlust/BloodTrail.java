/*
 * Lets a player who right-clicks without sneaking while holding the red-named "Bloodlust" item
 * turn invisible for 10 seconds, once per minute, if the configured BloodlustLevel is at least 3.
 * onRightClick checks the trigger and the cooldown, starts a 60-second boss bar and calls
 * makePlayerCompletelyInvisible. That method hides the player from the others online and adds them
 * to invisiblePlayers. While a player is in that set, the damage, hit and entity-interact handlers
 * cancel their events, and each move leaves a red particle trail. A task scheduled 200 ticks later
 * takes the player out of the set and shows them again.
 */
package me.Vellezo.altarSMPPlugin.bloodlust;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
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
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

@SuppressWarnings("ALL")
public class BloodTrail implements Listener {
    private final HashMap<UUID, Long> cooldown = new HashMap<>();
    private final JavaPlugin plugin;
    /**
     * Holds Player objects, not UUIDs, and is the one flag every handler below checks; entries
     * leave through the delayed task in makePlayerCompletelyInvisible.
     */
    private final Set<Player> invisiblePlayers = new HashSet<>();
    private final HashMap<UUID, BossBar> cooldownBars = new HashMap<>();

    public BloodTrail(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    private void startCooldownBar(Player player, int cooldownSeconds) {
        if (cooldownBars.containsKey(player.getUniqueId())) {
            cooldownBars.get(player.getUniqueId()).removeAll();
        }

        BossBar bar = Bukkit.createBossBar(ChatColor.RED + "Blood Trail", BarColor.RED, BarStyle.SOLID);
        bar.addPlayer(player);
        cooldownBars.put(player.getUniqueId(), bar);

        // Takes 0.1 off every 2 ticks, so 60 seconds takes about 600 runs, or 1200 ticks.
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

    public void makePlayerCompletelyInvisible(Player player) {
        invisiblePlayers.add(player);

        for (Player other : Bukkit.getOnlinePlayers()) {
            // The player is left out, since they need no hiding from themselves.
            if (!other.equals(player)) {
                other.hidePlayer(plugin, player);
            }
        }

        // 200 ticks is 10 seconds at 20 ticks per second, while the cooldown bar keeps counting
        // the full 60 seconds.
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            invisiblePlayers.remove(player);
            for (Player other : Bukkit.getOnlinePlayers()) {
                if (!other.equals(player)) {
                    other.showPlayer(plugin, player);
                }
            }
        }, 200);
    }

    @EventHandler
    public void onDamage(EntityDamageEvent event) {
        // Cancels damage of every cause, so the player cannot be hurt while in the set.
        if (event.getEntity() instanceof Player player && invisiblePlayers.contains(player)) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onHit(EntityDamageByEntityEvent event) {
        if (event.getDamager() instanceof Player player) {
            // Cancels the hidden player's direct hits, so they cannot attack while hidden.
            if (invisiblePlayers.contains(player)) {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractEntityEvent event) {
        // Blocks right-click interaction with entities while the effect lasts.
        if (invisiblePlayers.contains(event.getPlayer())) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void move(PlayerMoveEvent e) {
        Player person = e.getPlayer();
        // Move events also fire when the player only turns their head, so the trail can appear
        // even while they stand still.
        if (invisiblePlayers.contains(e.getPlayer())) {
            person.getWorld().spawnParticle(
                    Particle.BLOCK,
                    person.getLocation(),
                    10,
                    0.1, 0.1, 0.1,
                    Material.REDSTONE_BLOCK.createBlockData()
            );
        }
    }

    @EventHandler
    public void onRightClick(PlayerInteractEvent e) {
        Player p = e.getPlayer();
        int BloodlustLevel = plugin.getConfig().getInt("BloodlustLevel");
        if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
            // Requires not sneaking, which leaves crouch-right-click to Blood Hook.
            if (!p.isSneaking() && BloodlustLevel >= 3 && e.hasItem() && e.getItem().hasItemMeta()
                    && e.getItem().getItemMeta().hasDisplayName() && e.getItem().getItemMeta().getDisplayName()
                    .equals(ChatColor.RED + "Bloodlust")) {
                if (!cooldown.containsKey(p.getUniqueId())) {
                    cooldown.put(p.getUniqueId(), System.currentTimeMillis());
                    startCooldownBar(p, 60);
                    makePlayerCompletelyInvisible(p);
                    p.getWorld().playSound(p.getLocation(), Sound.ENTITY_MAGMA_CUBE_DEATH, 1.0F, 1.0F);
                } else {
                    long timeElapsed = (System.currentTimeMillis() - cooldown.get(p.getUniqueId()));
                    // The full 60 seconds (60,000 ms) must have passed since the stored use time
                    // before the ability fires again.
                    if (timeElapsed >= 60 * 1000) {
                        cooldown.put(p.getUniqueId(), System.currentTimeMillis());
                        startCooldownBar(p, 60);
                        makePlayerCompletelyInvisible(p);
                        p.getWorld().playSound(p.getLocation(), Sound.ENTITY_MAGMA_CUBE_DEATH, 1.0F, 1.0F);
                    } else {
                        // Integer division floors the elapsed seconds, so 45,300 ms elapsed shows
                        // 60 - 45 = 15 seconds.
                        int seconds = Math.toIntExact(60 - timeElapsed / 1000);
                        p.sendMessage(ChatColor.YELLOW + "You can't use this ability for another " + seconds + " seconds");
                    }
                }
            }
        }
    }
}
