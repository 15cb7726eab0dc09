/*
 * Makes every Warden death drop one Warden's Heart at the body, and stops that item from being
 * used on blocks. The drop builds the same item as WardenHeartCommand, while the right-click guard
 * recognises it by display name alone.
 */
package me.Vellezo.altarSMPPlugin.CraftItems;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Warden;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class WardenHeart implements Listener {
    @EventHandler
    public void SculkUse(PlayerInteractEvent e){

        if(e.getAction()== Action.RIGHT_CLICK_BLOCK && e.hasItem() && e.getItem().hasItemMeta()){
            ItemMeta itemMeta=e.getItem().getItemMeta();
                // Cancelling stops the block interaction for any item with this exact name,
                // whatever its material.
                if(itemMeta.hasDisplayName() && itemMeta.getDisplayName().equals(ChatColor.DARK_GREEN+"Warden's Heart")){
                    e.setCancelled(true);
                }
        }

    }

    @EventHandler
    public void wardenDeath(EntityDeathEvent e){

        if (e.getEntity() instanceof Warden w){

            World world=w.getWorld();
            Location loc=w.getLocation();

            ItemStack item=new ItemStack(Material.CLAY_BALL);
            ItemMeta meta=item.getItemMeta();
            meta.setDisplayName(ChatColor.DARK_GREEN+"Warden's Heart");
            meta.setCustomModelData(1);
            item.setItemMeta(meta);

            // dropItemNaturally scatters the item slightly around the location. The Warden's
            // normal drops are left as they are.
            world.dropItemNaturally(loc,item);
        }

    }

}
