// Stand-in for the Bukkit API (org.bukkit.inventory.EquipmentSlot), written for this project's tests and console; not Bukkit's code.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND
}
