/*
 * Gives the sending player a clay ball named "Vulkan Skull" in dark red with custom model data 3.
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

public class VulkanHead implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {

        if(commandSender instanceof Player){
            Player p=(Player) commandSender;

            ItemStack vulkanHead=new ItemStack(Material.CLAY_BALL);
            ItemMeta VulkanHeadMeta=vulkanHead.getItemMeta();
            VulkanHeadMeta.setDisplayName(ChatColor.DARK_RED+"Vulkan Skull");
            // Weapon Handle uses 2 and Warden's Heart uses 1 on the same clay ball base, so this
            // number is what lets a resource pack give each item its own look.
            VulkanHeadMeta.setCustomModelData(3);

            vulkanHead.setItemMeta(VulkanHeadMeta);

            p.getInventory().addItem(vulkanHead);
        }

        return true;
    }
}
