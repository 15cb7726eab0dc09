// Stand-in for the Bukkit API (org.bukkit.projectiles.ProjectileSource), written for this project's tests and console; not Bukkit's code.
package org.bukkit.projectiles;

/** What can shoot a projectile: here, living entities. */
public interface ProjectileSource {
}
