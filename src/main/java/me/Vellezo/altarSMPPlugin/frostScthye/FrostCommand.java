/*
 * Gives the player who runs the command a Frost Scythe: an unbreakable netherite sword with an
 * aqua display name, lore describing two abilities, and custom model data. Only the display name
 * ties the item to its abilities, since Frostice and ScytheThrow each match on exactly this
 * colored string, so a change here must be mirrored in both.
 */
package me.Vellezo.altarSMPPlugin.frostScthye;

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

public class FrostCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String s, String[] strings) {
            // Non-player senders such as the console get no item, yet the method still returns
            // true, so Bukkit shows no usage message.
            if (commandSender instanceof Player p) {
                ItemStack FrostItem = new ItemStack(Material.NETHERITE_SWORD);
                ItemMeta FrostMeta = FrostItem.getItemMeta();
                FrostMeta.setDisplayName(ChatColor.AQUA + "Frost Scythe");

                List<String> frostLore = new ArrayList<>();
                frostLore.add(ChatColor.DARK_GRAY + "An ancient scythe used to harvest seas of ice. ");
                frostLore.add(ChatColor.DARK_GRAY + "The scythe is cool to the touch.");
                frostLore.add("");
                frostLore.add(ChatColor.YELLOW + "Command of Ice" + ChatColor.GOLD + " (Crouch-RMB)");
                frostLore.add(ChatColor.GRAY + "Summon three blocks of ice above your head, ");
                frostLore.add(ChatColor.GRAY + "followed by throwing themselves in any direction you look.");
                frostLore.add(ChatColor.DARK_GRAY + "45s cooldown.");
                frostLore.add("");
                frostLore.add(ChatColor.YELLOW + "Scythe Throw" + ChatColor.GOLD + " (RMB)");
                frostLore.add(ChatColor.GRAY + "Throw your Frost Scythe in the direction you're looking, ");
                frostLore.add(ChatColor.GRAY + "slowing down anything hit by it.");
                frostLore.add(ChatColor.DARK_GRAY + "30s cooldown.");
                FrostMeta.setLore(frostLore);
                FrostMeta.setUnbreakable(true);
                // Model data 6 is also set on the sword that ScytheThrow shows spinning in flight,
                // so the thrown scythe looks like the held one.
                FrostMeta.setCustomModelData(6);
                CustomModelDataComponent cmd = FrostMeta.getCustomModelDataComponent();
                cmd.setStrings(List.of("frost"));
                FrostMeta.setCustomModelDataComponent(cmd);
                FrostItem.setItemMeta(FrostMeta);
                // addItem returns whatever could not fit; that result is ignored here, so a player
                // with a full inventory receives nothing.
                p.getInventory().addItem(FrostItem);

        }
        return true;
    }
}
