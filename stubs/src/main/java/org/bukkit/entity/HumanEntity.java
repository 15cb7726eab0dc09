// Stand-in for the Bukkit API (org.bukkit.entity.HumanEntity), written for this project's tests and console; not Bukkit's code.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.inventory.PlayerInventory;

public abstract class HumanEntity extends LivingEntity {
    private final PlayerInventory inventory = new PlayerInventory();

    protected HumanEntity(EntityType type, UUID uuid) {
        super(type, uuid);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }
}
