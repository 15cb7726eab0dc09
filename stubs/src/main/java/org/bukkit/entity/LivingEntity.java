// Stand-in for the Bukkit API (org.bukkit.entity.LivingEntity), written for this project's tests and console; not Bukkit's code.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.attribute.Attributable;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.block.Block;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;

/**
 * A mob (or, through Player, a player): health under the max-health attribute, damage through the damage events,
 * death, potion effects that run out, look and eye, and projectiles it launches. A player who hurt it (directly, with
 * a projectile or with a projectile's explosion) is its killer for 100 ticks after the last such hit, as in Minecraft.
 */
public class LivingEntity extends Entity implements Attributable, ProjectileSource {
    private final AttributeInstance maxHealth;
    private double health;
    private boolean dead, ai = true, collidable = true, invisible;
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private Player lastHurtBy;
    private int lastHurtByTime;

    public LivingEntity(EntityType type) {
        this(type, UUID.randomUUID());
    }

    protected LivingEntity(EntityType type, UUID uuid) {
        super(type, uuid);
        maxHealth = new AttributeInstance(Attribute.MAX_HEALTH, type.maxHealth());
        health = type.maxHealth();
    }

    @Override
    public AttributeInstance getAttribute(Attribute attribute) {
        return attribute == Attribute.MAX_HEALTH ? maxHealth : null;
    }

    public double getHealth() {
        return health;
    }

    /** Damage with no source: EntityDamageEvent, cause CUSTOM. */
    public void damage(double amount) {
        hurt(new EntityDamageEvent(this, DamageCause.CUSTOM, amount));
    }

    /** Damage from an entity: EntityDamageByEntityEvent, cause ENTITY_ATTACK. */
    public void damage(double amount, Entity source) {
        hurt(source == null ? new EntityDamageEvent(this, DamageCause.CUSTOM, amount)
                : new EntityDamageByEntityEvent(source, this, DamageCause.ENTITY_ATTACK, amount));
    }

    public Player getKiller() {
        return lastHurtBy;
    }

    @Override
    public boolean isDead() {
        return dead || super.isDead();
    }

    /**
     * As in Minecraft: a stronger effect replaces a weaker one, and an equal one replaces it when it lasts longer;
     * false when nothing changed.
     */
    public boolean addPotionEffect(PotionEffect effect) {
        PotionEffect old = effects.get(effect.getType());
        if (old != null && (effect.getAmplifier() < old.getAmplifier()
                || effect.getAmplifier() == old.getAmplifier() && effect.getDuration() <= old.getDuration())) {
            return false;
        }
        effects.put(effect.getType(), effect);
        return true;
    }

    public PotionEffect getPotionEffect(PotionEffectType type) {
        return effects.get(type);
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return List.copyOf(effects.values());
    }

    /** 0.85 of the height, as for most mobs. */
    public double getEyeHeight() {
        return getHeight() * 0.85;
    }

    public Location getEyeLocation() {
        return getLocation().add(0, getEyeHeight(), 0);
    }

    /** The first solid block along the look, from the eye, within the distance; null when none. */
    public Block getTargetBlockExact(int maxDistance) {
        Location eye = getEyeLocation();
        World.BlockHit hit = getWorld().rayBlock(eye, eye.getDirection(), maxDistance);
        return hit == null ? null : hit.block();
    }

    /** Shot from the eye along the look, by this entity, at the projectile's usual speed. */
    public <T extends Projectile> T launchProjectile(Class<? extends T> projectile) {
        EntityType type = EntityType.forClass(projectile);
        if (type == null) {
            throw new IllegalArgumentException("Cannot launch " + projectile.getName());
        }
        T p = projectile.cast(World.create(type));
        p.setShooter(this);
        Location eye = getEyeLocation();
        p.setVelocity(eye.getDirection().multiply(p.launchSpeed()));
        getWorld().addEntity(p, eye);
        return p;
    }

    public boolean hasAI() {
        return ai;
    }

    public void setAI(boolean ai) {
        this.ai = ai;
    }

    public boolean isCollidable() {
        return collidable;
    }

    public void setCollidable(boolean collidable) {
        this.collidable = collidable;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    // ---- host side ----

    /**
     * Fires the damage event and, unless it is cancelled, takes its damage; nothing happens (and no event fires) for
     * a dead, removed or invulnerable entity. True when the damage was taken.
     */
    public boolean hurt(EntityDamageEvent event) {
        if (isDead() || isInvulnerable()) {
            return false;
        }
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled() || isDead()) {
            return false;
        }
        Entity cause = event instanceof EntityDamageByEntityEvent e ? e.getDamager() : null;
        if (cause instanceof Projectile p && p.getShooter() instanceof Entity shooter) {
            cause = shooter;
        }
        if (cause instanceof Player player && player != this) {
            lastHurtBy = player;
            lastHurtByTime = 100;
        }
        health = Math.max(0, health - event.getDamage());
        if (health == 0) {
            die();
        }
        return true;
    }

    /**
     * Death: EntityDeathEvent (PlayerDeathEvent, with the player's whole inventory as drops, for a player), then the
     * drops are dropped here; a mob is removed, a player stays dead.
     */
    private void die() {
        dead = true;
        health = 0;
        effects.clear();
        setFireTicks(0);
        List<ItemStack> drops = new ArrayList<>();
        EntityDeathEvent event;
        if (this instanceof Player p) {
            for (ItemStack item : p.getInventory().getContents()) {
                if (item != null) {
                    drops.add(item);
                }
            }
            if (p.getInventory().getItemInOffHand().getType() != Material.AIR) {
                drops.add(p.getInventory().getItemInOffHand());
            }
            p.getInventory().setContents(new ItemStack[0]);
            p.getInventory().setItemInOffHand(null);
            event = new PlayerDeathEvent(p, drops);
        } else {
            event = new EntityDeathEvent(this, drops);
        }
        Bukkit.getServer().print(this + " died" + (lastHurtBy != null ? ", killed by " + lastHurtBy.getName() : ""));
        Bukkit.getPluginManager().callEvent(event);
        for (ItemStack item : event.getDrops()) {
            if (item != null && item.getType() != Material.AIR) {
                getWorld().dropItemNaturally(getLocation(), item);
            }
        }
        if (!(this instanceof Player)) {
            remove();
        }
    }

    /** Alive again at full health, with no killer, fire or freeze (a player's respawn). */
    protected void revive() {
        dead = false;
        health = maxHealth.getValue();
        lastHurtBy = null;
        setFireTicks(0);
        setFreezeTicks(0);
    }

    @Override
    public void tick() {
        super.tick();
        if (isDead()) {
            return;
        }
        for (PotionEffect e : List.copyOf(effects.values())) {
            if (e.getDuration() == -1) {
                continue;
            }
            if (e.getDuration() <= 1) {
                effects.remove(e.getType());
            } else {
                effects.put(e.getType(), new PotionEffect(e.getType(), e.getDuration() - 1, e.getAmplifier(), e.isAmbient(), e.hasParticles()));
            }
        }
        if (lastHurtByTime > 0 && --lastHurtByTime == 0) {
            lastHurtBy = null;
        }
        health = Math.min(health, maxHealth.getValue());
    }
}
