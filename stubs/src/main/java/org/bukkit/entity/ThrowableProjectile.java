// Stand-in for the Bukkit API (org.bukkit.entity.ThrowableProjectile), written for this project's tests and console; not Bukkit's code.
package org.bukkit.entity;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/** A thrown projectile showing an item. */
public abstract class ThrowableProjectile extends Projectile {
    private ItemStack item;

    protected ThrowableProjectile(EntityType type, Material item) {
        super(type);
        this.item = new ItemStack(item);
    }

    public void setItem(ItemStack item) {
        this.item = item.clone();
    }
}
