// Stand-in for the Bukkit API (org.bukkit.inventory.AnvilInventory), written for this project's tests and console; not Bukkit's code.
package org.bukkit.inventory;

/** An anvil's three slots: the item, the second item and the result. */
public class AnvilInventory extends Inventory {
    public AnvilInventory() {
        super(3);
    }
}
