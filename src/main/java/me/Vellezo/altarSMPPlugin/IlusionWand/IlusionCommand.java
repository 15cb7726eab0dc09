/*
 * Gives the sending player one Wand of Illusion. The wand is a netherite sword whose dark purple
 * display name is the exact string that WandDisguise, Warden and kill compare against to recognise
 * it. The lore only describes the controls to the player. Senders that are not players get
 * nothing, but the command still reports success.
 */
package me.Vellezo.altarSMPPlugin.IlusionWand;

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

public class IlusionCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        // The pattern binds the sender as a player, so senders such as the console skip the whole
        // block.
        if(commandSender instanceof Player p){
            ItemStack WandItem = new ItemStack(Material.NETHERITE_SWORD, 1);
            ItemMeta WandMeta = WandItem.getItemMeta();
            // The other listeners compare this name with equals, colour code included, so any
            // change to its text or colour has to be made in each of those checks too.
            WandMeta.setDisplayName(ChatColor.DARK_PURPLE + "Wand Of Illusion");
            List<String> WandLore = new ArrayList<>();
            WandLore.add(ChatColor.DARK_GRAY + "When you kill an enemy with the wand,");
            WandLore.add(ChatColor.DARK_GRAY + "you capture the mob and gain the ability");
            WandLore.add(ChatColor.DARK_GRAY + "to disguise as it, capturing its attributes");
            WandLore.add(ChatColor.DARK_GRAY + "and abilities.");
            // Empty strings become blank lore lines that separate the groups of controls.
            WandLore.add("");
            WandLore.add(ChatColor.YELLOW + "Holding Right-Click");
            WandLore.add(ChatColor.GRAY + "Disguises you as the mob/player that is currently");
            WandLore.add(ChatColor.GRAY + "stored in the wand.");
            WandLore.add("");
            WandLore.add(ChatColor.YELLOW + "Right-Clicking while disguised");
            WandLore.add(ChatColor.GRAY + "Uses the mob's ability if applicable.");
            WandLore.add("");
            WandLore.add(ChatColor.YELLOW + "Shift-Left-Clicking");
            WandLore.add(ChatColor.GRAY + "Removes your disguise, returning you back to normal.");
            WandLore.add("");
            WandLore.add(ChatColor.RED + "On Mob Kill");
            WandLore.add(ChatColor.GRAY + "Stores the mob's attributes and abilities in the wand.");
            WandLore.add("");
            WandLore.add(ChatColor.RED + "On Player Kill");
            WandLore.add(ChatColor.GRAY + "Stores the name and skin of the player");
            WandLore.add(ChatColor.GRAY + "in the wand, making you look identical");
            WandLore.add(ChatColor.GRAY + "to the player you killed when disguising.");
            WandMeta.setLore(WandLore);
            // Being unbreakable keeps the wand from losing durability through use.
            WandMeta.setUnbreakable(true);
            // Custom model data 5 lets a resource pack give this sword its own model.
            WandMeta.setCustomModelData(5);
            WandItem.setItemMeta(WandMeta);
            p.getInventory().addItem(WandItem);


        }
        // Returning true for every sender stops Bukkit from printing the command's usage message.
        return true;
    }
}
