// Stand-in for the Bukkit API (org.bukkit.entity.Snowball), written for this project's tests and console; not Bukkit's code.
package org.bukkit.entity;

import org.bukkit.Material;

/** Hits do nothing more than the hit event. */
public class Snowball extends ThrowableProjectile {
    public Snowball() {
        super(EntityType.SNOWBALL, Material.SNOWBALL);
    }
}
