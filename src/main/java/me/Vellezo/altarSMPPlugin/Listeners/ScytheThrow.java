/*
 * Gives the "Frost Scythe" a thrown ability with a per-player cooldown. Right-clicking without
 * sneaking while holding an item whose display name is exactly the aqua "Frost Scythe" launches a
 * fast snowball named "frostP" that shows a frost model. The name "frostP" is the only link
 * between the throw handler and the hit handler. A player hit by such a snowball gets Slowness
 * III, and a repeating task shows snowflakes above them while it lasts. The anvil listener forces
 * that same display name onto items with the "frost" key.
 */
package me.Vellezo.altarSMPPlugin.Listeners;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.components.CustomModelDataComponent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class ScytheThrow implements Listener {

    // Här sparar vi spelarnas ID och skriver ner när de senast använde kastbara lien
    private final HashMap<UUID,Long> cooldown = new HashMap<>();
    /**
     * Used only to schedule the per-tick particle task.
     */
    private final JavaPlugin plugin;

    public ScytheThrow(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onProjectileHit(ProjectileHitEvent e){
        // The entity type is checked before the cast to Snowball, so the cast cannot fail.
        if (e.getEntityType() == org.bukkit.entity.EntityType.SNOWBALL){
            Snowball snowball = (Snowball) e.getEntity();
            if (e.getHitEntity() instanceof Player) {

                Player target = (Player) e.getHitEntity();

                // Snowballs that are not tagged as frost throws are ignored.
                if ("frostP".equals(snowball.getCustomName())) {

                    // 160 ticks at 20 ticks per second is 8 seconds, shared by the effect and the
                    // particle loop.
                    final int durationTicks = 160;

                    // Amplifier 2 is level III; ambient is true and particles are false, so the
                    // snowflakes below are the visible sign of the effect.
                    target.addPotionEffect(new org.bukkit.potion.PotionEffect(
                            org.bukkit.potion.PotionEffectType.SLOWNESS, durationTicks, 2, true, false));

                    new BukkitRunnable() {
                        int ticksPassed = 0;

                        @Override
                        public void run() {
                            // The task runs once per tick, so it stops after 160 runs, when the
                            // effect ends, or earlier if the target dies.
                            if (ticksPassed >= durationTicks || target.isDead()) {
                                cancel();
                                return;
                            }

                            // Spawn particles around the player
                            target.getWorld().spawnParticle(
                                    org.bukkit.Particle.SNOWFLAKE,
                                    target.getLocation().add(0, 1, 0), // 1 block above the feet
                                    5, 0.2, 0.2, 0.2);

                            ticksPassed++;
                        }
                    }.runTaskTimer(plugin, 0L, 1L); // 1 tick = 0.05 seconds
                }
            }
        }
    }


    @EventHandler
    public void onRightClick(PlayerInteractEvent e){
        Player p = e.getPlayer();
        Location loc = p.getLocation();
        // Any right click, on air or on a block, counts; sneaking players and left clicks skip the
        // ability.
        if ((e.getAction() == Action.RIGHT_CLICK_AIR && !(p.isSneaking()) || e.getAction() == Action.RIGHT_CLICK_BLOCK && !(p.isSneaking()))){
            if (e.hasItem() && e.getItem().hasItemMeta()){
                ItemMeta itemMeta = e.getItem().getItemMeta();
                String itemDisplayName = itemMeta.getDisplayName();
                // The match is on the exact coloured display name, so a name without the aqua
                // colour code does not count.
                if(itemDisplayName.equals(ChatColor.AQUA+"Frost Scythe")) {
                    long currentTime = System.currentTimeMillis();
                    int cooldownSeconds = 30; // Hur lång cooldown

                    UUID playerId = p.getUniqueId();
                    // For example, after a throw at time 0, a click at 29,999 ms is refused and
                    // one at 30,000 ms is allowed; a first use has no entry and always passes.
                    if (!cooldown.containsKey(playerId) || currentTime - cooldown.get(playerId) >= cooldownSeconds * 1000) {
                        cooldown.put(playerId, currentTime); // Spara när användaren använde lien
                        // This item only sets what the snowball looks like in flight, using the
                        // "flatfrost" model string.
                        ItemStack FrostItem = new ItemStack(Material.NETHERITE_SWORD);
                        ItemMeta FrostMeta = FrostItem.getItemMeta();
                        CustomModelDataComponent cmd = FrostMeta.getCustomModelDataComponent();
                        cmd.setStrings(List.of("flatfrost"));
                        FrostMeta.setCustomModelDataComponent(cmd);
                        FrostItem.setItemMeta(FrostMeta);

                        Snowball sb = p.launchProjectile(Snowball.class);
                        sb.setShooter(p);
                        sb.setItem(FrostItem);
                        sb.setCustomName("frostP");
                        sb.setCustomNameVisible(false);
                        // The launch speed is replaced with the look direction scaled by 2.
                        sb.setVelocity(p.getLocation().getDirection().multiply(2));
                    } else {
                        // For example, a throw 12,400 ms ago leaves 17,600 ms, which rounds up to
                        // 18 seconds.
                        long timeLeft = (cooldownSeconds * 1000) - (currentTime - cooldown.get(playerId));
                        int secondsLeft = (int) Math.ceil(timeLeft / 1000.0);
                        p.sendMessage(ChatColor.YELLOW+"You can't use this ability for another " + secondsLeft + " seconds");
                    }
                }
            }
        }
    }
}
