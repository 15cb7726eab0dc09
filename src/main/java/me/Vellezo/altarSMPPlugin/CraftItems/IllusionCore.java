/*
 * Gives the sending player one heavy core renamed to a dark-purple "Illusion Core". Only players
 * receive it; other senders get nothing, and the command always returns true, so no usage message
 * is shown.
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

public class IllusionCore implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        if(commandSender instanceof Player){
            Player p=(Player) commandSender;

            ItemStack illusionCore=new ItemStack(Material.HEAVY_CORE);
            ItemMeta CoreMeta=illusionCore.getItemMeta();
            // The colour code is part of the name, so any code that recognises this item must
            // compare against the same colour-prefixed string.
            CoreMeta.setDisplayName(ChatColor.DARK_PURPLE+"Illusion Core");


            illusionCore.setItemMeta(CoreMeta);

            p.getInventory().addItem(illusionCore);
        }

        return true;
    }
}
