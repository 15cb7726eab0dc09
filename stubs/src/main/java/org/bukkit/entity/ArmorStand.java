// Stand-in for the Bukkit API (org.bukkit.entity.ArmorStand), written for this project's tests and console; not Bukkit's code.
package org.bukkit.entity;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/** A marker armor stand has no box: it can't be hit and takes no space. */
public class ArmorStand extends LivingEntity {
    private boolean marker;
    private final Map<EquipmentSlot, ItemStack> items = new EnumMap<>(EquipmentSlot.class);

    public ArmorStand() {
        super(EntityType.ARMOR_STAND);
    }

    public boolean isMarker() {
        return marker;
    }

    public void setMarker(boolean marker) {
        this.marker = marker;
    }

    /** A copy of the item in the slot, air when empty. */
    public ItemStack getItem(EquipmentSlot slot) {
        ItemStack item = items.get(slot);
        return item == null ? new ItemStack(Material.AIR, 0) : item.clone();
    }

    public void setItem(EquipmentSlot slot, ItemStack item) {
        if (item == null || item.getType() == Material.AIR) {
            items.remove(slot);
        } else {
            items.put(slot, item.clone());
        }
    }

    @Override
    public double getWidth() {
        return marker ? 0 : super.getWidth();
    }

    @Override
    public double getHeight() {
        return marker ? 0 : super.getHeight();
    }
}
