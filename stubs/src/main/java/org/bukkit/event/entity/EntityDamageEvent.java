// Stand-in for the Bukkit API (org.bukkit.event.entity.EntityDamageEvent), written for this project's tests and console; not Bukkit's code.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

/** Damage about to be dealt; no armour or other modifiers here, so the final damage is the damage. */
public class EntityDamageEvent extends EntityEvent implements Cancellable {
    public enum DamageCause {
        CUSTOM, ENTITY_ATTACK, PROJECTILE, BLOCK_EXPLOSION, ENTITY_EXPLOSION
    }

    /** The parts that make up the final damage; none applies here, as the class comment says. */
    public enum DamageModifier {
        BLOCKING
    }

    private final DamageCause cause;
    private double damage;
    private boolean cancelled;

    public EntityDamageEvent(Entity damagee, DamageCause cause, double damage) {
        super(damagee);
        this.cause = cause;
        this.damage = damage;
    }

    public DamageCause getCause() {
        return cause;
    }

    public double getDamage() {
        return damage;
    }

    public void setDamage(double damage) {
        this.damage = damage;
    }

    public boolean isApplicable(DamageModifier type) {
        return false;
    }

    public void setDamage(DamageModifier type, double damage) {
        throw new UnsupportedOperationException(type + " is not applicable");
    }

    public double getFinalDamage() {
        return damage;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
