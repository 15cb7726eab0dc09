// Stand-in for the Bukkit API (org.bukkit.entity.Projectile), written for this project's tests and console; not Bukkit's code.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

/**
 * Each tick a projectile moves by its velocity, then slows (drag) and falls (gravity, unless turned off). The first
 * solid block or hittable entity on the way (a living one, alive, not the shooter nor riding it, not a marker armor
 * stand; its box grown by 0.3) gets a ProjectileHitEvent, then the projectile's own effect, and the projectile is
 * removed. One that hits nothing for 1200 ticks is removed (as if it had left the loaded world).
 */
public abstract class Projectile extends Entity {
    private ProjectileSource shooter;
    private int age;

    protected Projectile(EntityType type) {
        super(type);
    }

    public ProjectileSource getShooter() {
        return shooter;
    }

    public void setShooter(ProjectileSource shooter) {
        this.shooter = shooter;
    }

    double gravity() {
        return 0.03;
    }

    double drag() {
        return 0.99;
    }

    double launchSpeed() {
        return 1.5;
    }

    /** What the projectile does where it hit (after the event); the entity or the block is null. */
    void onHit(Entity entity, Block block, Location at) {
    }

    @Override
    public void tick() {
        super.tick();
        if (isRemoved() || !isValid()) {
            return;
        }
        if (++age > 1200) {
            remove();
            return;
        }
        Vector v = getVelocity();
        double len = v.length();
        if (len > 0) {
            Location from = getLocation();
            Vector unit = v.clone().multiply(1 / len);
            World.BlockHit blockHit = getWorld().rayBlock(from, v, len);
            double nearest = blockHit != null ? blockHit.distance() : Double.MAX_VALUE;
            Entity hit = null;
            for (Entity e : getWorld().getEntities()) {
                if (canHit(e)) {
                    double d = World.rayEntity(from, unit, len, e, 0.3);
                    if (d >= 0 && d < nearest) {
                        nearest = d;
                        hit = e;
                    }
                }
            }
            if (hit != null || blockHit != null) {
                Location at = from.add(unit.multiply(nearest));
                Block block = hit == null ? blockHit.block() : null;
                setPosition(at);
                Bukkit.getPluginManager().callEvent(new ProjectileHitEvent(this, hit, block));
                onHit(hit, block, at);
                remove();
                return;
            }
        }
        setPosition(getLocation().add(v));
        v.multiply(drag());
        if (hasGravity()) {
            v.setY(v.getY() - gravity());
        }
        setVelocity(v);
    }

    private boolean canHit(Entity e) {
        return e instanceof LivingEntity living && !living.isDead() && e != shooter
                && !(shooter instanceof Entity s && e.getVehicle() == s) && !(e instanceof ArmorStand stand && stand.isMarker());
    }
}
