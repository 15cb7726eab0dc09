// Stand-in for the Bukkit API (org.bukkit.entity.ItemDisplay), written for this project's tests and console; not Bukkit's code.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public class ItemDisplay extends Display {
    private ItemStack item;

    public ItemDisplay() {
        super(EntityType.ITEM_DISPLAY);
    }

    public ItemStack getItemStack() {
        return item == null ? null : item.clone();
    }

    public void setItemStack(ItemStack item) {
        this.item = item == null ? null : item.clone();
    }
}
