// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerArmorStandManipulateEvent), written for this project's tests and console; not Bukkit's code.
package org.bukkit.event.player;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;

/** A right-click that would swap the held item with the armor stand's item in that slot. */
public class PlayerArmorStandManipulateEvent extends PlayerInteractEntityEvent {
    private final EquipmentSlot slot;

    public PlayerArmorStandManipulateEvent(Player who, ArmorStand clicked, EquipmentSlot slot) {
        super(who, clicked);
        this.slot = slot;
    }

    @Override
    public ArmorStand getRightClicked() {
        return (ArmorStand) clicked;
    }

    public EquipmentSlot getSlot() {
        return slot;
    }
}
