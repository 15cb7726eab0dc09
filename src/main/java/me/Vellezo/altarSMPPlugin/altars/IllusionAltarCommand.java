/*
 * Runs a player-only command that builds an altar on the block the player looks at within 3
 * blocks. placeHyphaeWithItemFrame puts stripped warped hyphae on top of that block and spawns an
 * item frame above it holding a netherite sword with custom model data 5. onCommand then spawns a
 * hidden, hittable armor stand above the hyphae. Above that it adds a column of visible marker
 * stands whose names list the required items, one line every 0.25 blocks. If no block is in reach,
 * the placement throws and the player only gets an error message.
 */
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

public class IllusionAltarCommand implements CommandExecutor {

    /**
     * Looks up the player's target block itself instead of taking a location. With a target at y
     * 64, the hyphae replaces whatever is at y 65, and the frame spawns at that block's center at
     * y 66.
     */
    public void placeHyphaeWithItemFrame(Player player, ItemStack item) {
        Location loc = player.getTargetBlockExact(3).getLocation();

        // Get the world from the location
        World world = loc.getWorld();

        // Move the location one block up on the Y-axis
        loc = loc.add(0, 1, 0);

        // Create or replace a block of type STRIPPED_WARPED_HYPHAE at the specified location
        Block block = world.getBlockAt(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());
        block.setType(Material.STRIPPED_WARPED_HYPHAE);

        // Place an item frame centered one block above the block location
        Location frameLocation = block.getLocation().add(0.5, 1.0, 0.5);
        ItemFrame frame = world.spawn(frameLocation, ItemFrame.class);
        frame.setItem(item); // Set the item you want to display
    }

    /**
     * Always returns true, so Bukkit never prints the command's usage text. Senders that are not
     * players get no reply.
     */
    public boolean onCommand(CommandSender commandSender, Command command, String s, String[] strings) {
        if (commandSender instanceof Player) {
            Player player = (Player) commandSender;

            ItemStack holder = new ItemStack(Material.NETHERITE_SWORD);
            ItemMeta Holdermeta = holder.getItemMeta();
            Holdermeta.setCustomModelData(5);

            holder.setItemMeta(Holdermeta);

            // Looked up before placing: the new hyphae would block the view of the block below it.
            Block target = player.getTargetBlockExact(3);
            // If no block is in reach, the same lookup inside the placement fails and the catch
            // returns. In that case target is not used below.
            try {
                // Attempt to place the hyphae with the item frame
                placeHyphaeWithItemFrame(player, holder);
            } catch (Exception e)
            {
                player.sendMessage(ChatColor.RED + "An error happened lol, look at a block within three blocks to place it on.");
                return true;
            }
            Location loc = target.getLocation();
            Location loc2 = loc.add(0, 1.5,0); // add() moves loc itself, so loc2 is the same instance

            // Get the world from the location
            World world = loc.getWorld();

            // With the target at y 64, loc is now at y 65.5, so this is the hyphae block at y 65.
            Block block = world.getBlockAt(loc2.getBlockX(), loc2.getBlockY(), loc2.getBlockZ());

            // base starts at the hyphae block's corner plus (0.5, 1.8, 0.5), which is y 66.8, and
            // the next line lowers it to y 66.3. The altar stand and all labels below start from
            // this lowered value.
            Location base = block.getLocation().add(0.5, 1.8,0.5);
            Location base2 = base.add(0, -.5,0); // Also lowers base, as both refer to the same instance



            // Being neither a marker nor invulnerable, it keeps a hitbox and can be hit. Gravity
            // off holds it in place, and persistence keeps it when its chunk unloads. Its own name
            // stays hidden, and the first label shows the same text.
            ArmorStand stand = (ArmorStand) base2.getWorld().spawnEntity(base2, EntityType.ARMOR_STAND);
            stand.setInvisible(true);
            stand.setCustomName(ChatColor.DARK_PURPLE + "Wand Of Illusion");
            stand.setCustomNameVisible(false);
            stand.setInvulnerable(false);
            stand.setGravity(false);
            stand.setMarker(false);
            stand.setPersistent(true);

            // Each label stand is a marker with a visible name. They are stacked from base + 1.5
            // (y 67.8 in the example) to base + 3.25 (y 69.55) in steps of 0.25.
            ArmorStand line1 = base.getWorld().spawn(base.clone().add(0, 1.5, 0), ArmorStand.class);
            line1.setInvisible(true);
            line1.setCustomNameVisible(true);
            line1.setCustomName(ChatColor.DARK_PURPLE + "Wand Of Illusion");
            line1.setMarker(true);

            ArmorStand line2 = base.getWorld().spawn(base.clone().add(0, 1.75, 0), ArmorStand.class);
            line2.setInvisible(true);
            line2.setCustomNameVisible(true);
            line2.setCustomName(ChatColor.DARK_GRAY+"2x"+ChatColor.WHITE+"Player Head");
            line2.setMarker(true);

            ArmorStand line3 = base.getWorld().spawn(base.clone().add(0, 2, 0), ArmorStand.class);
            line3.setInvisible(true);
            line3.setCustomNameVisible(true);
            line3.setCustomName(ChatColor.DARK_GRAY+"1x"+ChatColor.WHITE+"Enchanted Golden Apple");
            line3.setMarker(true);

            ArmorStand line4 = base.getWorld().spawn(base.clone().add(0, 2.25, 0), ArmorStand.class);
            line4.setInvisible(true);
            line4.setCustomNameVisible(true);
            line4.setCustomName(ChatColor.DARK_GRAY+"64x"+ChatColor.WHITE+"Amethyst Block");
            line4.setMarker(true);

            ArmorStand line5 = base.getWorld().spawn(base.clone().add(0, 2.5, 0), ArmorStand.class);
            line5.setInvisible(true);
            line5.setCustomNameVisible(true);
            line5.setCustomName(ChatColor.DARK_GRAY+"1x"+ChatColor.DARK_PURPLE+"Illusion Core");
            line5.setMarker(true);

            ArmorStand line6 = base.getWorld().spawn(base.clone().add(0, 2.75, 0), ArmorStand.class);
            line6.setInvisible(true);
            line6.setCustomNameVisible(true);
            line6.setCustomName(ChatColor.DARK_GRAY+"6x"+ChatColor.WHITE+"Totem Of Undying");
            line6.setMarker(true);

            ArmorStand line9 = base.getWorld().spawn(base.clone().add(0, 3, 0), ArmorStand.class);
            line9.setInvisible(true);
            line9.setCustomNameVisible(true);
            line9.setCustomName(ChatColor.DARK_GRAY+"1x"+ChatColor.DARK_GREEN+"Warden's Heart");
            line9.setMarker(true);

            ArmorStand line10 = base.getWorld().spawn(base.clone().add(0, 3.25, 0), ArmorStand.class);
            line10.setInvisible(true);
            line10.setCustomNameVisible(true);
            line10.setCustomName(ChatColor.DARK_GRAY+"32x"+ChatColor.WHITE+"Gold Block");
            line10.setMarker(true);
        }



        return true;
    }
}
