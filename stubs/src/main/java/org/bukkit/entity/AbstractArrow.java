// Stand-in for the Bukkit API (org.bukkit.entity.AbstractArrow), written for this project's tests and console; not Bukkit's code.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;

/**
 * An arrow deals ceil(speed x damage) (damage 2 unless set) to a living entity it hits, through an
 * EntityDamageByEntityEvent (cause PROJECTILE); a burning arrow sets what it hurt on fire for 100 ticks. No random
 * critical bonus.
 */
public abstract class AbstractArrow extends Projectile {
    public enum PickupStatus {
        DISALLOWED, ALLOWED, CREATIVE_ONLY
    }

    private final double damage = 2;
    private int knockbackStrength;
    private boolean critical;
    private PickupStatus pickupStatus = PickupStatus.ALLOWED;

    protected AbstractArrow(EntityType type) {
        super(type);
    }

    public double getDamage() {
        return damage;
    }

    public void setKnockbackStrength(int strength) {
        knockbackStrength = strength;
    }

    public void setCritical(boolean critical) {
        this.critical = critical;
    }

    public void setPickupStatus(PickupStatus status) {
        pickupStatus = status;
    }

    @Override
    double gravity() {
        return 0.05;
    }

    @Override
    double launchSpeed() {
        return 3;
    }

    @Override
    void onHit(Entity entity, Block block, Location at) {
        if (entity instanceof LivingEntity living) {
            double dealt = Math.ceil(getVelocity().length() * damage);
            if (living.hurt(new EntityDamageByEntityEvent(this, living, DamageCause.PROJECTILE, dealt)) && getFireTicks() > 0) {
                living.setFireTicks(Math.max(living.getFireTicks(), 100));
            }
        }
    }
}
