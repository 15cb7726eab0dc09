package me.Vellezo.altarSMPPlugin.CraftItems;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The Weapon Handle can't be used on blocks, as WardenHeart keeps the Warden's Heart from them.
 */
public class NoPlaceHandle implements Listener {
    @EventHandler
    public void handleUse(PlayerInteractEvent e){
        if(e.getAction()== Action.RIGHT_CLICK_BLOCK && e.hasItem() && e.getItem().hasItemMeta()){
            ItemMeta itemMeta=e.getItem().getItemMeta();
            if(itemMeta.hasDisplayName() && itemMeta.getDisplayName().equals(ChatColor.RED+"Weapon Handle")){
                e.setCancelled(true);
            }
        }
    }
}
