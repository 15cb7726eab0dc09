// Stand-in for the Bukkit API (org.bukkit.inventory.Inventory), written for this project's tests and console; not Bukkit's code.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

/**
 * Numbered slots. setItem, setContents and addItem store copies; getItem and getContents hand out the stored stacks
 * themselves, so a change to such a stack shows in the inventory (as a server's mirrors do). Empty slots read as null.
 */
public class Inventory {
    private final ItemStack[] slots;

    public Inventory(int size) {
        slots = new ItemStack[size];
    }

    public int getSize() {
        return slots.length;
    }

    public ItemStack getItem(int index) {
        ItemStack item = slots[index];
        if (item != null && (item.getType() == Material.AIR || item.getAmount() <= 0)) {
            slots[index] = item = null;
        }
        return item;
    }

    public void setItem(int index, ItemStack item) {
        slots[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[slots.length];
        for (int i = 0; i < slots.length; i++) {
            contents[i] = getItem(i);
        }
        return contents;
    }

    /** Fills the slots from the array; slots past its end are emptied. */
    public void setContents(ItemStack[] items) {
        if (items.length > slots.length) {
            throw new IllegalArgumentException("Invalid inventory size (" + items.length + "); expected " + slots.length + " or less");
        }
        for (int i = 0; i < slots.length; i++) {
            setItem(i, i < items.length ? items[i] : null);
        }
    }

    /**
     * Puts each stack onto similar stacks below the material's stack size first, then into empty slots. Returns what
     * did not fit, keyed by the argument's index.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int n = 0; n < items.length; n++) {
            ItemStack item = items[n];
            int left = item.getAmount(), max = item.getMaxStackSize();
            for (int i = 0; i < slots.length && left > 0; i++) {
                ItemStack slot = getItem(i);
                if (slot != null && slot.isSimilar(item) && slot.getAmount() < max) {
                    int moved = Math.min(left, max - slot.getAmount());
                    slot.setAmount(slot.getAmount() + moved);
                    left -= moved;
                }
            }
            for (int i = 0; i < slots.length && left > 0; i++) {
                if (getItem(i) == null) {
                    ItemStack put = item.clone();
                    put.setAmount(Math.min(left, max));
                    slots[i] = put;
                    left -= put.getAmount();
                }
            }
            if (left > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(left);
                leftover.put(n, rest);
            }
        }
        return leftover;
    }

    /** True when the stacks similar to item hold at least amount items together. */
    public boolean containsAtLeast(ItemStack item, int amount) {
        if (item == null) {
            return false;
        }
        int count = 0;
        for (int i = 0; i < slots.length; i++) {
            ItemStack slot = getItem(i);
            if (item.isSimilar(slot)) {
                count += slot.getAmount();
            }
        }
        return count >= amount;
    }
}
