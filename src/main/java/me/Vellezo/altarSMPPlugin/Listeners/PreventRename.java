/*
 * Stops anvils from renaming a fixed set of custom items. When an anvil result is prepared, the
 * result's custom model data strings are checked against the protected keys in array order. On the
 * first match, the display name is overwritten with that item's fixed coloured name, and the
 * edited item is put back as the result, so any typed name is discarded.
 */
package me.Vellezo.altarSMPPlugin.Listeners;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.components.CustomModelDataComponent;

public class PreventRename implements Listener {

    /**
     * Order matters: the first key found wins, so an item tagged with both "blood" and "frost"
     * becomes "Bloodlust".
     */
    private static final String[] PROTECTED_ITEMS = {"bone", "blood", "vulkan", "frost"};

    @EventHandler
    public void onPrepareAnvil(PrepareAnvilEvent event) {
        ItemStack result = event.getResult();

        // Leaving early keeps the normal anvil result for items without meta or custom model data.
        if (result == null || !result.hasItemMeta()) {
            return;
        }

        ItemMeta meta = result.getItemMeta();

        if (meta == null || !meta.hasCustomModelDataComponent()) {
            return;
        }

        CustomModelDataComponent cmd = meta.getCustomModelDataComponent();
        boolean changed = false;

        for (String key : PROTECTED_ITEMS) {
            if (cmd.getStrings().contains(key)) {
                switch (key) {
                    case "bone":
                        meta.setDisplayName(ChatColor.WHITE + "Bone Blade");
                        break;
                    case "blood":
                        meta.setDisplayName(ChatColor.RED + "Bloodlust");
                        break;
                    case "vulkan":
                        meta.setDisplayName(ChatColor.DARK_RED + "Vulcan's Crossbow");
                        break;
                    case "frost":
                        meta.setDisplayName(ChatColor.AQUA + "Frost Scythe");
                        break;
                }
                // The flag lets items that match no key skip the write-back.
                changed = true;
                // Stopping here keeps a later key from overwriting the name just set.
                break;
            }
        }

        if (changed) {
            // The edited meta must be written back to the item and the item set as the result, or
            // the anvil would still show the typed name.
            result.setItemMeta(meta);
            event.setResult(result);
        }
    }
}
