/*
 * Replaces each shot a player fires from the Vulcan crossbow with a flame particle beam and three
 * arrows, then changes the damage those arrows deal to players. onCrossbowShoot matches the bow by
 * display name, cancels the normal shot, draws the beam and spawns a centre arrow plus two arrows
 * turned 5 degrees to each side. Every spawned arrow is added to ignoreShieldArrows. onArrowHit
 * removes that entry on the arrow's first damage event, cancels shield blocking when the target is
 * a player and adds bonus damage from the config.
 */
package me.Vellezo.altarSMPPlugin.vulkan;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class VulcanSpread implements Listener {

    private final JavaPlugin plugin;


    public VulcanSpread(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Holds arrows spawned by shootArrow until their first damage event; being in this set is the
     * only thing that marks an arrow as a Vulcan arrow.
     */
    private final Set<Arrow> ignoreShieldArrows = new HashSet<>();

    @EventHandler
    public void onCrossbowShoot(EntityShootBowEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (event.getBow() == null) return;

        ItemStack bow = event.getBow();
        if (!bow.hasItemMeta()) return;
        if (!bow.getItemMeta().hasDisplayName()) return;
        // The name must equal the one VulcanCommand sets, colour code included, or the bow fires
        // as an ordinary crossbow.
        if (!bow.getItemMeta().getDisplayName().equals(ChatColor.DARK_RED + "Vulcan's Crossbow")) return;
        {
            // Cancel default shot
            event.setCancelled(true);

            // Play sound
            player.getWorld().playSound(player.getLocation(), Sound.ENTITY_ENDER_DRAGON_HURT, 1.0f, 1.0f);
            fireBeam(player);

            // Shoot 3 arrows
            shootTripleArrow(player);
        }
    }

    /**
     * Draws a 10-block line from the eye along the view direction, one point every 0.2 blocks
     * (about 50 points). Each point spawns 3 flame and 3 soul fire particles, scattered up to 1
     * block per axis with zero speed. This is visual only and hits nothing.
     */
    public void fireBeam(Player p) {
        Location start = p.getEyeLocation();
        Vector direction = start.getDirection().normalize();
        double beamDistance = 10.0; // số block
        double step = 0.2; // khoảng cách mỗi particle

        for (double i = 0; i < beamDistance; i += step) {
            Location point = start.clone().add(direction.clone().multiply(i));
            p.getWorld().spawnParticle(Particle.FLAME, point, 3, 1, 1, 1, 0);
            p.getWorld().spawnParticle(Particle.SOUL_FIRE_FLAME, point, 3, 1, 1, 1, 0);
        }
    }

    private void shootTripleArrow(Player player) {
        Location eye = player.getEyeLocation();
        Vector direction = eye.getDirection().normalize();

        double spreadAngle = 5.0; // degrees

        // Example: when looking along +Z (0,0,1), a turn of -5 degrees gives about (0.087, 0,
        // 0.996). Only X and Z change, so pitch and length are kept.
        Vector leftDir = rotateAroundY(direction, Math.toRadians(-spreadAngle));
        Vector rightDir = rotateAroundY(direction, Math.toRadians(spreadAngle));

        // Middle arrow is on fire
        shootArrow(player, direction, true);
        // Side arrows are not on fire
        shootArrow(player, leftDir, false);
        shootArrow(player, rightDir, false);
    }

    private void shootArrow(Player shooter, Vector direction, boolean onFire) {
        // The direction is a unit vector, so the arrow spawns one block ahead of the eye and not
        // inside the shooter.
        Location spawn = shooter.getEyeLocation().add(direction);
        // A speed of 3.0 with a spread of 0 sends each arrow exactly along its given direction,
        // with no random scatter.
        Arrow arrow = shooter.getWorld().spawnArrow(spawn, direction, 3.0f, 0.0f);

        arrow.setShooter(shooter);
        arrow.setKnockbackStrength(0);
        arrow.setCritical(true);
        arrow.setPickupStatus(AbstractArrow.PickupStatus.DISALLOWED);

        // Mark this arrow as shield-piercing
        ignoreShieldArrows.add(arrow);

        if (onFire) {
            // 1000 ticks is 50 seconds at 20 ticks per second.
            arrow.setFireTicks(1000); // Flaming arrow effect
        }
    }

    // Math helper: rotate vector v around Y axis by angle (in radians)
    private Vector rotateAroundY(Vector v, double angle) {
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        double x = v.getX() * cos - v.getZ() * sin;
        double z = v.getX() * sin + v.getZ() * cos;
        return new Vector(x, v.getY(), z);
    }

    @EventHandler
    public void onArrowHit(EntityDamageByEntityEvent event) {
        if (!(event.getDamager() instanceof Arrow arrow)) return;

        // The entry is removed on the first hit against any entity, so each arrow gets this
        // handling at most once.
        if (!ignoreShieldArrows.contains(arrow)) return;

        // Remove from set after hit
        ignoreShieldArrows.remove(arrow);

        // Non-player targets still lose the marker but get no blocking change and no bonus damage.
        if (!(event.getEntity() instanceof Player target)) return;

        // Apply damage without blocking: the shield's share is taken off, armour still counts once
        if (event.isApplicable(EntityDamageEvent.DamageModifier.BLOCKING)) event.setDamage(EntityDamageEvent.DamageModifier.BLOCKING, 0);
        // Un-cancelling lets the hit apply even if an earlier listener cancelled the event.
        event.setCancelled(false);

        // Extra damage from config
        Entity entity = event.getEntity();
        // getInt returns 0 when the key is missing, which gives no bonus. The bonus is dealt as a
        // separate damage call on top of the arrow's own hit.
        int VulcanArrowBonusDamage = plugin.getConfig().getInt("VulcanArrowBonusDamage");
        if (entity instanceof LivingEntity) {
            ((LivingEntity) entity).damage(VulcanArrowBonusDamage);
        }
    }
}
