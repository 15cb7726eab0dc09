package me.Vellezo.altarSMPPlugin.altars;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.hanging.HangingBreakEvent;

/**
 * Altars can't be broken: the stripped warped hyphae pedestal, the item frame standing on one and
 * the framed holder item all stay.
 */
public class NoBreakAltars implements Listener {

    @EventHandler
    public void onBlockBreak(BlockBreakEvent e) {
        if (e.getBlock().getType() == Material.STRIPPED_WARPED_HYPHAE) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onFrameBreak(HangingBreakEvent e) {
        if (isAltarFrame(e.getEntity())) {
            e.setCancelled(true);
        }
    }

    /**
     * A hit on a frame knocks its item out; on an altar frame it is cancelled.
     */
    @EventHandler
    public void onFrameHit(EntityDamageByEntityEvent e) {
        if (isAltarFrame(e.getEntity())) {
            e.setCancelled(true);
        }
    }

    // The altar commands place the frame on top of the pedestal, so the block below it is hyphae.
    public static boolean isAltarFrame(Entity entity) {
        return entity instanceof ItemFrame frame
                && frame.getLocation().clone().add(0, -1, 0).getBlock().getType() == Material.STRIPPED_WARPED_HYPHAE;
    }
}
