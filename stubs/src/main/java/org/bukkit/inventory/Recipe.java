// Stand-in for the Bukkit API (org.bukkit.inventory.Recipe), written for this project's tests and console; not Bukkit's code.
package org.bukkit.inventory;

public interface Recipe {
    ItemStack getResult();
}
