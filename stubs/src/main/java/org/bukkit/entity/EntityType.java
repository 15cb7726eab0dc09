// Stand-in for the Bukkit API (org.bukkit.entity.EntityType), written for this project's tests and console; not Bukkit's code.
package org.bukkit.entity;

/** The entity types the plug-in and the host use, with their class, box (width, height) and default max health. */
public enum EntityType {
    ARMOR_STAND(ArmorStand.class, 0.5, 1.975, 20),
    ARROW(Arrow.class, 0.5, 0.5, 0),
    DRAGON_FIREBALL(DragonFireball.class, 1, 1, 0),
    ELDER_GUARDIAN(LivingEntity.class, 1.9975, 1.9975, 80),
    ENDER_DRAGON(LivingEntity.class, 16, 8, 200),
    ENDER_PEARL(EnderPearl.class, 0.25, 0.25, 0),
    ENDERMAN(LivingEntity.class, 0.6, 2.9, 40),
    FIREBALL(Fireball.class, 1, 1, 0),
    ITEM(Item.class, 0.25, 0.25, 0),
    ITEM_DISPLAY(ItemDisplay.class, 0, 0, 0),
    ITEM_FRAME(ItemFrame.class, 0.75, 0.75, 0),
    LIGHTNING_BOLT(LightningStrike.class, 0, 0, 0),
    PLAYER(Player.class, 0.6, 1.8, 20),
    SKELETON(LivingEntity.class, 0.6, 1.99, 20),
    SNOWBALL(Snowball.class, 0.25, 0.25, 0),
    WARDEN(Warden.class, 0.9, 2.9, 500),
    ZOMBIE(LivingEntity.class, 0.6, 1.95, 20);

    private final Class<? extends Entity> entityClass;
    private final double width, height, maxHealth;

    EntityType(Class<? extends Entity> entityClass, double width, double height, double maxHealth) {
        this.entityClass = entityClass;
        this.width = width;
        this.height = height;
        this.maxHealth = maxHealth;
    }

    public Class<? extends Entity> getEntityClass() {
        return entityClass;
    }

    // ---- host side ----

    public double width() {
        return width;
    }

    public double height() {
        return height;
    }

    public double maxHealth() {
        return maxHealth;
    }

    /** The type whose class is exactly this one (LivingEntity itself names no single type), or null. */
    public static EntityType forClass(Class<?> clazz) {
        for (EntityType t : values()) {
            if (t.entityClass == clazz && clazz != LivingEntity.class) {
                return t;
            }
        }
        return null;
    }
}
