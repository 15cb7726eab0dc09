package me.Vellezo.altarSMPPlugin.altars;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class FrostAltarCommand implements CommandExecutor {
    /**
     * Replaces the block above the one the player looks at, within 3 blocks, with stripped warped
     * hyphae. It then spawns an item frame holding item on top, centred. With no block in range,
     * targetBlock is null and this throws, which onCommand catches.
     */
    public void placeHyphaeWithItemFrame(Player player, ItemStack item) {
        // Get Block in front of the Player
        Block targetBlock = player.getTargetBlockExact(3);
        Location loc = targetBlock.getLocation();
        World world = loc.getWorld();
        // Add 1 to the Y-Value in the Location to place Hyphae above it
        Location loc2 = loc.add(0, 1, 0);
        Block blockAbove = world.getBlockAt(loc2.getBlockX(), loc2.getBlockY(), loc2.getBlockZ());
        // Place the Block
        blockAbove.setType(Material.STRIPPED_WARPED_HYPHAE);
        // Add 0.5 to X and Z and 1 to Y to place the itemframe centered on top of the block
        Location frameLocation = blockAbove.getLocation().add(0.5, 1.0, 0.5);
        // Spawn frame
        ItemFrame frame = world.spawn(frameLocation, ItemFrame.class);
        // Put Holder Item in the Frame
        frame.setItem(item);
    }
    /**
     * Only players get an altar. It returns true in every case, so Bukkit never prints the usage
     * text.
     */
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        if(commandSender instanceof Player){
            Player p = (Player) commandSender;
            // Create the Item that is shown in the Frame
            ItemStack Holder = new ItemStack(Material.NETHERITE_SWORD);
            ItemMeta Holdermeta = Holder.getItemMeta();
            Holdermeta.setCustomModelData(6);
            Holder.setItemMeta(Holdermeta);
            // Get Block in front of the Player, before the hyphae placed on top of it blocks the view
            Block targetBlock = p.getTargetBlockExact(3);
            // Place the Item above the Hyphae Block
            try {
                placeHyphaeWithItemFrame(p, Holder);
            }
            catch (Exception e) { p.sendMessage(ChatColor.RED + "An error happened lol, look at a block within three blocks to place it on."); return true; }

            Location loc = targetBlock.getLocation();
            // Add 1.5 to the Y-Value in the Location to get the Block above it
            Location loc2 = loc.add(0, 1.5, 0);
            World world = loc.getWorld();
            Block blockAbove = world.getBlockAt(loc2.getBlockX(), loc2.getBlockY(), loc2.getBlockZ());
            // Add 0.5 to X and Z and 1 to Y to get the center on top of the block
            Location base = blockAbove.getLocation().add(0.5, 1.0, 0.5);
            // Base = Center of the itemframe, basically
            // Armor Stand that has to be hit to craft the item
            ArmorStand stand = (ArmorStand) base.getWorld().spawnEntity(base, EntityType.ARMOR_STAND);
            // Invisible but not a marker, so it keeps a hitbox that players can hit. setPersistent
            // keeps it through chunk unloads.
            stand.setInvisible(true);
            stand.setCustomName(ChatColor.RED + "Frost Alter");
            stand.setCustomNameVisible(false);
            stand.setInvulnerable(false);
            stand.setGravity(false);
            stand.setMarker(false);
            stand.setPersistent(true);

            // Display Stand to show the Item Requirements
            ArmorStand line1 = base.getWorld().spawn(base.clone().add(0, 1.5, 0), ArmorStand.class);
            line1.setInvisible(true);
            line1.setCustomNameVisible(true);
            line1.setCustomName(ChatColor.AQUA+"Frost Scythe");
            line1.setMarker(true);
            ArmorStand line2 = base.getWorld().spawn(base.clone().add(0, 1.75, 0), ArmorStand.class);
            line2.setInvisible(true);
            line2.setCustomNameVisible(true);
            line2.setCustomName(ChatColor.DARK_GRAY + "1x" + ChatColor.WHITE + "Trident");
            line2.setMarker(true);
            ArmorStand line3 = base.getWorld().spawn(base.clone().add(0, 2, 0), ArmorStand.class);
            line3.setInvisible(true);
            line3.setCustomNameVisible(true);
            line3.setCustomName(ChatColor.DARK_GRAY + "64x" + ChatColor.WHITE + "Ice");
            line3.setMarker(true);
            ArmorStand line4 = base.getWorld().spawn(base.clone().add(0, 2.25, 0), ArmorStand.class);
            line4.setInvisible(true);
            line4.setCustomNameVisible(true);
            line4.setCustomName(ChatColor.DARK_GRAY + "64x" + ChatColor.WHITE + "Blue Ice");
            line4.setMarker(true);
            ArmorStand line5 = base.getWorld().spawn(base.clone().add(0, 2.5, 0), ArmorStand.class);
            line5.setInvisible(true);
            line5.setCustomNameVisible(true);
            line5.setCustomName(ChatColor.DARK_GRAY + "64x" + ChatColor.WHITE + "Diamond Block");
            line5.setMarker(true);
            ArmorStand line6 = base.getWorld().spawn(base.clone().add(0, 2.75, 0), ArmorStand.class);
            line6.setInvisible(true);
            line6.setCustomNameVisible(true);
            line6.setCustomName(ChatColor.DARK_GRAY + "64x" + ChatColor.WHITE + "Prismarine Shard");
            line6.setMarker(true);
            ArmorStand line7 = base.getWorld().spawn(base.clone().add(0, 3, 0), ArmorStand.class);
            line7.setInvisible(true);
            line7.setCustomNameVisible(true);
            line7.setCustomName(ChatColor.DARK_GRAY + "64x" + ChatColor.WHITE + "Packed Ice");
            line7.setMarker(true);
            ArmorStand line8 = base.getWorld().spawn(base.clone().add(0, 3.25, 0), ArmorStand.class);
            line8.setInvisible(true);
            line8.setCustomNameVisible(true);
            line8.setCustomName(ChatColor.DARK_GRAY + "1x" + ChatColor.DARK_GREEN + "Warden's Heart");
            line8.setMarker(true);
            ArmorStand line9 = base.getWorld().spawn(base.clone().add(0, 3.5, 0), ArmorStand.class);
            line9.setInvisible(true);
            line9.setCustomNameVisible(true);
            line9.setCustomName(ChatColor.DARK_GRAY + "1x" + ChatColor.RED + "Weapon Handle");
            line9.setMarker(true);

            List<ArmorStand> displayStands = new ArrayList<>();
            displayStands.add(stand);
            displayStands.add(line1);
            displayStands.add(line2);
            displayStands.add(line3);
            displayStands.add(line4);
            displayStands.add(line5);
            displayStands.add(line6);
            displayStands.add(line7);
            displayStands.add(line8);
            displayStands.add(line9);
        }
        return true;
    }
}
