/*
 * Protects the Bloodlust altar's armor stand and, when a player left-clicks it, turns a fixed set
 * of inventory items into the Bloodlust sword. The left-click handler first checks every
 * ingredient with containsAtLeast, hasRedHeads and hasCustomItem. Only when all of them pass does
 * it remove the items with the matching remove helpers, build and give the sword, show a title to
 * every online player and clear the altar's frame and stands through removeAltarNear. Each remove
 * helper must select the same stacks its check counted, or a craft could take different items than
 * it checked. The right-click handler only cancels hand-slot manipulation of the named stand.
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
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.inventory.meta.components.CustomModelDataComponent;
import org.bukkit.plugin.java.JavaPlugin;

public class BloodAltarInteract implements Listener {
    private final JavaPlugin plugin;

    // Constructor to accept the main plugin instance
    public BloodAltarInteract(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onArmorStandManipulate(PlayerArmorStandManipulateEvent event) {
        ArmorStand armorStand = event.getRightClicked();
        // The comparison includes the red color code, so a stand named Bloodlust in another color,
        // or with no name, is left alone; only manipulation of the HAND slot is cancelled, and
        // other slots go through.
        if (armorStand.getCustomName() != null && armorStand.getCustomName().equals(ChatColor.RED + "Bloodlust")) {
            if (event.getSlot() == EquipmentSlot.HAND) {
                // Prevent interaction
                event.setCancelled(true);
            }
        }
    }

    /**
     * Returns true on the first stack whose material equals type and whose display name equals
     * displayName exactly, color codes included; one item is enough whatever the stack size, so
     * this check fits only the single-item ingredients.
     */
    public boolean hasCustomItem(Player player, String displayName, Material type) {
        // Loop through the player's inventory
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && item.getType() == type) { // Check if the item type matches
                ItemMeta meta = item.getItemMeta();
                if (meta != null && meta.hasDisplayName()) {
                    if (meta.getDisplayName().equals(displayName)) { // Check if the display name matches
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Takes up to amountToRemove items whose display name matches, scanning slots in index order;
     * the material isn't checked, so any item type with that exact colored name is taken. If fewer
     * are found, every one found is removed and the method returns without any signal.
     */
    public static void removeCustomItem(Player player, String displayName, int amountToRemove) {
        int remaining = amountToRemove;

        // Loop through the player's inventory to find the item with the matching display name
        for (int i = 0; i < player.getInventory().getSize(); i++) {
            ItemStack item = player.getInventory().getItem(i);

            // Empty slots and items without meta can't carry a display name, so they are skipped.
            if (item == null || !item.hasItemMeta()) {
                continue;
            }

            ItemMeta meta = item.getItemMeta();
            if (meta.hasDisplayName() && meta.getDisplayName().equals(displayName)) {
                // Example: removing 1 from a stack of 3 takes the else branch and leaves 2;
                // removing 5 from stacks of 2 and 4 clears the first (remaining 3) and cuts the
                // second to 1.
                int itemAmount = item.getAmount();

                // If the stack is not larger than what is left to remove, remove the whole stack
                if (itemAmount <= remaining) {
                    player.getInventory().setItem(i, null); // Remove the whole stack
                    remaining -= itemAmount;
                } else {
                    // Remove part of the stack if needed
                    item.setAmount(itemAmount - remaining);
                    // The stack is written back to its slot so the reduced amount reaches the
                    // inventory.
                    player.getInventory().setItem(i, item); // Update the stack
                    remaining = 0; // No more items to remove
                }

                // If all items have been removed, exit the loop
                if (remaining <= 0) {
                    break;
                }
            }
        }
    }

    /**
     * The altar's item frame, on the pedestal in the stand's block column, is removed; other
     * frames nearby stay.
     */
    private void removeAltarNear(Location base) {
        // Horizontal reach of the armor stand search; the vertical reach adds 4 so the recipe
        // labels stacked above the clickable stand are covered.
        double radius = 3.0;

        // getNearbyEntities takes half-extents, so this box is 1 block wide and 3 tall around
        // base, catching only frames in the stand's own column up to 1.5 blocks above or below it.
        for (Entity entity : base.getWorld().getNearbyEntities(base, 0.5, 1.5, 0.5)) {
            if (entity instanceof ItemFrame itemFrame) {
                itemFrame.setItem(null);
                itemFrame.remove();
            }
        }

        // Half-extents of 3, 7 and 3 give a box 6 blocks across in x and z and 14 blocks tall,
        // centered on base.
        for (Entity entity : base.getWorld().getNearbyEntities(base, radius, radius + 4, radius)) {
            if (entity instanceof ArmorStand) {
                ArmorStand stand = (ArmorStand) entity;
                String name = stand.getCustomName();
                // Names are compared without colors: either an exact, case-insensitive Bloodlust,
                // or one of the recipe phrases anywhere in the name. For example, a stand labelled
                // 6xPlayer Head matches on Player Head, and any other stand in range with such a
                // name is removed as well.
                if (name != null && (ChatColor.stripColor(name).equalsIgnoreCase("Bloodlust")
                        || ChatColor.stripColor(name).contains("Redstone Block")
                        || ChatColor.stripColor(name).contains("Gold Block")
                        || ChatColor.stripColor(name).contains("Nether Star")
                        || ChatColor.stripColor(name).contains("Diamond Block")
                        || ChatColor.stripColor(name).contains("Player Head")
                        || ChatColor.stripColor(name).contains("Warden's Heart")
                        || ChatColor.stripColor(name).contains("Weapon Handle"))) {
                    stand.remove();
                }
            }
        }
    }

    /**
     * Left-clicking an armor stand arrives as entity damage, and this handler turns a hit on the
     * Bloodlust stand into a craft attempt.
     */
    @EventHandler
    public void onLeftClick(EntityDamageByEntityEvent event) {
        // Check if the entity being damaged is an armor stand
        if (!(event.getEntity() instanceof ArmorStand)) {
            return;
        }

        // Check the player who caused the damage
        if (!(event.getDamager() instanceof Player)) {
            return;
        }

        Player player = (Player) event.getDamager();
        ArmorStand armorStand = (ArmorStand) event.getEntity();

        // A stand without a name can't be the altar. Past this point the colorless name must equal
        // Bloodlust exactly and case-sensitively, which is stricter than the case-insensitive
        // match used when clearing the altar.
        if (armorStand.getCustomName() == null) {
            return;
        }

        // Check if the armor stand has the custom name "Bloodlust"
        if (!(ChatColor.stripColor(armorStand.getCustomName()).equals("Bloodlust"))) {
            return;
        }

        // Cancel the event to prevent normal damage behavior
        event.setCancelled(true);

        // Check if the player has the specific items in their inventory
        boolean hasItems = player.getInventory().containsAtLeast(new ItemStack(Material.REDSTONE_BLOCK), 64)&&
                player.getInventory().containsAtLeast(new ItemStack(Material.GOLD_BLOCK), 48)&&
                player.getInventory().containsAtLeast(new ItemStack(Material.NETHER_STAR), 3)&&
                hasRedHeads(player, 6)&&
                hasCustomItem(player, ChatColor.DARK_GREEN + "Warden's Heart", Material.CLAY_BALL)&&
                hasCustomItem(player, ChatColor.RED + "Weapon Handle", Material.CLAY_BALL);

        // The && chain stops at the first missing ingredient, and containsAtLeast only matches
        // stacks similar to a plain item, so renamed or otherwise changed redstone, gold or stars
        // don't count. Removal runs only after every check has passed, so a failed attempt takes
        // nothing.
        if (hasItems) {
            removeItems(player, Material.REDSTONE_BLOCK, 64);
            removeItems(player, Material.GOLD_BLOCK, 48);
            removeItems(player, Material.NETHER_STAR, 3);
            removeRedHeads(player, 6);
            removeCustomItem(player, ChatColor.DARK_GREEN + "Warden's Heart", 1);
            removeCustomItem(player, ChatColor.RED + "Weapon Handle", 1);

            ItemStack Bloodlust = new ItemStack(Material.NETHERITE_SWORD);
            ItemMeta BloodMeta = Bloodlust.getItemMeta();
            BloodMeta.setDisplayName(ChatColor.RED + "Bloodlust");
            List<String> BloodLore = new ArrayList<>();
            BloodLore.add(ChatColor.DARK_GRAY + "Some say they can still hear the screams...");
            BloodLore.add("");
            BloodLore.add(ChatColor.BLUE + "Do /bloodkills to view kill count.");
            BloodLore.add("");
            BloodLore.add(ChatColor.YELLOW + "Infection" + ChatColor.GOLD + " (0+ Kills)");
            BloodLore.add(ChatColor.GRAY + "15% chance (or what it is set to in config) to make an enemy bleed when hit.");
            BloodLore.add("");
            BloodLore.add(ChatColor.YELLOW + "Speed II" + ChatColor.GOLD + " (1+ Kills)");
            BloodLore.add(ChatColor.GRAY + "Gain permanent" + ChatColor.WHITE + " Speed II " + ChatColor.GRAY + "when holding Bloodlust.");
            BloodLore.add("");
            BloodLore.add(ChatColor.YELLOW + "Blood Tracker" + ChatColor.GOLD + " (2+ Kills)");
            BloodLore.add(ChatColor.GRAY + "Track the blood of nearby players when holding Bloodlust.");
            BloodLore.add("");
            BloodLore.add(ChatColor.YELLOW + "Blood Trail" + ChatColor.GOLD + " (3+ Kills) " + ChatColor.GOLD + "(RMB)");
            BloodLore.add(ChatColor.GRAY + "Submerge yourself in a puddle of blood.");
            BloodLore.add(ChatColor.DARK_GRAY + "1 minute cooldown.");
            BloodLore.add("");
            BloodLore.add(ChatColor.YELLOW + "Strength I" + ChatColor.GOLD + " (4+ Kills)");
            BloodLore.add(ChatColor.GRAY + "Gain permanent" + ChatColor.WHITE + " Strength I " + ChatColor.GRAY + "when holding Bloodlust.");
            BloodLore.add("");
            BloodLore.add(ChatColor.YELLOW + "Blood Hook" + ChatColor.GOLD + " (5+ Kills) " + ChatColor.GOLD + "(Crouch-RMB)");
            BloodLore.add(ChatColor.GRAY + "Throw a blood chain in front of you, pulling anything it touches towards you.");
            BloodLore.add(ChatColor.DARK_GRAY + "30 second cooldown");
            BloodMeta.setLore(BloodLore);
            BloodMeta.setUnbreakable(true);
            BloodMeta.setCustomModelData(3);
            // The component is read after the integer model data is set, given the string blood,
            // and stored back before the meta is applied to the stack.
            CustomModelDataComponent cmd = BloodMeta.getCustomModelDataComponent();
            cmd.setStrings(List.of("blood"));
            BloodMeta.setCustomModelDataComponent(cmd);
            Bloodlust.setItemMeta(BloodMeta);

            player.getInventory().addItem(Bloodlust);

            // Announce the craft to every online player
            String PlayerName = player.getDisplayName();
            for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                // 10, 140 and 20 ticks are 0.5, 7 and 1 seconds at 20 ticks per second, so the
                // title is visible for about 8.5 seconds in all.
                onlinePlayer.sendTitle(
                        ChatColor.RED + PlayerName,
                        ChatColor.RED + " has crafted Bloodlust!!",
                        10, // Fade-In Duration (ticks)
                        140, // Stay Duration (ticks)
                        20  // Fade-Out Duration (ticks)
                );
            }
            // The clicked stand's own location is the center, so the frame and labels are found
            // relative to it; the stand itself also matches the Bloodlust name and is removed.
            removeAltarNear(armorStand.getLocation());
        } else {
            player.sendMessage(ChatColor.RED + "You don't have the required items!");
        }
    }

    /**
     * Takes amount items similar to a plain stack of material from a copy of the contents, then
     * writes the copy back in one step.
     */
    private void removeItems(Player player, Material material, int amount) {
        int remaining = amount;
        ItemStack[] contents = player.getInventory().getContents();
        for (int i = 0; i < contents.length; i++) {
            ItemStack item = contents[i];
            // isSimilar ignores stack size, so every unmodified stack of the material matches; a
            // new probe stack is built for each slot.
            if (item != null && item.isSimilar(new ItemStack(material))) {
                int stackAmount = item.getAmount();
                // Example with amount 64 and stacks of 40 and 40: the first slot is cleared
                // (remaining 24), the second is cut to 16, and the loop stops. The new amount is
                // set on the stack object held in the copied array, so setContents carries it into
                // the inventory.
                if (stackAmount > remaining) {
                    item.setAmount(stackAmount - remaining);
                    break;
                } else {
                    contents[i] = null;
                    remaining -= stackAmount;
                    if (remaining <= 0) break;
                }
            }
        }
        // Without this, the cleared slots would only be nulled in the local array and the
        // inventory would keep them.
        player.getInventory().setContents(contents);
    }

    /**
     * Sums the amounts of every player head stack whose display name contains Head, case-sensitive
     * with color codes kept; heads without a custom name don't count. Example: stacks of 4 and 2
     * give 6, which is enough for amount 6.
     */
    public static boolean hasRedHeads(Player player, int amount) {
        int count = 0;
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && item.getType() == Material.PLAYER_HEAD && item.hasItemMeta()) {
                SkullMeta skullMeta = (SkullMeta) item.getItemMeta();
                if (skullMeta != null && skullMeta.hasDisplayName()) {
                    String displayName = skullMeta.getDisplayName();
                    if (displayName.contains("Head")) {
                        count += item.getAmount();
                    }
                }
            }
        }
        return count >= amount;
    }

    /**
     * Uses the same filter as hasRedHeads and the same partial-stack subtraction as removeItems,
     * so the heads taken are the ones that were counted; if the two filters drift apart, a craft
     * could pass the check and then remove other heads or too few.
     */
    public static void removeRedHeads(Player player, int amount) {
        int remaining = amount;
        ItemStack[] contents = player.getInventory().getContents();
        for (int i = 0; i < contents.length; i++) {
            ItemStack item = contents[i];
            if (item != null && item.getType() == Material.PLAYER_HEAD && item.hasItemMeta()) {
                SkullMeta skullMeta = (SkullMeta) item.getItemMeta();
                if (skullMeta != null && skullMeta.hasDisplayName()) {
                    String displayName = skullMeta.getDisplayName();
                    if (displayName.contains("Head")) {
                        int stackAmount = item.getAmount();
                        if (stackAmount > remaining) {
                            item.setAmount(stackAmount - remaining);
                            break;
                        } else {
                            contents[i] = null;
                            remaining -= stackAmount;
                            if (remaining <= 0) break;
                        }
                    }
                }
            }
        }
        // Cleared slots and shortened stacks in the copy take effect in the inventory only here.
        player.getInventory().setContents(contents);
    }
}
