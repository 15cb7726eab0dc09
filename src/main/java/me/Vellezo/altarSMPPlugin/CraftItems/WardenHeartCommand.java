/*
 * Gives the sending player one Warden's Heart with the same name and custom model data 1 as the
 * Warden death drop in WardenHeart. Both copies therefore stack together, and both are caught by
 * that class's right-click guard.
 */
package me.Vellezo.altarSMPPlugin.CraftItems;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class WardenHeartCommand implements CommandExecutor {



    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {

        // Console and other non-player senders skip straight to return true, so no usage message
        // is shown.
        if(commandSender instanceof Player){
            Player p=(Player) commandSender;

            ItemStack WardenHeart=new ItemStack(Material.CLAY_BALL);
            ItemMeta meta=WardenHeart.getItemMeta();
            meta.setDisplayName(ChatColor.DARK_GREEN+"Warden's Heart");
            meta.setCustomModelData(1);
            WardenHeart.setItemMeta(meta);

            p.getInventory().addItem(WardenHeart);
        }

        return true;
    }
}
