package me.Vellezo.altarSMPPlugin.altars;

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

public class BloodAltarCommand implements CommandExecutor {
    /**
     * getTargetBlockExact returns null when no block is within three blocks, so this throws;
     * onCommand catches that to tell the player.
     */
    public void placeHyphaeWithItemFrame(Player player, ItemStack item) {
        // Get the location of the block the player is looking at
        Location loc = player.getTargetBlockExact(3).getLocation();

        // Get the world
        World world = loc.getWorld();

        // Set the hyphae one block above the targeted block
        loc = loc.add(0, 1, 0); // 1 block above
        Block block = world.getBlockAt(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());
        block.setType(Material.STRIPPED_WARPED_HYPHAE); // Set to stripped warped hyphae

        // Place an item frame on top of the hyphae
        Location frameLocation = block.getLocation().add(0.5, 1, 0.5); // 1 block above the hyphae, centered

        // Spawn the item frame at the calculated location
        ItemFrame frame = world.spawn(frameLocation, ItemFrame.class);

        // Set the item in the item frame
        frame.setItem(item); // Set the specific item in the frame
    }

    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        if (commandSender instanceof Player) {
            // Fetch the player object
            Player p = (Player) commandSender;

            // Custom model data 3 matches the Bloodlust sword that BloodAltarInteract hands out.
            ItemStack holder = new ItemStack(Material.NETHERITE_SWORD);
            ItemMeta Holdermeta = holder.getItemMeta();
            Holdermeta.setCustomModelData(3);
            holder.setItemMeta(Holdermeta);

            // Looked up before placing: the new hyphae would block the view of the block below it.
            Block target = p.getTargetBlockExact(3);
            // On failure the command returns before any armor stand is spawned.
            try {
                // Call the method to place hyphae and item frame
                placeHyphaeWithItemFrame(p, holder);

            } catch (Exception e) {
                p.sendMessage(ChatColor.RED + "An error happened lol, look at a block within three blocks to place it on.");
                return true;
            }
            // Spawn the clickable armor stand and the recipe text lines above the altar
            Location loc = target.getLocation(); // Get targeted block location
            // Worked heights: a target block at y=64 gives loc y=65.5, block y=65 and base y=66,
            // centred on the block.
            loc = loc.add(0, 1.5, 0); // 1.5 blocks above
            World world = loc.getWorld();
            Block block = world.getBlockAt(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());

            Location base = block.getLocation().add(0.5, 1, 0.5); // above hyphae
            // Location.add changes and returns the same object, so base also drops to y=65.5 and
            // the text lines are measured from there.
            Location base1 = base.add(0, -0.5, 0); // slightly lower for ground level
            // Players hit this stand to craft. It is not a marker, so it keeps a hitbox, and
            // BloodAltarInteract looks for its red "Bloodlust" name.
            ArmorStand txtFrame = (ArmorStand) base1.getWorld().spawnEntity(base1, EntityType.ARMOR_STAND);
            txtFrame.setInvisible(true);
            txtFrame.setCustomName(ChatColor.RED + "Bloodlust");
            txtFrame.setCustomNameVisible(false);
            txtFrame.setInvulnerable(false);
            txtFrame.setGravity(false);
            txtFrame.setMarker(false);
            txtFrame.setPersistent(true);

            // Lines rise 0.25 blocks apart, from y=67.0 to 68.5 in the example. As markers they
            // cannot be hit, though line1 shares the clickable stand's name.
            ArmorStand line1 = base.getWorld().spawn(base.clone().add(0, 1.5, 0), ArmorStand.class);
            line1.setInvisible(true);
            line1.setCustomNameVisible(true);
            line1.setCustomName(ChatColor.RED + "Bloodlust");
            line1.setMarker(true); // No hitbox

// Line 2
            ArmorStand line2 = base.getWorld().spawn(base.clone().add(0, 1.75, 0), ArmorStand.class);
            line2.setInvisible(true);
            line2.setCustomNameVisible(true);
            line2.setCustomName(ChatColor.DARK_GRAY + "6x" + ChatColor.WHITE + "Player Head");
            line2.setMarker(true);

// Line 3
            ArmorStand line3 = base.getWorld().spawn(base.clone().add(0, 2.0, 0), ArmorStand.class);
            line3.setInvisible(true);
            line3.setCustomNameVisible(true);
            line3.setCustomName(ChatColor.DARK_GRAY + "3x" + ChatColor.WHITE + "Nether Star");
            line3.setMarker(true);

// Line 4
            ArmorStand line4 = base.getWorld().spawn(base.clone().add(0, 2.25, 0), ArmorStand.class);
            line4.setInvisible(true);
            line4.setCustomNameVisible(true);
            line4.setCustomName(ChatColor.DARK_GRAY + "48x" + ChatColor.WHITE + "Gold Block");
            line4.setMarker(true);

// Line 5
            ArmorStand line5 = base.getWorld().spawn(base.clone().add(0, 2.5, 0), ArmorStand.class);
            line5.setInvisible(true);
            line5.setCustomNameVisible(true);
            line5.setCustomName(ChatColor.DARK_GRAY + "1x" + ChatColor.DARK_GREEN + "Warden's Heart");
            line5.setMarker(true);

// Line 6
            ArmorStand line6 = base.getWorld().spawn(base.clone().add(0, 2.75, 0), ArmorStand.class);
            line6.setInvisible(true);
            line6.setCustomNameVisible(true);
            line6.setCustomName(ChatColor.DARK_GRAY + "64x" + ChatColor.WHITE + "Redstone Block");
            line6.setMarker(true);

// Line 9
            ArmorStand line9 = base.getWorld().spawn(base.clone().add(0, 3.0, 0), ArmorStand.class);
            line9.setInvisible(true);
            line9.setCustomNameVisible(true);
            line9.setCustomName(ChatColor.DARK_GRAY + "1x" + ChatColor.RED + "Weapon Handle");
            line9.setMarker(true);
        }
        // Returning true stops Bukkit printing the command's usage, also for non-player senders,
        // who get no reply.
        return true;
    }

}
