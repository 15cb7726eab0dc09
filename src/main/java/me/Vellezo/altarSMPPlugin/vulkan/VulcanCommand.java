/*
 * Gives the command sender, if it is a player, a crossbow whose name, lore and model data mark it
 * as the Vulcan item. VulcanSpread recognises the bow only by the exact dark-red display name set
 * here. Changing that name's text or colour therefore stops the bow's abilities from triggering.
 */
package me.Vellezo.altarSMPPlugin.vulkan;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.components.CustomModelDataComponent;

public class VulcanCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String s, String[] strings) {

        // Non-player senders, such as the console, receive nothing and see no message.
        if (commandSender instanceof  Player p) {

            ItemStack VulcanItem = new ItemStack(Material.CROSSBOW);
            ItemMeta VulcanMeta = VulcanItem.getItemMeta();
            // This string must stay identical, colour code included, to the one VulcanSpread
            // compares against when a bow is shot.
            VulcanMeta.setDisplayName(ChatColor.DARK_RED + "Vulcan's Crossbow");

            List<String> VulcanLore = new ArrayList<>();
            VulcanLore.add(ChatColor.DARK_GRAY + "The Legendary crossbow of Vulcan.");
            VulcanLore.add(ChatColor.DARK_GRAY + "All arrows inserted in it seem to gain Flaming properties");
            VulcanLore.add("");
            VulcanLore.add(ChatColor.YELLOW + "Vulcan's Wrath " + ChatColor.GOLD + "(Crouch-RMB)");
            VulcanLore.add(ChatColor.GRAY + "Your next shot becomes an explosive fireball, destroying anything it touches.");
            VulcanLore.add(ChatColor.DARK_GRAY + "45s cooldown.");
            VulcanLore.add("");
            VulcanLore.add(ChatColor.YELLOW + "Scattershot " + ChatColor.GOLD + "(Passive)");
            VulcanLore.add(ChatColor.GRAY + "The crossbow shoots three tightly-packed arrows, with each arrow having shield-piercing properties.");
            VulcanLore.add(ChatColor.GRAY + "The middle arrow ignites the enemy on fire.");

            VulcanMeta.setLore(VulcanLore);
            VulcanMeta.setUnbreakable(true);
            // Both the integer model data and the string list "vulkan" are set, so a resource pack
            // can pick the model by either one.
            VulcanMeta.setCustomModelData(1);
            CustomModelDataComponent cmd = VulcanMeta.getCustomModelDataComponent();
            cmd.setStrings(List.of("vulkan"));
            VulcanMeta.setCustomModelDataComponent(cmd);
            VulcanItem.setItemMeta(VulcanMeta);

            p.getInventory().addItem(VulcanItem);

        }
        // Returning true for every sender means Bukkit never prints the command's usage message.
        return true;
    }
}
