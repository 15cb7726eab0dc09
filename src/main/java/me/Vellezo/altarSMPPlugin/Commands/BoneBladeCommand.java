/*
 * Handles the BoneBlade command by building a named, unbreakable netherite sword with lore and
 * adding one to the sender's inventory. The ability names and cooldowns in the lore are display
 * text only, and nothing here enforces them.
 */
package me.Vellezo.altarSMPPlugin.Commands;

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

public class BoneBladeCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String s, String[] strings) {
        // Only players get the sword; any other sender gets nothing, yet the method still returns
        // true, so Bukkit never prints the command's usage line.
        if(commandSender instanceof Player p) {

            ItemStack BoneBladeItem = new ItemStack(Material.NETHERITE_SWORD, 1);

            ItemMeta BoneBladeMeta = BoneBladeItem.getItemMeta();

            BoneBladeMeta.setDisplayName(ChatColor.WHITE + "Bone Blade");

            List<String> BoneBladeLore = new ArrayList<>();

            BoneBladeLore.add(ChatColor.DARK_GRAY + "A blade made from the oldest bones know to mankind.");
            BoneBladeLore.add(ChatColor.DARK_GRAY + "Some say the bones are still alive.");
            // The empty strings become blank lore lines that separate the description from each
            // ability block.
            BoneBladeLore.add("");

            BoneBladeLore.add(ChatColor.YELLOW + "Skeletal Leap " + ChatColor.GOLD + "(RMB)");
            BoneBladeLore.add(ChatColor.GRAY + "Leap in the direction you looking, gaining " + ChatColor.WHITE + "Speed III" + ChatColor.GRAY + " for a few seconds.");
            BoneBladeLore.add(ChatColor.DARK_GRAY + "30s cooldown.");
            BoneBladeLore.add("");

            BoneBladeLore.add(ChatColor.YELLOW + "Bone Cage " + ChatColor.GOLD + "(Crouch-RMB)");
            BoneBladeLore.add(ChatColor.GRAY + "Throws a fast moving projectile in front of you that stuns any player that gets hit for a few seconds.");
            BoneBladeLore.add(ChatColor.DARK_GRAY + "60s cooldown");

            BoneBladeMeta.setLore(BoneBladeLore);

            BoneBladeMeta.setUnbreakable(true);
            // Sets model number 2, then reads the model data component, gives it the string list
            // "bone" and writes it back, so the item carries both forms.
            BoneBladeMeta.setCustomModelData(2);
            CustomModelDataComponent cmd = BoneBladeMeta.getCustomModelDataComponent();
            cmd.setStrings(List.of("bone"));
            BoneBladeMeta.setCustomModelDataComponent(cmd);

            BoneBladeItem.setItemMeta(BoneBladeMeta);

            // addItem returns whatever did not fit, and that result is ignored here, so a player
            // with no free slot ends up without the sword.
            p.getInventory().addItem(BoneBladeItem);

        }


        return true;
    }
}
