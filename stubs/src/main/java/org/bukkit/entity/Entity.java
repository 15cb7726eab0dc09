// Stand-in for the Bukkit API (org.bukkit.entity.Entity), written for this project's tests and console; not Bukkit's code.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

/**
 * Any entity: position and look, velocity, names, flags, scoreboard tags, passengers (kept on top of their vehicle),
 * fire and freeze ticks. Each tick fire ticks fall by 1 and freeze ticks by 2, as in Minecraft away from powder snow.
 */
public class Entity {
    private final EntityType type;
    private final int id;
    private final UUID uuid;
    private World world;
    private double x, y, z;
    private float yaw, pitch;
    private Vector velocity = new Vector(0, 0, 0);
    private String customName;
    private boolean customNameVisible, gravity = true, invulnerable, persistent, silent, visibleByDefault = true, removed;
    private final Set<String> tags = new LinkedHashSet<>();
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private int fireTicks, freezeTicks;

    public Entity(EntityType type) {
        this(type, UUID.randomUUID());
    }

    protected Entity(EntityType type, UUID uuid) {
        this.type = type;
        this.uuid = uuid;
        this.id = Bukkit.getServer().nextEntityId();
    }

    public int getEntityId() {
        return id;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public EntityType getType() {
        return type;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world, x, y, z, yaw, pitch);
    }

    public Vector getVelocity() {
        return velocity.clone();
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity.clone();
    }

    public double getWidth() {
        return type.width();
    }

    public double getHeight() {
        return type.height();
    }

    /** Leaves any vehicle, then moves there with its passengers; false for a removed entity. */
    public boolean teleport(Location location) {
        if (removed) {
            return false;
        }
        leaveVehicle();
        setPosition(location);
        return true;
    }

    /** The custom name, or the type's name ("Armor Stand"). */
    public String getName() {
        if (customName != null) {
            return customName;
        }
        StringBuilder name = new StringBuilder();
        for (String word : type.name().split("_")) {
            name.append(name.length() > 0 ? " " : "").append(word.charAt(0)).append(word.substring(1).toLowerCase(Locale.ROOT));
        }
        return name.toString();
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String name) {
        customName = name;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public void setCustomNameVisible(boolean flag) {
        customNameVisible = flag;
    }

    public boolean hasGravity() {
        return gravity;
    }

    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean flag) {
        invulnerable = flag;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean flag) {
        silent = flag;
    }

    public boolean isVisibleByDefault() {
        return visibleByDefault;
    }

    public void setVisibleByDefault(boolean visible) {
        visibleByDefault = visible;
    }

    /** The entity's own tag set. */
    public Set<String> getScoreboardTags() {
        return tags;
    }

    /** At most 1024 tags, as in Minecraft. */
    public boolean addScoreboardTag(String tag) {
        return tags.size() < 1024 && tags.add(tag);
    }

    public boolean removeScoreboardTag(String tag) {
        return tags.remove(tag);
    }

    public List<Entity> getPassengers() {
        return List.copyOf(passengers);
    }

    /** The passenger leaves any other vehicle and rides on top of this one. */
    public boolean addPassenger(Entity passenger) {
        if (passenger == this) {
            throw new IllegalArgumentException("Entity cannot ride itself.");
        }
        for (Entity v = this; v != null; v = v.vehicle) {
            if (v == passenger) {
                return false;
            }
        }
        passenger.leaveVehicle();
        passenger.vehicle = this;
        passengers.add(passenger);
        placePassengers();
        return true;
    }

    public Entity getVehicle() {
        return vehicle;
    }

    /** Gets off the vehicle; false when riding none. */
    public boolean leaveVehicle() {
        if (vehicle == null) {
            return false;
        }
        vehicle.passengers.remove(this);
        vehicle = null;
        return true;
    }

    /** Leaves the world for good; passengers get off and stay where they are. */
    public void remove() {
        removed = true;
        for (Entity p : List.copyOf(passengers)) {
            p.leaveVehicle();
        }
        leaveVehicle();
        if (world != null) {
            world.removeEntity(this);
        }
    }

    public boolean isDead() {
        return removed;
    }

    public boolean isValid() {
        return !isDead() && world != null && world.hasEntity(this);
    }

    /** The entities whose boxes meet this entity's box grown by x, y and z; not this one. */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        double w = getWidth() / 2;
        return world.inBox(this.x - w - x, this.y - y, this.z - w - z, this.x + w + x, this.y + getHeight() + y, this.z + w + z, this);
    }

    public int getFireTicks() {
        return fireTicks;
    }

    public void setFireTicks(int ticks) {
        fireTicks = ticks;
    }

    public int getFreezeTicks() {
        return freezeTicks;
    }

    public void setFreezeTicks(int ticks) {
        if (ticks < 0) {
            throw new IllegalArgumentException("Ticks (" + ticks + ") cannot be less than 0");
        }
        freezeTicks = ticks;
    }

    public int getMaxFreezeTicks() {
        return 140;
    }

    @Override
    public String toString() {
        return org.bukkit.ChatColor.stripColor(getName()) + " #" + id;
    }

    // ---- host side ----

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setWorld(World world) {
        this.world = world;
    }

    /** Moves there (with the look of the location), passengers along; no event. */
    public void setPosition(Location l) {
        x = l.getX();
        y = l.getY();
        z = l.getZ();
        yaw = l.getYaw();
        pitch = l.getPitch();
        placePassengers();
    }

    /** Puts the passengers on top of this entity, and theirs on them. */
    public void placePassengers() {
        for (Entity p : passengers) {
            p.x = x;
            p.y = y + getHeight();
            p.z = z;
            p.placePassengers();
        }
    }

    public void tick() {
        if (fireTicks > 0) {
            fireTicks--;
        }
        freezeTicks = Math.max(0, freezeTicks - 2);
    }
}
