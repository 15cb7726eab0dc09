/*
 * Gives the sending player a clay ball named "Weapon Handle" in red with custom model data 2.
 * Other senders get nothing, and the command always returns true.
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

public class WeaponHandle implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {

        if(commandSender instanceof Player){
            Player p=(Player) commandSender;

            ItemStack handle=new ItemStack(Material.CLAY_BALL);
            ItemMeta handleMeta=handle.getItemMeta();
            handleMeta.setDisplayName(ChatColor.RED+"Weapon Handle");
            // The clay-ball items use 1 for Warden's Heart, 2 here and 3 for Vulkan Skull. Keeping
            // the numbers distinct lets a resource pack tell them apart.
            handleMeta.setCustomModelData(2);

            handle.setItemMeta(handleMeta);

            p.getInventory().addItem(handle);
        }

        return true;
    }
}
