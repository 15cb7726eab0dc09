// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerItemHeldEvent), written for this project's tests and console; not Bukkit's code.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/** Fired before the held slot changes, so handlers still see the old main-hand item. */
public class PlayerItemHeldEvent extends PlayerEvent implements Cancellable {
    private final int previous, current;
    private boolean cancelled;

    public PlayerItemHeldEvent(Player player, int previous, int current) {
        super(player);
        this.previous = previous;
        this.current = current;
    }

    public int getNewSlot() {
        return current;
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
