// Stand-in for the Bukkit API (org.bukkit.entity.Warden), written for this project's tests and console; not Bukkit's code.
package org.bukkit.entity;

public class Warden extends LivingEntity {
    public Warden() {
        super(EntityType.WARDEN);
    }
}
