// Stand-in for the Bukkit API (org.bukkit.World), written for this project's tests and console; not Bukkit's code.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.DragonFireball;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Hanging;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.Warden;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.hanging.HangingBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

import standin.Effect;

/**
 * Blocks kept by position over a flat ground (grass at y 63, dirt and stone below, air from y 64 up), and the
 * entities in the world. Particles, sounds, explosions and lightning are recorded on the server.
 */
public class World {
    private record Pos(int x, int y, int z) {
    }

    /** A block that a ray reached, at that distance along the ray (host side). */
    public record BlockHit(Block block, double distance) {
    }

    private final Server server;
    private final String name;
    private final Map<Pos, Material> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public World(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    /** The entities whose boxes meet the box reaching x, y and z from the location. */
    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        return inBox(location.getX() - x, location.getY() - y, location.getZ() - z,
                location.getX() + x, location.getY() + y, location.getZ() + z, null);
    }

    /** A server can't spawn a player (nor an item, a lightning bolt: those have their own calls). */
    public Entity spawnEntity(Location location, EntityType type) {
        Entity entity = create(type);
        addEntity(entity, location);
        return entity;
    }

    public <T extends Entity> T spawn(Location location, Class<T> clazz) {
        return spawn(location, clazz, null);
    }

    /** The function sees the entity, placed but not yet in the world. */
    public <T extends Entity> T spawn(Location location, Class<T> clazz, Consumer<? super T> function) {
        EntityType type = EntityType.forClass(clazz);
        if (type == null) {
            throw new IllegalArgumentException("Cannot spawn an entity for " + clazz.getName());
        }
        T entity = clazz.cast(create(type));
        entity.setWorld(this);
        entity.setPosition(location);
        if (function != null) {
            function.accept(entity);
        }
        addEntity(entity, location);
        return entity;
    }

    /** A new entity of the type, in no world yet (host side). */
    public static Entity create(EntityType type) {
        return switch (type) {
            case ARMOR_STAND -> new ArmorStand();
            case ARROW -> new Arrow();
            case DRAGON_FIREBALL -> new DragonFireball();
            case ENDER_PEARL -> new EnderPearl();
            case FIREBALL -> new Fireball();
            case ITEM_DISPLAY -> new ItemDisplay();
            case ITEM_FRAME -> new ItemFrame();
            case SNOWBALL -> new Snowball();
            case WARDEN -> new Warden();
            case PLAYER, ITEM, LIGHTNING_BOLT ->
                    throw new IllegalArgumentException("Cannot spawn an entity for " + type.getEntityClass().getName());
            default -> new LivingEntity(type);
        };
    }

    /** An arrow flying along the direction at the speed (blocks a tick); spread is ignored (no randomness). */
    public Arrow spawnArrow(Location location, Vector direction, float speed, float spread) {
        Arrow arrow = spawn(location, Arrow.class);
        arrow.setVelocity(direction.clone().normalize().multiply(speed));
        return arrow;
    }

    /** An Item entity holding a copy of the stack, at the location (no random offset). */
    public Item dropItemNaturally(Location location, ItemStack item) {
        Item entity = new Item(item);
        addEntity(entity, location);
        return entity;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.record(new Effect("sound", sound.name(), location.clone(), null, 1, null));
    }

    public void playSound(Location location, String sound, float volume, float pitch) {
        server.record(new Effect("sound", sound, location.clone(), null, 1, null));
    }

    public void spawnParticle(Particle particle, Location location, int count) {
        spawnParticle(particle, location, count, 0, 0, 0, 0, null);
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ) {
        spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, 0, null);
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ,
                              double extra) {
        spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, extra, null);
    }

    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ,
                                 T data) {
        spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, 0, data);
    }

    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ,
                                 double extra, T data) {
        recordParticle(particle, location, count, data, null);
    }

    /** A lightning effect only: recorded, nothing is hurt or set on fire. */
    public LightningStrike strikeLightningEffect(Location location) {
        server.record(new Effect("lightning", "LIGHTNING_BOLT", location.clone(), null, 1, null));
        LightningStrike strike = new LightningStrike();
        strike.setPosition(location);
        return strike;
    }

    /** An explosion with no entity as its source: BLOCK_EXPLOSION damage. Fire is not placed. */
    public boolean createExplosion(Location location, float power, boolean setFire, boolean breakBlocks) {
        explode(location, power, breakBlocks, null);
        return true;
    }

    // ---- host side ----

    /** Checks the data against the particle's data type, as a server does, and records the particle. */
    public void recordParticle(Particle particle, Location location, int count, Object data, Player viewer) {
        if (data == null ? particle.getDataType() != Void.class : !particle.getDataType().isInstance(data)) {
            throw new IllegalArgumentException("data should be " + particle.getDataType() + " got "
                    + (data == null ? "null" : data.getClass()));
        }
        server.record(new Effect("particle", particle.name(), location.clone(), viewer, count, data));
    }

    public Material typeAt(int x, int y, int z) {
        Material type = blocks.get(new Pos(x, y, z));
        return type != null ? type : y >= 64 ? Material.AIR : y == 63 ? Material.GRASS_BLOCK : y >= 60 ? Material.DIRT : Material.STONE;
    }

    /** Sets the block; an item frame standing on a block that stops being solid breaks (HangingBreakEvent). */
    public void setTypeAt(int x, int y, int z, Material type) {
        blocks.put(new Pos(x, y, z), type);
        if (!type.isSolid()) {
            for (Entity e : getEntities()) {
                Location l = e.getLocation();
                if (e instanceof Hanging hanging && l.getBlockX() == x && l.getBlockY() - 1 == y && l.getBlockZ() == z) {
                    breakHanging(hanging, null);
                }
            }
        }
    }

    /** Fires HangingBreakEvent (ByEntity when a remover is given); unless cancelled, drops the framed item and removes it. */
    public boolean breakHanging(Hanging hanging, Entity remover) {
        HangingBreakEvent event = remover == null ? new HangingBreakEvent(hanging) : new HangingBreakByEntityEvent(hanging, remover);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled() || !hanging.isValid()) {
            return false;
        }
        if (hanging instanceof ItemFrame frame && frame.getItem().getType() != Material.AIR) {
            dropItemNaturally(frame.getLocation(), frame.getItem());
        }
        hanging.remove();
        server.print("item frame #" + hanging.getEntityId() + " broke");
        return true;
    }

    public void addEntity(Entity entity, Location location) {
        entity.setPosition(location);
        entity.setWorld(this);
        if (!entities.contains(entity)) {
            entities.add(entity);
        }
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public boolean hasEntity(Entity entity) {
        return entities.contains(entity);
    }

    /** The valid entities whose boxes overlap the given box (touching is not enough, as in Minecraft), leaving out one entity (or none). */
    public List<Entity> inBox(double minX, double minY, double minZ, double maxX, double maxY, double maxZ, Entity except) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : entities) {
            double w = e.getWidth() / 2, x = e.getX(), y = e.getY(), z = e.getZ();
            if (e != except && !e.isRemoved() && x + w > minX && x - w < maxX && y + e.getHeight() > minY && y < maxY
                    && z + w > minZ && z - w < maxZ) {
                found.add(e);
            }
        }
        return found;
    }

    /** One tick: every entity ticks, then riders are put back on their vehicles. */
    public void tick() {
        for (Entity e : getEntities()) {
            if (!e.isRemoved()) {
                e.tick();
            }
        }
        for (Entity e : getEntities()) {
            if (e.getVehicle() == null) {
                e.placePassengers();
            }
        }
    }

    /** The first solid block along the ray within the distance (a voxel walk), or null. */
    public BlockHit rayBlock(Location start, Vector direction, double maxDistance) {
        double len = direction.length();
        if (len == 0) {
            return null;
        }
        double[] p = {start.getX(), start.getY(), start.getZ()};
        double[] d = {direction.getX() / len, direction.getY() / len, direction.getZ() / len};
        int[] cell = new int[3], step = new int[3];
        double[] next = new double[3], delta = new double[3];
        for (int i = 0; i < 3; i++) {
            cell[i] = (int) Math.floor(p[i]);
            step[i] = d[i] > 0 ? 1 : -1;
            delta[i] = d[i] == 0 ? Double.POSITIVE_INFINITY : 1 / Math.abs(d[i]);
            next[i] = d[i] == 0 ? Double.POSITIVE_INFINITY : (d[i] > 0 ? cell[i] + 1 - p[i] : p[i] - cell[i]) * delta[i];
        }
        double t = 0;
        while (t <= maxDistance) {
            if (typeAt(cell[0], cell[1], cell[2]).isSolid()) {
                return new BlockHit(getBlockAt(cell[0], cell[1], cell[2]), t);
            }
            int axis = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            cell[axis] += step[axis];
            t = next[axis];
            next[axis] += delta[axis];
        }
        return null;
    }

    /**
     * Where the ray first meets the entity's box grown by the margin, as a distance along the unit direction; -1 when
     * it misses within the distance.
     */
    public static double rayEntity(Location start, Vector unit, double maxDistance, Entity e, double margin) {
        double w = e.getWidth() / 2 + margin;
        double[] min = {e.getX() - w, e.getY() - margin, e.getZ() - w};
        double[] max = {e.getX() + w, e.getY() + e.getHeight() + margin, e.getZ() + w};
        double[] o = {start.getX(), start.getY(), start.getZ()}, d = {unit.getX(), unit.getY(), unit.getZ()};
        double near = 0, far = maxDistance;
        for (int i = 0; i < 3; i++) {
            if (d[i] == 0) {
                if (o[i] < min[i] || o[i] > max[i]) {
                    return -1;
                }
            } else {
                double t1 = (min[i] - o[i]) / d[i], t2 = (max[i] - o[i]) / d[i];
                near = Math.max(near, Math.min(t1, t2));
                far = Math.min(far, Math.max(t1, t2));
                if (near > far) {
                    return -1;
                }
            }
        }
        return near;
    }

    /**
     * Minecraft's explosion: reach 2 x power; an entity at distance d takes (i*i + i) / 2 * 7 * reach + 1 with
     * i = 1 - d / reach (full exposure), and is pushed away by i. Living entities are hurt through EntityDamageEvent
     * (BLOCK_EXPLOSION) or, with a source, EntityDamageByEntityEvent (ENTITY_EXPLOSION); a dropped item loses that
     * much of its 5 health (a nether star is spared); an item frame breaks. Breaking removes the solid blocks whose
     * centres lie within power of the centre.
     */
    public void explode(Location center, float power, boolean breakBlocks, Entity source) {
        server.record(new Effect("explosion", source == null ? "BLOCK" : source.getType().name(), center.clone(), null, 1, power));
        if (power <= 0) {
            return;
        }
        double reach = 2 * power;
        for (Entity e : inBox(center.getX() - reach - 1, center.getY() - reach - 1, center.getZ() - reach - 1,
                center.getX() + reach + 1, center.getY() + reach + 1, center.getZ() + reach + 1, source)) {
            double dist = e.getLocation().distance(center) / reach;
            if (dist > 1) {
                continue;
            }
            double impact = 1 - dist;
            double damage = (int) ((impact * impact + impact) / 2 * 7 * reach + 1);
            if (e instanceof Hanging hanging) {
                breakHanging(hanging, source);
                continue;
            }
            if (!(e instanceof LivingEntity) && !(e instanceof Item)) {
                continue;
            }
            DamageCause cause = source == null ? DamageCause.BLOCK_EXPLOSION : DamageCause.ENTITY_EXPLOSION;
            EntityDamageEvent event = source == null ? new EntityDamageEvent(e, cause, damage)
                    : new EntityDamageByEntityEvent(source, e, cause, damage);
            boolean hurt;
            if (e instanceof LivingEntity living) {
                hurt = living.hurt(event);
            } else {
                Item item = (Item) e;
                if (item.isInvulnerable() || item.getItemStack().getType() == Material.NETHER_STAR) {
                    continue;
                }
                Bukkit.getPluginManager().callEvent(event);
                hurt = !event.isCancelled();
                if (hurt && item.takeDamage(event.getDamage())) {
                    item.remove();
                }
            }
            if (hurt && e.isValid()) {
                Vector away = e.getLocation().toVector().subtract(center.toVector());
                if (away.lengthSquared() > 0) {
                    e.setVelocity(e.getVelocity().add(away.normalize().multiply(impact)));
                }
            }
        }
        if (breakBlocks) {
            int r = (int) Math.ceil(power);
            for (int x = center.getBlockX() - r; x <= center.getBlockX() + r; x++) {
                for (int y = center.getBlockY() - r; y <= center.getBlockY() + r; y++) {
                    for (int z = center.getBlockZ() - r; z <= center.getBlockZ() + r; z++) {
                        double dx = x + 0.5 - center.getX(), dy = y + 0.5 - center.getY(), dz = z + 0.5 - center.getZ();
                        if (dx * dx + dy * dy + dz * dz <= power * power && typeAt(x, y, z).isSolid()) {
                            setTypeAt(x, y, z, Material.AIR);
                        }
                    }
                }
            }
        }
    }
}
