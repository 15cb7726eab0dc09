// Stand-in for the Bukkit API (org.bukkit.event.hanging.HangingBreakByEntityEvent), written for this project's tests and console; not Bukkit's code.
package org.bukkit.event.hanging;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Hanging;

public class HangingBreakByEntityEvent extends HangingBreakEvent {
    private final Entity remover;

    public HangingBreakByEntityEvent(Hanging hanging, Entity remover) {
        super(hanging);
        this.remover = remover;
    }
}
