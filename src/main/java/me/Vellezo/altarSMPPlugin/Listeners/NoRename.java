/*
 * Stops special items from keeping a new name. Whenever a player changes their held hotbar slot,
 * the main-hand and off-hand items are both checked. An item whose material and custom model data
 * match a known pair has its display name overwritten with a fixed coloured name. Items without
 * meta, without custom model data, or with an unmatched pair are left unchanged.
 */
package me.Vellezo.altarSMPPlugin.Listeners;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class NoRename implements Listener {
    @EventHandler
    public void onSwap(PlayerItemHeldEvent e) {
        Player p = e.getPlayer();
        checkAndRestoreName(p.getInventory().getItemInMainHand());
        checkAndRestoreName(p.getInventory().getItemInOffHand());
    }
    /**
     * getItemMeta returns a copy, so each branch must call setItemMeta for the new name to reach
     * the stack.
     */
    private void checkAndRestoreName(ItemStack item) {
        if (item == null || !item.hasItemMeta()) return;

        ItemMeta meta = item.getItemMeta();

        if (!meta.hasCustomModelData()) return;

        int custom = meta.getCustomModelData();
        // Custom model data numbers are read per material: 1 on a crossbow and 1 on a netherite
        // sword give different names.
        if(item.getType() == Material.CROSSBOW) {
            if(custom == 1) {
                meta.setDisplayName(ChatColor.DARK_RED+"Vulcan's Crossbow");
                item.setItemMeta(meta);
            } else if(custom == 2) {
                meta.setDisplayName(ChatColor.MAGIC+"Pale Cannon");
                item.setItemMeta(meta);
            }
        }
        else if (item.getType() == Material.NETHERITE_SWORD) {
            if (custom == 1) {
                meta.setDisplayName(ChatColor.DARK_RED + "Nightpiercer");
                item.setItemMeta(meta);
            }
            else if (custom == 2) {
                // This must stay identical to the name BoneRMB compares against, or restored
                // blades lose the leap ability.
                meta.setDisplayName(ChatColor.WHITE + "Bone Blade");
                item.setItemMeta(meta);
            }
            else if (custom == 3) {
                meta.setDisplayName(ChatColor.RED + "Bloodlust");
                item.setItemMeta(meta);
            }
            else if (custom == 4) {
                meta.setDisplayName(ChatColor.GOLD + "Hyperion");
                item.setItemMeta(meta);
            }
            else if (custom == 5) {
                meta.setDisplayName(ChatColor.DARK_PURPLE + "Wand Of Illusion");
                item.setItemMeta(meta);
            }
            else if (custom == 6) {
                meta.setDisplayName(ChatColor.AQUA + "Frost Scythe");
                item.setItemMeta(meta);
            }
        }
        else if (item.getType() == Material.CLAY_BALL && custom == 4) {
            meta.setDisplayName(ChatColor.GOLD + "Crazy Slots");
            item.setItemMeta(meta);
        }
    }
}
