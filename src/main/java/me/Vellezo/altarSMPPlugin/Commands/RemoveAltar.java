package me.Vellezo.altarSMPPlugin.Commands;

import me.Vellezo.altarSMPPlugin.altars.NoBreakAltars;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * /RemoveNearbyAltars: removes the altars around the player: the altar stands and label lines,
 * the item frames on the pedestals, and the stripped warped hyphae pedestals.
 */
public class RemoveAltar implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        if (commandSender instanceof Player p) {
            Location loc = p.getLocation();
            World world = loc.getWorld();
            // 6 blocks up reaches the top label line (3.5 above the frame) of an altar beside the
            // player.
            for (Entity entity : p.getNearbyEntities(5, 6, 5)) {
                if (entity instanceof ArmorStand stand && stand.isInvisible() && stand.getCustomName() != null) {
                    stand.remove();
                } else if (NoBreakAltars.isAltarFrame(entity)) {
                    entity.remove();
                }
            }
            for (int x = -5; x <= 5; x++) {
                for (int y = -6; y <= 6; y++) {
                    for (int z = -5; z <= 5; z++) {
                        Block block = world.getBlockAt(loc.getBlockX() + x, loc.getBlockY() + y, loc.getBlockZ() + z);
                        if (block.getType() == Material.STRIPPED_WARPED_HYPHAE) {
                            block.setType(Material.AIR);
                        }
                    }
                }
            }
            p.sendMessage(ChatColor.GREEN + "Removed the nearby altars.");
        }
        return true;
    }
}
