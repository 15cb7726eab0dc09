// Stand-in for the Bukkit API (org.bukkit.entity.Fireball), written for this project's tests and console; not Bukkit's code.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.util.Vector;

/**
 * Flies straight (no gravity, no drag). Where it hits it explodes with its yield (1 unless set), breaking blocks,
 * the fireball being the explosion's source; an entity hit directly first takes 6 (cause PROJECTILE). Fire is not placed.
 */
public class Fireball extends Projectile {
    private float yield = 1;
    private boolean incendiary = true;

    public Fireball() {
        this(EntityType.FIREBALL);
    }

    protected Fireball(EntityType type) {
        super(type);
    }

    /** Turns the flight along the direction, keeping the speed (1 when still). */
    public void setDirection(Vector direction) {
        double speed = getVelocity().length();
        setVelocity(direction.clone().normalize().multiply(speed > 0 ? speed : 1));
    }

    public float getYield() {
        return yield;
    }

    public void setYield(float yield) {
        this.yield = yield;
    }

    public void setIsIncendiary(boolean incendiary) {
        this.incendiary = incendiary;
    }

    @Override
    double gravity() {
        return 0;
    }

    @Override
    double drag() {
        return 1;
    }

    @Override
    double launchSpeed() {
        return 1;
    }

    @Override
    void onHit(Entity entity, Block block, Location at) {
        if (entity instanceof LivingEntity living) {
            living.hurt(new EntityDamageByEntityEvent(this, living, DamageCause.PROJECTILE, 6));
        }
        getWorld().explode(at, yield, true, this);
    }
}
