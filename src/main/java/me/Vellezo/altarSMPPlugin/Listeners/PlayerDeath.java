/*
 * On every player death, plays a lightning strike at the death location as a visual effect only.
 */
package me.Vellezo.altarSMPPlugin.Listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class PlayerDeath implements Listener {
    @EventHandler
    public void death(PlayerDeathEvent e) {
        e.getEntity().getWorld().strikeLightningEffect(e.getEntity().getLocation());
    }
}
