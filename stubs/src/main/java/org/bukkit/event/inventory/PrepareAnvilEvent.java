// Stand-in for the Bukkit API (org.bukkit.event.inventory.PrepareAnvilEvent), written for this project's tests and console; not Bukkit's code.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.ItemStack;

/** The anvil's result is being shown; handlers may change it. */
public class PrepareAnvilEvent extends Event {
    private final AnvilInventory inventory;
    private ItemStack result;

    public PrepareAnvilEvent(AnvilInventory inventory, ItemStack result) {
        this.inventory = inventory;
        this.result = result;
    }

    public AnvilInventory getInventory() {
        return inventory;
    }

    public ItemStack getResult() {
        return result;
    }

    public void setResult(ItemStack result) {
        this.result = result;
    }
}
