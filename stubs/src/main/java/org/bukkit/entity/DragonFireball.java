// Stand-in for the Bukkit API (org.bukkit.entity.DragonFireball), written for this project's tests and console; not Bukkit's code.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.block.Block;

/**
 * Flies like a fireball, but where it hits it is only removed: nothing breaks and nobody is hurt. Minecraft's
 * leaves a breath cloud there, which this stand-in does not make.
 */
public class DragonFireball extends Fireball {
    public DragonFireball() {
        super(EntityType.DRAGON_FIREBALL);
    }

    @Override
    void onHit(Entity entity, Block block, Location at) {
    }
}
