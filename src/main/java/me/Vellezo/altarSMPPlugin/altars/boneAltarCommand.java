/*
 * Builds an altar where the player is looking. It sets a stripped warped hyphae block on top of
 * the targeted block within three blocks and spawns an item frame holding a netherite sword with
 * custom model data 2 on it. It then spawns an invisible armour stand named "Bone Alter" that can
 * be clicked, with nine name-only marker stands above it as floating label lines listing the
 * recipe. Placement happens first; if it throws, the command reports the problem and stops before
 * any stand is spawned. Non-player senders get no effect, and both paths return true, so no usage
 * text is shown.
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

public class boneAltarCommand implements CommandExecutor {
    

    /**
     * getTargetBlockExact returns null when no block is within 3, and the chained getLocation then
     * throws; onCommand catches that. Location.add changes loc itself, so loc and loc2 are the
     * same object, one block above the target. The frame is spawned at the centre of the hyphae
     * block's top face.
     */
    public void placeHyphaeWithItemFrame(Player player, ItemStack item) {
        
        Location loc = player.getTargetBlockExact(3).getLocation();

        // Position to place stripped hyphae
        Location loc2 = loc.add(0, 1, 0);
        World world = loc.getWorld();
        Block block = world.getBlockAt(loc2.getBlockX(), loc2.getBlockY(), loc2.getBlockZ());
        block.setType(Material.STRIPPED_WARPED_HYPHAE);

        // Location for item frame placement
        Location frameLocation = block.getLocation().add(0.5, 1, 0.5); // Offset to center on block
        ItemFrame frame = world.spawn(frameLocation, ItemFrame.class);
        frame.setItem(item);
    }


    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        if (commandSender instanceof Player) {
            Player p = (Player) commandSender;

            // The sword is only shown in the frame; model data value 2 lets a resource pack change
            // how it looks.
            ItemStack holder = new ItemStack(Material.NETHERITE_SWORD);
            ItemMeta Holdermeta = holder.getItemMeta();
            Holdermeta.setCustomModelData(2);
            holder.setItemMeta(Holdermeta);

            // Looked up before placing: the new hyphae would block the view of the block below it.
            Block target = p.getTargetBlockExact(3);
            // Any exception from placement, including having no target block, ends the command
            // here, so a failed placement spawns no armour stands.
            try {placeHyphaeWithItemFrame(p, holder);} 
            catch (Exception e) {p.sendMessage(ChatColor.RED+"An error happened lol, look at a block within three blocks to place it on."); return true;}


            // Adding 1.5 and then taking block coordinates floors to the block
            // above the target. Example: target y 64 gives 65.5, block 65, and base y 66 at the
            // block centre.
            Location loc = target.getLocation();
            Location loc2 = loc.add(0, 1.5, 0);
            World world = loc.getWorld();
            Block block = world.getBlockAt(loc2.getBlockX(), loc2.getBlockY(), loc2.getBlockZ());
            
            Location base = block.getLocation().add(0.5, 1, 0.5);

            //center armorstand
            ArmorStand stand = (ArmorStand) base.getWorld().spawnEntity(base, EntityType.ARMOR_STAND);
            stand.setInvisible(true);
            stand.setCustomName(ChatColor.RED+"Bone Alter");
            stand.setCustomNameVisible(false);
            // Not a marker and not invulnerable, so the central stand keeps a hitbox that players
            // can click or hit. Gravity off holds it at base, and persistence keeps it from
            // despawning when its chunk unloads.
            stand.setInvulnerable(false);
            stand.setGravity(false);
            stand.setMarker(false);
            stand.setPersistent(true);

        // The label stands rise in 0.25 steps from 1.5 to 3.5 above base, so "Bone Blade" is the
        // lowest line and the handle the highest; with base y 66 that spans 67.5 up to 69.5. As
        // markers they have no hitbox and only show their names.
        ArmorStand line1 = base.getWorld().spawn(base.clone().add(0, 1.5, 0), ArmorStand.class);
        line1.setInvisible(true);
        line1.setCustomNameVisible(true);
        line1.setCustomName(ChatColor.WHITE+"Bone Blade");
        line1.setMarker(true);
        

        ArmorStand line2 = base.getWorld().spawn(base.clone().add(0, 1.75, 0), ArmorStand.class);
        line2.setInvisible(true);
        line2.setCustomNameVisible(true);
        // Each recipe line puts a dark gray count in front of the coloured ingredient name.
        line2.setCustomName(ChatColor.DARK_GRAY + "3x" + ChatColor.WHITE + "Player Head");
        line2.setMarker(true);

        ArmorStand line3 = base.getWorld().spawn(base.clone().add(0, 2, 0), ArmorStand.class);
        line3.setInvisible(true);
        line3.setCustomNameVisible(true);
        line3.setCustomName(ChatColor.DARK_GRAY + "6x" + ChatColor.WHITE + "Wither Skeleton Skull");
        line3.setMarker(true);

        ArmorStand line4 = base.getWorld().spawn(base.clone().add(0, 2.25, 0), ArmorStand.class);
        line4.setInvisible(true);
        line4.setCustomNameVisible(true);
        line4.setCustomName(ChatColor.DARK_GRAY + "6x" + ChatColor.WHITE + "Skeleton Skull");
        line4.setMarker(true);

        ArmorStand line5 = base.getWorld().spawn(base.clone().add(0, 2.5, 0), ArmorStand.class);
        line5.setInvisible(true);
        line5.setCustomNameVisible(true);
        line5.setCustomName(ChatColor.DARK_GRAY + "64x" + ChatColor.WHITE + "Copper Block");
        line5.setMarker(true);

        ArmorStand line6 = base.getWorld().spawn(base.clone().add(0, 2.75, 0), ArmorStand.class);
        line6.setInvisible(true);
        line6.setCustomNameVisible(true);
        line6.setCustomName(ChatColor.DARK_GRAY + "64x" + ChatColor.WHITE + "Iron Block");
        line6.setMarker(true);

        ArmorStand line7 = base.getWorld().spawn(base.clone().add(0, 3, 0), ArmorStand.class);
        line7.setInvisible(true);
        line7.setCustomNameVisible(true);
        line7.setCustomName(ChatColor.DARK_GRAY + "64x" + ChatColor.WHITE + "Bone Block");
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

        }
        return true;
    }
}
