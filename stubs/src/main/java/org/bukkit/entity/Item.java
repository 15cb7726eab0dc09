// Stand-in for the Bukkit API (org.bukkit.entity.Item), written for this project's tests and console; not Bukkit's code.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

/** A dropped item. Like Minecraft's, it has 5 health that only explosions take here. */
public class Item extends Entity {
    private final ItemStack stack;
    private double health = 5;

    public Item(ItemStack stack) {
        super(EntityType.ITEM);
        this.stack = stack.clone();
    }

    /** The stack itself (changes show on the item). */
    public ItemStack getItemStack() {
        return stack;
    }

    /** Takes the damage; true when the item is destroyed (host side). */
    public boolean takeDamage(double damage) {
        health -= damage;
        return health <= 0;
    }
}
