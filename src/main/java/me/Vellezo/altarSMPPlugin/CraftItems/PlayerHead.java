package me.Vellezo.altarSMPPlugin.CraftItems;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * A player who dies drops their head, which the altars count as a player head.
 */
public class PlayerHead implements Listener {
    @EventHandler
    public void headDrop(PlayerDeathEvent e) {
        Player p = e.getEntity();

        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta meta = (SkullMeta) head.getItemMeta();
        meta.setOwningPlayer(p);
        // The altars look for "Head" in the name.
        meta.setDisplayName(ChatColor.RED + p.getName() + "'s Head");
        head.setItemMeta(meta);

        p.getWorld().dropItemNaturally(p.getLocation(), head);
    }
}
