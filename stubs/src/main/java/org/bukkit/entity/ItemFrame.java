// Stand-in for the Bukkit API (org.bukkit.entity.ItemFrame), written for this project's tests and console; not Bukkit's code.
package org.bukkit.entity;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/** Holds one item (a copy of one of the stack given). */
public class ItemFrame extends Hanging {
    private ItemStack item;

    public ItemFrame() {
        super(EntityType.ITEM_FRAME);
    }

    /** A copy of the framed item, air when empty. */
    public ItemStack getItem() {
        return item == null ? new ItemStack(Material.AIR, 0) : item.clone();
    }

    public void setItem(ItemStack item) {
        if (item == null || item.getType() == Material.AIR) {
            this.item = null;
        } else {
            this.item = item.clone();
            this.item.setAmount(1);
        }
    }
}
