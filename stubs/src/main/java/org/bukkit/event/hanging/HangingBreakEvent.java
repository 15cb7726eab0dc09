// Stand-in for the Bukkit API (org.bukkit.event.hanging.HangingBreakEvent), written for this project's tests and console; not Bukkit's code.
package org.bukkit.event.hanging;

import org.bukkit.entity.Hanging;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class HangingBreakEvent extends Event implements Cancellable {
    private final Hanging hanging;
    private boolean cancelled;

    public HangingBreakEvent(Hanging hanging) {
        this.hanging = hanging;
    }

    public Hanging getEntity() {
        return hanging;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
