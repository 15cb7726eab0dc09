/*
 * Stops everyone from crafting stripped warped and stripped crimson hyphae by cancelling the craft
 * event and telling the crafter in red.
 */
package me.Vellezo.altarSMPPlugin.CraftItems;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;

public class LimitAltarUse implements Listener {

    @EventHandler
    public void craft(CraftItemEvent e){
        // Only the recipe's result type is checked, so any recipe that produces either material is
        // refused, whatever its ingredients.
        ItemStack crafted= e.getRecipe().getResult();
        Player p=(Player) e.getWhoClicked();
        if(crafted.getType()== Material.STRIPPED_WARPED_HYPHAE || crafted.getType()== Material.STRIPPED_CRIMSON_HYPHAE) {
            e.setCancelled(true);
            p.sendMessage(ChatColor.RED+"You can't craft this item");
        }
    }
}
