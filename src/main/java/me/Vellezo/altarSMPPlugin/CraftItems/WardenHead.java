/*
 * Gives the sending player a leather helmet renamed to a dark-green "Warden Head". Other senders
 * get nothing, and the command always returns true.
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

public class WardenHead implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        if(commandSender instanceof Player){
            Player p=(Player) commandSender;

            // Unlike the clay-ball items, no custom model data is set, so apart from its name this
            // looks like a plain leather helmet.
            ItemStack wardenHead=new ItemStack(Material.LEATHER_HELMET);
            ItemMeta HeadMeta=wardenHead.getItemMeta();
            HeadMeta.setDisplayName(ChatColor.DARK_GREEN+"Warden Head");


            wardenHead.setItemMeta(HeadMeta);

            p.getInventory().addItem(wardenHead);
        }

        return true;
    }
}
