/*
 * Builds a Vulkan altar where a player looks: a stripped warped hyphae block on top of the
 * targeted block and an item frame above it holding a crossbow with custom model data 1. It adds
 * an invisible clickable stand named Vulkan Alter and eight marker stands whose floating names
 * list the wand and its recipe. If placing throws, for example because getTargetBlockExact found
 * nothing within 3 blocks and returned null, the player is told and nothing else spawns. Senders
 * that are not players get no effect, and the command always returns true.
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

public class VulkanAltarCommand implements CommandExecutor {

    /**
     * Location.add changes blockLocation itself, so both names refer to the block above the
     * target. Example: a target at (10, 64, 20) gives hyphae at (10, 65, 20) and a frame spawned
     * at (10.5, 66, 20.5), the centre of the block above the hyphae.
     */
    public void placeHyphaeWithItemFrame(Player player, ItemStack item) {
        Block targetBlock = player.getTargetBlockExact(3);

        Location blockLocation = targetBlock.getLocation();

        World world = blockLocation.getWorld();

        Location hyphaeLocation = blockLocation.add(0,1,0);

        // Get the block in the world
        Block hyphaeBlock = world.getBlockAt(hyphaeLocation.getBlockX(), hyphaeLocation.getBlockY(), hyphaeLocation.getBlockZ());

        hyphaeBlock.setType(Material.STRIPPED_WARPED_HYPHAE);

        // Place an item frame on the hyphae block
        Location frameLocation = hyphaeBlock.getLocation().add(0.5, 1, 0.5); // Center the frame
        ItemFrame itemFrame = world.spawn(frameLocation, ItemFrame.class);

        // Set the item in the item frame
        itemFrame.setItem(item);
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String s, String[] strings) {
        if (commandSender instanceof Player p) {

            ItemStack holder = new ItemStack(Material.CROSSBOW);
            ItemMeta Holdermeta = holder.getItemMeta();

            Holdermeta.setCustomModelData(1);

            holder.setItemMeta(Holdermeta);

            // Looked up before placing: the new hyphae would block the view of the block below it.
            Block target = p.getTargetBlockExact(3);
            try {
                placeHyphaeWithItemFrame(p, holder);
            } catch (Exception e) {
                p.sendMessage(ChatColor.RED + "An error happened lol, look at a block within three blocks to place it on.");
                return true;
            }
            Location blockLocation = target.getLocation();

            // Flooring by getBlockY lands back in the hyphae block: a target at y 64 gives 65.5
            // and so block 65, and base becomes y 66 at the block's centre.
            Location hyphaeLocation = blockLocation.add(0,1.5,0);

            World world = blockLocation.getWorld();

            // Get the block in the world
            Block hyphaeBlock = world.getBlockAt(hyphaeLocation.getBlockX(), hyphaeLocation.getBlockY(), hyphaeLocation.getBlockZ());

            Location base = hyphaeBlock.getLocation().add(0.5, 1, 0.5); // Center the frame

            // add mutates base too, so it also drops to 65.3. The label offsets below
            // are measured from that lowered point.
            Location hologramLocation = base.add(0, -0.7, 0); // Adjust Y-axis to get below the item frame

            // Left as a non-marker with damage allowed and gravity off, so it keeps a hitbox that
            // can be clicked or punched while staying in place. Persistent so it is saved with its
            // chunk.
            ArmorStand hologram = (ArmorStand) hologramLocation.getWorld().spawnEntity(hologramLocation, EntityType.ARMOR_STAND);
            hologram.setInvisible(true);
            hologram.setCustomName(ChatColor.RED + "Vulkan Alter");
            hologram.setCustomNameVisible(false);
            hologram.setInvulnerable(false);
            hologram.setGravity(false);
            hologram.setMarker(false);
            hologram.setPersistent(true);

            // The eight label stands rise from base in 0.25 steps from 1.5 to 3.25, so with base
            // at 65.3 they sit from 66.8 up to 68.55. line1 is lowest, and the list reads top-down
            // from Warden's Heart to Vulcan's Crossbow. Marker stands have no hitbox, so only the
            // hologram stand receives clicks.
            ArmorStand line1 = base.getWorld().spawn(base.clone().add(0, 1.5, 0), ArmorStand.class);

            line1.setInvisible(true);
            line1.setCustomNameVisible(true);
            line1.setCustomName(ChatColor.DARK_RED + "Vulcan's Crossbow");
            line1.setMarker(true);

            ArmorStand line2 = base.getWorld().spawn(base.clone().add(0, 1.75, 0), ArmorStand.class);

            line2.setInvisible(true);
            line2.setCustomNameVisible(true);
            // The count and the name are joined only by a colour code, so the shown label reads
            // 3xPlayer Head with no space.
            line2.setCustomName(ChatColor.DARK_GRAY + "3x" + ChatColor.WHITE + "Player Head");
            line2.setMarker(true);

            ArmorStand line3 = base.getWorld().spawn(base.clone().add(0, 2, 0), ArmorStand.class);

            line3.setInvisible(true);
            line3.setCustomNameVisible(true);
            line3.setCustomName(ChatColor.DARK_GRAY + "64x" + ChatColor.WHITE + "Tnt");
            line3.setMarker(true);

            ArmorStand line4 = base.getWorld().spawn(base.clone().add(0, 2.25, 0), ArmorStand.class);

            line4.setInvisible(true);
            line4.setCustomNameVisible(true);
            line4.setCustomName(ChatColor.DARK_GRAY + "64x" + ChatColor.WHITE + "Blaze Rod");
            line4.setMarker(true);

            ArmorStand line5 = base.getWorld().spawn(base.clone().add(0, 2.5, 0), ArmorStand.class);

            line5.setInvisible(true);
            line5.setCustomNameVisible(true);
            line5.setCustomName(ChatColor.DARK_GRAY + "64x" + ChatColor.WHITE + "Magma Cream");
            line5.setMarker(true);

            ArmorStand line6 = base.getWorld().spawn(base.clone().add(0, 2.75, 0), ArmorStand.class);

            line6.setInvisible(true);
            line6.setCustomNameVisible(true);
            line6.setCustomName(ChatColor.DARK_GRAY + "64x" + ChatColor.WHITE + "Ancient Debris");
            line6.setMarker(true);

            ArmorStand line7 = base.getWorld().spawn(base.clone().add(0, 3, 0), ArmorStand.class);

            line7.setInvisible(true);
            line7.setCustomNameVisible(true);
            line7.setCustomName(ChatColor.DARK_GRAY + "1x" + ChatColor.DARK_RED + "Vulkan Skull");
            line7.setMarker(true);

            ArmorStand line8 = base.getWorld().spawn(base.clone().add(0, 3.25, 0), ArmorStand.class);

            line8.setInvisible(true);
            line8.setCustomNameVisible(true);
            line8.setCustomName(ChatColor.DARK_GRAY + "1x" + ChatColor.DARK_GREEN + "Warden's Heart");
            line8.setMarker(true);
        }
        return true;
    }
}
