/*
 * Turns an altar into a one-time craft of a custom netherite sword. Taking from the hand slot of
 * the armor stand named "Frost Alter", or damaging it, is cancelled. When a player hits that
 * stand, onLeftClick checks the inventory for a trident, 64 each of five block or shard materials,
 * and two named clay balls. If all are there, it takes them with removeItems and removeCustomItem,
 * gives the sword, shows every online player a title, and clears the altar with removeAltarNear.
 * Otherwise the player gets an error message and nothing is taken.
 */
package me.Vellezo.altarSMPPlugin.altars;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.components.CustomModelDataComponent;
import org.bukkit.plugin.java.JavaPlugin;

public class FrostAltarIntract implements Listener {

    private final JavaPlugin plugin;

    public FrostAltarIntract(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Compares the full colored name, so only a stand named exactly red + "Frost Alter" is
     * matched. A stand with the same text in another color passes through, and other slots keep
     * their default behavior.
     */
    @EventHandler
    public void onArmorStandManipulate(PlayerArmorStandManipulateEvent event) {
        ArmorStand clickedArmorStand = event.getRightClicked();
        if (clickedArmorStand.getCustomName() != null && clickedArmorStand.getCustomName().equals(ChatColor.RED + "Frost Alter")) {
            if (event.getSlot() == EquipmentSlot.HAND) { // Only the main hand slot is protected
                event.setCancelled(true);
            }
        }
    }

    /**
     * Walks every stack from getContents and returns true at the first one of the given type whose
     * display name, color codes included, equals displayName. Null slots are skipped. One matching
     * stack of any size is enough, so this only proves at least one item is present.
     */
    public boolean hasCustomItem(Player player, String displayName, Material type) {
        ItemStack[] inventoryItems = player.getInventory().getContents();
        for (ItemStack item : inventoryItems) {
            if (item != null && item.getType() == type) {
                ItemMeta meta = item.getItemMeta();
                if (meta != null && meta.hasDisplayName() && meta.getDisplayName().equals(displayName)) {
                    return true; // Found an item with the desired custom name and type
                }
            }
        }
        return false; // Item not found in the player's inventory
    }
    /**
     * Takes up to amountToRemove items whose display name matches, across as many stacks as
     * needed, in slot order from 0. Material is not checked. Example: stacks of 1 and 3 with an
     * amount of 2 leave the first slot empty (remaining 1) and the second at 2. If fewer exist,
     * every matching stack is cleared and the method simply ends. With an amount of 0, the first
     * match is written back unchanged and the loop stops.
     */
    public static void removeCustomItem(Player player, String displayName, int amountToRemove) {
        int remaining = amountToRemove;

        // Iterate through the inventory slots to find and remove the custom item.
        for (int i = 0; i < player.getInventory().getSize(); i++) {
            ItemStack item = player.getInventory().getItem(i);

            // Check if the item is not null and has item meta with the specified display name.
            if (item != null && item.hasItemMeta()) {
                ItemMeta meta = item.getItemMeta();

                if (meta.hasDisplayName() && meta.getDisplayName().equals(displayName)) {
                    int itemAmount = item.getAmount();

                    if (itemAmount <= remaining) {
                        // If the item stack doesn't have more than is needed, remove it all.
                        player.getInventory().setItem(i, null);
                        remaining -= itemAmount;
                    } else {
                        // If the item stack has more than enough to fulfill the removal, reduce the amount.
                        item.setAmount(itemAmount - remaining);
                        player.getInventory().setItem(i, item);
                        remaining = 0; // We've removed the desired amount.
                    }

                    if (remaining <= 0) {
                        break; // Stop searching further.
                    }
                }
            }
        }
    }

    /**
     * Clears the altar around base. The altar's item frame, in the stand's block column, is
     * emptied and removed. Named armor stands within 3 blocks horizontally and 7 vertically
     * are removed too.
     */
    private void removeAltarNear(Location base) {
        double radius = 3.0;
        double frameRad = 0.5;
        // The box is 0.5 wide on each side and 1.5 up and down from base, so it only reaches
        // frames close to the stand's own block column.
        for (Entity entity : base.getWorld().getNearbyEntities(base, frameRad, 1.5, frameRad)) {
            if (entity instanceof ItemFrame) {
                ItemFrame frame = (ItemFrame) entity;
                // Clear the framed item, then remove the item frame
                frame.setItem(null);
                frame.remove();
            }
        }

        // This box spans 3 blocks each way horizontally and radius + 4 = 7 blocks up and down, so
        // it reaches stands stacked well above base.
        for (Entity entity : base.getWorld().getNearbyEntities(base, radius, radius + 4, radius)) {
            if (entity instanceof ArmorStand) {
                ArmorStand stand = (ArmorStand) entity;
                String customName = stand.getCustomName();
                // Colors are stripped before comparing. The two whole-name checks ignore case. The
                // rest are case-sensitive substring checks, so any name containing "Ice", such as
                // "2xPacked Ice", matches.
                if (customName != null && (ChatColor.stripColor(customName).equalsIgnoreCase("Frost Alter")
                        || ChatColor.stripColor(customName).equalsIgnoreCase("Frost Scythe")
                        || (ChatColor.stripColor(customName).contains("Trident")
                        || ChatColor.stripColor(customName).contains("Ice")
                        || ChatColor.stripColor(customName).contains("Blue Ice")
                        || ChatColor.stripColor(customName).contains("Diamond Block")
                        || ChatColor.stripColor(customName).contains("Prismarine Shard")
                        || ChatColor.stripColor(customName).contains("Packed Ice")
                        || ChatColor.stripColor(customName).contains("Warden's Heart")
                        || ChatColor.stripColor(customName).contains("Weapon Handle")))) {
                    stand.remove();
                }
            }
        }
    }

    /**
     * A player's left click on a stand arrives as damage from that player. Non-stand targets and
     * non-player damagers are ignored. For the altar stand, the damage is cancelled before the
     * inventory check, so the stand survives whether or not the craft succeeds. Here the name is
     * matched after stripping colors, unlike the exact colored match in onArmorStandManipulate.
     */
    @EventHandler
    public void onLeftClick(EntityDamageByEntityEvent event) {
        if (!(event.getEntity() instanceof ArmorStand)) return;
        if(event.getDamager() instanceof Player)
        {
            Player player = (Player) event.getDamager();
            ArmorStand stand = (ArmorStand) event.getEntity();

            if (stand.getCustomName() == null) return;
            if (!ChatColor.stripColor(stand.getCustomName()).equals("Frost Alter")) return;

            event.setCancelled(true);

        // containsAtLeast adds up amounts across all stacks similar to a plain stack of the
        // material. For example, 64 ice split over two slots passes, while renamed or enchanted
        // stacks are not counted. Each custom item only has to be present once, matching the
        // single unit removed below.
        if (player.getInventory().containsAtLeast(new ItemStack(Material.TRIDENT), 1)
                && (player.getInventory().containsAtLeast(new ItemStack(Material.ICE), 64) &&
                player.getInventory().containsAtLeast(new ItemStack(Material.BLUE_ICE), 64) &&
                player.getInventory().containsAtLeast(new ItemStack(Material.PRISMARINE_SHARD), 64) &&
                player.getInventory().containsAtLeast(new ItemStack(Material.PACKED_ICE), 64) &&
                player.getInventory().containsAtLeast(new ItemStack(Material.DIAMOND_BLOCK), 64) &&
                hasCustomItem(player, ChatColor.DARK_GREEN + "Warden's Heart", Material.CLAY_BALL)
                && hasCustomItem(player, ChatColor.RED + "Weapon Handle", Material.CLAY_BALL))) {

            // removeItems takes plain stacks only, the ones containsAtLeast counted.
            removeItems(player, Material.ICE, 64);
            removeItems(player, Material.TRIDENT, 1);
            removeItems(player, Material.BLUE_ICE, 64);
            removeItems(player, Material.PRISMARINE_SHARD, 64);
            removeItems(player, Material.PACKED_ICE, 64);
            removeItems(player, Material.DIAMOND_BLOCK, 64);
            // Matching is by display name only, so a stack with that name is taken whatever its
            // material.
            removeCustomItem(player, ChatColor.DARK_GREEN + "Warden's Heart", 1);
            removeCustomItem(player, ChatColor.RED + "Weapon Handle", 1);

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
            // Sets both the numeric custom model data and the component's string list. The edited
            // component is set back on the meta, and the meta on the item, before the item is
            // handed out.
            FrostMeta.setCustomModelData(6);
            CustomModelDataComponent cmd = FrostMeta.getCustomModelDataComponent();
            cmd.setStrings(List.of("frost"));
            FrostMeta.setCustomModelDataComponent(cmd);
            FrostItem.setItemMeta(FrostMeta);

            player.getInventory().addItem(FrostItem);

            String PlayerName = player.getDisplayName();
            for (Player player2 : Bukkit.getOnlinePlayers()) {
                // sendTitle timings are in ticks: half a second fading in, 7 seconds shown, and 1
                // second fading out.
                player2.sendTitle(ChatColor.AQUA + PlayerName, ChatColor.AQUA + " has crafted the frost scythe!!", 10, 140, 20);
            }
            // Runs last, with the hit stand's position as the center of both searches.
            removeAltarNear(stand.getLocation());

        } else {
            player.sendMessage(ChatColor.RED + "You don't have the required items!");
        }
    }
    }

    /**
     * Removes up to amount items of the plain material, across stacks in slot order. It edits the
     * array from getContents and writes the whole array back with setContents at the end. Example:
     * stacks of 40 and 64 with an amount of 64 leave the first slot null (remaining 24) and the
     * second at 40. If fewer exist, every matching stack is cleared.
     */
    private void removeItems(Player player, Material material, int amount) {
        ItemStack[] contents = player.getInventory().getContents();
        int remaining = amount;
        for (int i = 0; i < contents.length; i++) {
            ItemStack item = contents[i];
            // isSimilar ignores the amount but compares meta, so named or enchanted stacks of the
            // material are left alone.
            if (item != null && item.isSimilar(new ItemStack(material))) {
                int stackAmount = item.getAmount();
                if (stackAmount > remaining) {
                    item.setAmount(stackAmount - remaining);
                    break;
                } else {
                    contents[i] = null;
                    remaining -= stackAmount;
                    if (remaining <= 0) {
                        break;
                    }
                }
            }
        }
        player.getInventory().setContents(contents);
    }

}
