// Stand-in for the Bukkit API (org.bukkit.entity.EnderPearl), written for this project's tests and console; not Bukkit's code.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

/** Where it lands, its shooter is taken to (keeping the shooter's look). */
public class EnderPearl extends ThrowableProjectile {
    public EnderPearl() {
        super(EntityType.ENDER_PEARL, Material.ENDER_PEARL);
    }

    @Override
    void onHit(Entity entity, Block block, Location at) {
        if (getShooter() instanceof Entity shooter && shooter.isValid()) {
            Location to = at.clone();
            to.setYaw(shooter.getLocation().getYaw());
            to.setPitch(shooter.getLocation().getPitch());
            shooter.teleport(to);
        }
    }
}
