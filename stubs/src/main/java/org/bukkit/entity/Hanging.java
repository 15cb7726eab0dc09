// Stand-in for the Bukkit API (org.bukkit.entity.Hanging), written for this project's tests and console; not Bukkit's code.
package org.bukkit.entity;

/** An entity that hangs on (here: stands on) the block below it. */
public abstract class Hanging extends Entity {
    protected Hanging(EntityType type) {
        super(type);
    }
}
