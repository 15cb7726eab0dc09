// Stand-in for the Bukkit API (org.bukkit.Sound), written for this project's tests and console; not Bukkit's code.
package org.bukkit;

public enum Sound {
    BLOCK_SNOW_HIT, ENTITY_BLAZE_SHOOT, ENTITY_ELDER_GUARDIAN_CURSE, ENTITY_ENDER_DRAGON_HURT,
    ENTITY_MAGMA_CUBE_DEATH, ENTITY_SKELETON_CONVERTED_TO_STRAY, ENTITY_SKELETON_HURT, ENTITY_ZOMBIE_INFECT
}
