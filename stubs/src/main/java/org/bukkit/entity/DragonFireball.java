// Stand-in for the Bukkit API (org.bukkit.entity.DragonFireball), written for this project's tests and console; not Bukkit's code.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.block.Block;

/** Explodes where it hits like a fireball (no direct hit damage). Minecraft's leaves a breath cloud instead. */
public class DragonFireball extends Fireball {
    public DragonFireball() {
        super(EntityType.DRAGON_FIREBALL);
    }

    @Override
    void onHit(Entity entity, Block block, Location at) {
        getWorld().explode(at, getYield(), true, this);
    }
}
