// Stand-in for the Bukkit API (org.bukkit.inventory.PlayerInventory), written for this project's tests and console; not Bukkit's code.
package org.bukkit.inventory;

import org.bukkit.Material;

/** The 36 storage slots (0 to 8 the hotbar) plus the off hand; the main hand is the held hotbar slot. */
public class PlayerInventory extends Inventory {
    private ItemStack offHand;
    private int heldSlot;

    public PlayerInventory() {
        super(36);
    }

    /** The held stack itself, or an empty air stack (never null). */
    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(heldSlot);
        return item != null ? item : new ItemStack(Material.AIR, 0);
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(heldSlot, item);
    }

    public ItemStack getItemInOffHand() {
        if (offHand != null && (offHand.getType() == Material.AIR || offHand.getAmount() <= 0)) {
            offHand = null;
        }
        return offHand != null ? offHand : new ItemStack(Material.AIR, 0);
    }

    public void setItemInOffHand(ItemStack item) {
        offHand = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    public int getHeldItemSlot() {
        return heldSlot;
    }

    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) {
            throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        }
        heldSlot = slot;
    }
}
