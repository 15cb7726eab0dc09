/*
 * Runs the Scythe Throw ability and the scythe's melee effect. An unsneaked right-click with the
 * Frost Scythe passes a 30-second per-player cooldown, starts a boss-bar countdown, and fires a
 * hidden snowball named "frostP" while an ItemDisplay showing the scythe model follows and spins
 * with it each tick. When that snowball hits a player, onProjectileHit applies slowness, freezing
 * and a snowflake trail and removes the projectile and its display. Separately, any melee hit on a
 * living entity while holding the scythe draws an arc of ice particles in front of the attacker.
 */
package me.Vellezo.altarSMPPlugin.frostScthye;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Display;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Transformation;
import org.bukkit.util.Vector;
import org.joml.AxisAngle4f;
import org.joml.Vector3f;

public class ScytheThrow implements Listener {
    /**
     * Last use time in epoch milliseconds per player, kept apart from Frostice's map so the two
     * abilities cool down independently.
     */
    private final HashMap<UUID, Long> cooldown;
    private final HashMap<UUID, BossBar> cooldownBars = new HashMap<>();
    private final JavaPlugin plugin;

    public ScytheThrow(JavaPlugin plugin) {
        this.cooldown = new HashMap<>();
        this.plugin = plugin;
    }

    /**
     * Same countdown as in Frostice: one run every 2 ticks subtracting 0.1, so 30 seconds take 300
     * runs while progress falls from 1.0 toward 0.
     */
    private void startCooldownBar(Player player, int cooldownSeconds) {
        // Remove any old bar first
        if (cooldownBars.containsKey(player.getUniqueId())) {
            cooldownBars.get(player.getUniqueId()).removeAll();
        }

        BossBar bar = Bukkit.createBossBar(ChatColor.AQUA + "Scythe Throw", BarColor.BLUE, BarStyle.SOLID);
        bar.addPlayer(player);
        cooldownBars.put(player.getUniqueId(), bar);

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
        }.runTaskTimer(plugin, 0, 2L);
    }

    private void applyPowderedSnowFreeze(Player victim) {
        // Get the current ticks frozen and max ticks frozen
        int currentTicks = victim.getFreezeTicks();
        // Adds to the freeze already built up rather than replacing it, then clamps: with 50
        // current and a max of 140, min(250, 140) gives 140, so part of the extra 200 ticks is
        // lost at the cap.
        int maxTicks = victim.getMaxFreezeTicks();

        // freeze them an extra 10 seconds (200 ticks)
        int addTicks = 200;

        // Apply new freeze ticks and clamp no higher than max
        victim.setFreezeTicks(Math.min(currentTicks + addTicks, maxTicks));

        // play sound
        victim.getWorld().playSound(victim.getLocation(), Sound.BLOCK_SNOW_HIT, 1.0f, 1.0f);

    }

    @EventHandler()
    public void onProjectileHit(ProjectileHitEvent e) {
        if (e.getEntityType() == EntityType.SNOWBALL) {
            Snowball snowball = (Snowball) e.getEntity();
            // Only player targets are affected; on any other hit the snowball ends by itself and
            // the follower task in onRightClick removes the display on its next run.
            if (e.getHitEntity() instanceof Player target) {
                if ("frostP".equals(snowball.getCustomName())) {

                    // Apply slowness and powdered snow freeze
                    int durationTicks = 160;
                    // Amplifier 2 is Slowness III; ambient true and particles false hide the
                    // effect's own swirl, leaving the snowflakes below as the visible sign.
                    target.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, durationTicks, 2, true, false));
                    target.getWorld().playSound(target.getLocation(), Sound.ENTITY_SKELETON_CONVERTED_TO_STRAY, 1f, 1f);

                    applyPowderedSnowFreeze(target);

                    if (e.getEntity() instanceof Snowball sb) {
                        // Removing the projectile also makes the follower task in onRightClick
                        // stop on its next run, since it checks the snowball's validity; the
                        // nearby search clears the display at once.
                        sb.remove();

                        // Remove any nearby ItemDisplay entities (the spinning scythe)
                        for (Entity nearby : sb.getWorld().getNearbyEntities(sb.getLocation(), 0.5, 0.5, 0.5)) {
                            if (nearby instanceof ItemDisplay display) {
                                display.remove();
                            }
                        }
                    }
                    new BukkitRunnable() {
                        int ticksPassed = 0;

                        @Override
                        public void run() {
                            // Runs once per tick for 160 runs, matching the slowness duration, and
                            // stops early if the target dies.
                            if (ticksPassed >= durationTicks || target.isDead()) {
                                cancel();
                                return;
                            }
                            target.getWorld().spawnParticle(
                                    Particle.SNOWFLAKE,
                                    target.getLocation().add(0, 1, 0),
                                    5,    // particle count
                                    0.2, 0.2, 0.2, // offset
                                    0.2   // speed
                            );
                            ticksPassed++;
                        }
                    }.runTaskTimer(plugin, 0, 1);

                }
            }
        }
    }

    @EventHandler()
    public void onRightClick(PlayerInteractEvent e) {
        Player p = e.getPlayer();

        // Mirror of Frostice's check: any right click in air or on a block while not sneaking.
        if ((e.getAction() == Action.RIGHT_CLICK_AIR && !p.isSneaking())
                || (e.getAction() == Action.RIGHT_CLICK_BLOCK && !p.isSneaking())) {
            if (e.hasItem() && e.getItem().hasItemMeta()) {
                ItemMeta itemMeta = e.getItem().getItemMeta();
                if (itemMeta.getDisplayName().equals(ChatColor.AQUA + "Frost Scythe")) {
                    long currentTime = System.currentTimeMillis();
                    int cooldownSeconds = 30;
                    UUID playerId = p.getUniqueId();

                    // Example: used at 0 ms and clicked at 29,500 ms leaves 500 ms, reported as 1
                    // second after rounding up.
                    if (cooldown.containsKey(playerId) && currentTime - cooldown.get(playerId) < cooldownSeconds * 1000) {
                        long timeLeft = (cooldownSeconds * 1000) - (currentTime - cooldown.get(playerId));
                        int secondsLeft = (int) Math.ceil(timeLeft / 1000.0);
                        p.sendMessage(ChatColor.YELLOW + "You can't use this ability for another " + secondsLeft + " seconds");
                        return;
                    }

                    cooldown.put(playerId,currentTime);
                    startCooldownBar(p,cooldownSeconds);

                    ItemStack FrostItem = new ItemStack(Material.NETHERITE_AXE);
                    ItemMeta FrostMeta = FrostItem.getItemMeta();
                    FrostMeta.setCustomModelData(2);
                    FrostItem.setItemMeta(FrostMeta);

                    Snowball sb = p.launchProjectile(Snowball.class);
                    sb.setShooter(p);
                    sb.setItem(FrostItem);
                    sb.setCustomName("frostP");
                    sb.setCustomNameVisible(false);
                    // The look direction is a unit vector, so the snowball moves 2 blocks per
                    // tick.
                    sb.setVelocity(p.getLocation().getDirection().multiply(2));

                    // Hidden from every player so that only the spinning display is seen in
                    // flight.
                    sb.setVisibleByDefault(false);

                    // Create sword display
                    ItemStack sword = new ItemStack(Material.NETHERITE_SWORD);
                    ItemMeta meta = sword.getItemMeta();
                    // Model data 6 matches the item FrostCommand hands out, so the thrown blade
                    // shows the held scythe's model.
                    meta.setCustomModelData(6);
                    sword.setItemMeta(meta);

                    // Spawn the ItemDisplay at snowball location
                    ItemDisplay display = p.getWorld().spawn(sb.getLocation(), ItemDisplay.class, d -> {
                        // The consumer runs before the entity is added to the world, so players
                        // never see it unconfigured.
                        d.setItemStack(sword);
                        d.setBillboard(Display.Billboard.FIXED);
                        // A one-tick interpolation makes each new transformation blend in over
                        // exactly the tick until the next update.
                        d.setInterpolationDuration(1);   // smaller = smoother
                        d.setInterpolationDelay(0);      // no delay
                        d.setTransformation(new Transformation(
                                new Vector3f(0, 0, 0),                          // translate remains same
                                new AxisAngle4f(0, 0, 1, 0),                    // left rotation = identity
                                new Vector3f(1, 1, 1),                          // normal scale
                                new AxisAngle4f(0, 0, 1, 0)                     // right rotation = identity
                        ));
                    });

                    // Movement sync (around Z axis like a blade spin)
                    new BukkitRunnable() {
                        float rotation = 0f;

                        @Override
                        public void run() {
                            // Checked first so the display disappears with the snowball whether it
                            // hit something or was removed elsewhere.
                            if (sb.isDead() || !sb.isValid()) {
                                display.remove();
                                cancel();
                                return;
                            }

                            Location loc = sb.getLocation();
                            // 0.35 radians per tick makes one full turn in about 18 ticks, just
                            // under a second at 20 ticks per second.
                            rotation += 0.35;

                            display.teleport(loc);

                            // Spin around the Z axis
                            display.setTransformation(new Transformation(
                                    new Vector3f(0, 0, 0),
                                    new AxisAngle4f(rotation, 0, 0, 1),           // Z axis = flat disc spin
                                    new Vector3f(1, 1, 1),
                                    new AxisAngle4f(0, 0, 1, 0)
                            ));
                        }
                    }.runTaskTimer(plugin, 0L, 1L); // tick rate = smoothness
                }
            }
        }
    }
    @EventHandler()
    public void onAttack(EntityDamageByEntityEvent e) {
        // Fires for every hit a player deals directly, so projectiles shot by the player do not
        // trigger the slash.
        if (!(e.getDamager() instanceof Player player)) return;
        if (!(e.getEntity() instanceof LivingEntity)) return;

        ItemStack item = player.getInventory().getItemInMainHand();
        if (item == null || !item.hasItemMeta()) return;

        if (!item.getItemMeta().hasDisplayName()) return;
        if (!item.getItemMeta().getDisplayName().equals(ChatColor.AQUA + "Frost Scythe")) return;

        spawnSlash(player);
    }

    private void spawnSlash(Player player) {
        Location start = player.getEyeLocation();
        Vector direction = start.getDirection().normalize();

        // create slash ± 35 degrees
        for (double i = -0.6; i <= 0.6; i += 0.15) {
            // rotateAroundY turns the look vector about the world's vertical axis, so the points
            // fan out sideways while keeping the look pitch, each 4 blocks from the eyes; steps of
            // 0.15 from -0.6 give about nine points.
            Vector offset = direction.clone().rotateAroundY(i).multiply(4);
            Location particleLoc = start.clone().add(offset);

            // BLOCK particles need block data, here ice, to choose their texture.
            player.getWorld().spawnParticle(
                    Particle.BLOCK,
                    particleLoc,
                    10,
                    0.1, 0.1, 0.1,
                    0.1,
                    Material.ICE.createBlockData()
            );
        }
    }
}
