/*
 * Gives the player who runs the command a netherite sword built to match what the Bloodlust
 * listeners check for. Its display name is the red "Bloodlust" text they compare against, and its
 * lore lists each ability with the kill count it unlocks at. The item is also made unbreakable and
 * carries custom model data 3 plus the string "blood" for a resource pack to choose a model.
 * Senders that are not players get nothing.
 */
package me.Vellezo.altarSMPPlugin.bloodlust;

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

public class BloodCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        if (commandSender instanceof Player p) {
            ItemStack Bloodlust = new ItemStack(Material.NETHERITE_SWORD);
            ItemMeta BloodMeta = Bloodlust.getItemMeta();
            // Must stay identical to ChatColor.RED + "Bloodlust" as compared in the listeners, or
            // none of the abilities will trigger for this item.
            BloodMeta.setDisplayName(ChatColor.RED + "Bloodlust");
            List<String> BloodLore = new ArrayList<>();
            BloodLore.add(ChatColor.DARK_GRAY + "Some say they can still hear the screams...");
            // Empty lore lines act as spacers between the ability blocks.
            BloodLore.add("");
            BloodLore.add(ChatColor.BLUE + "Do /bloodkills to view kill count.");
            BloodLore.add("");
            BloodLore.add(ChatColor.YELLOW + "Infection" + ChatColor.GOLD + " (0+ Kills)");
            BloodLore.add(ChatColor.GRAY + "15% chance (or what it is set to in config) to make an enemy bleed when hit.");
            BloodLore.add("");
            BloodLore.add(ChatColor.YELLOW + "Speed II" + ChatColor.GOLD + " (1+ Kills)");
            BloodLore.add(ChatColor.GRAY + "Gain permanent" + ChatColor.WHITE + " Speed II " + ChatColor.GRAY + "when holding Bloodlust.");
            BloodLore.add("");
            BloodLore.add(ChatColor.YELLOW + "Blood Tracker" + ChatColor.GOLD + " (2+ Kills)");
            BloodLore.add(ChatColor.GRAY + "Track the blood of nearby players when holding Bloodlust.");
            BloodLore.add("");
            BloodLore.add(ChatColor.YELLOW + "Blood Trail" + ChatColor.GOLD + " (3+ Kills) " + ChatColor.GOLD + "(RMB)");
            BloodLore.add(ChatColor.GRAY + "Submerge yourself in a puddle of blood.");
            BloodLore.add(ChatColor.DARK_GRAY + "1 minute cooldown.");
            BloodLore.add("");
            BloodLore.add(ChatColor.YELLOW + "Strength I" + ChatColor.GOLD + " (4+ Kills)");
            BloodLore.add(ChatColor.GRAY + "Gain permanent" + ChatColor.WHITE + " Strength I " + ChatColor.GRAY + "when holding Bloodlust.");
            BloodLore.add("");
            BloodLore.add(ChatColor.YELLOW + "Blood Hook" + ChatColor.GOLD + " (5+ Kills) " + ChatColor.GOLD + "(Crouch-RMB)");
            BloodLore.add(ChatColor.GRAY + "Throw a blood chain in front of you, pulling anything it touches towards you.");
            BloodLore.add(ChatColor.DARK_GRAY +"30 second cooldown");
            BloodMeta.setLore(BloodLore);
            BloodMeta.setUnbreakable(true);
            BloodMeta.setCustomModelData(3);
            // Read back after setCustomModelData, so the string list is added to that same
            // component before it is written back.
            CustomModelDataComponent cmd = BloodMeta.getCustomModelDataComponent();
            cmd.setStrings(List.of("blood"));
            BloodMeta.setCustomModelDataComponent(cmd);
            Bloodlust.setItemMeta(BloodMeta);
            // addItem returns any items that did not fit in the inventory, and that result is not
            // used here.
            p.getInventory().addItem(Bloodlust);
        }
        // Returning true even for senders that are not players means Bukkit never prints the
        // command's usage message.
        return true;
    }
}
