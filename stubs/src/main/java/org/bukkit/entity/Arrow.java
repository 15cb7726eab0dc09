// Stand-in for the Bukkit API (org.bukkit.entity.Arrow), written for this project's tests and console; not Bukkit's code.
package org.bukkit.entity;

public class Arrow extends AbstractArrow {
    public Arrow() {
        super(EntityType.ARROW);
    }
}
