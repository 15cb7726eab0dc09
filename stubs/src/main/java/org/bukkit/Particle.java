// Stand-in for the Bukkit API (org.bukkit.Particle), written for this project's tests and console; not Bukkit's code.
package org.bukkit;

import org.bukkit.block.data.BlockData;

public enum Particle {
    BLOCK(BlockData.class), CAMPFIRE_COSY_SMOKE, DRAGON_BREATH, DRIPPING_LAVA, ELDER_GUARDIAN, END_ROD, FLAME,
    SMOKE, SNOWFLAKE, SONIC_BOOM, SOUL_FIRE_FLAME;

    private final Class<?> dataType;

    Particle() {
        this(Void.class);
    }

    Particle(Class<?> dataType) {
        this.dataType = dataType;
    }

    /** The class of the data a spawn must pass, Void.class when it takes none. */
    public Class<?> getDataType() {
        return dataType;
    }
}
