// Stand-in for the Bukkit API (org.bukkit.entity.LightningStrike), written for this project's tests and console; not Bukkit's code.
package org.bukkit.entity;

/** The bolt of a lightning effect; it is not added to the world. */
public class LightningStrike extends Entity {
    public LightningStrike() {
        super(EntityType.LIGHTNING_BOLT);
    }
}
