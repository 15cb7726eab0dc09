/*
 * Runs the Illusion altar: main-hand manipulation of the altar stand is cancelled, and a player
 * punching that stand crafts the Wand Of Illusion. The punch handler checks the whole recipe with
 * containsAtLeast, hasRedHeads and hasCustomItem before anything is taken, so the removal helpers
 * rely on that check having run. It then gives a named, unbreakable netherite sword, shows a title
 * to every online player and deletes the altar's frame and label stands around the punched stand.
 * The removal helpers either edit slots in place or edit a copy of the contents array and write it
 * back with setContents.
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
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class IllusionAltarInteract implements Listener {

    private final JavaPlugin plugin;

    public IllusionAltarInteract(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Matches the name exactly, colour code included, and only for the main hand. An off-hand
     * manipulation is not cancelled here, and neither is a stand whose name has another colour
     * prefix, though onLeftClick, which strips colours, still reacts to such a stand.
     */
    @EventHandler
    public void onArmorStandManipulate(PlayerArmorStandManipulateEvent event) {
        ArmorStand armorStand = event.getRightClicked();

        // Check if it's the altar armor stand being manipulated with the main hand
        if (armorStand.getCustomName() != null
                && armorStand.getCustomName().equals(ChatColor.DARK_PURPLE + "Wand Of Illusion")
                && event.getSlot() == EquipmentSlot.HAND) {

            event.setCancelled(true);  // Block default behavior (like item addition prompts)
        }
    }

    /**
     * Returns true on the first slot whose material and full display name, colour codes included,
     * both match. Stack size is ignored, so a single item passes the recipe check for the Warden's
     * Heart and the Illusion Core.
     */
    public boolean hasCustomItem(Player whoClicked, String customName, Material itemType) {
        for (ItemStack item : whoClicked.getInventory().getContents()) {
            if (item != null && item.getType() == itemType) {
                ItemMeta meta = item.getItemMeta();
                if (meta != null && meta.hasDisplayName() && meta.getDisplayName().equals(customName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike hasCustomItem this matches by display name only, whatever the material, and works
     * through slots in order. Example: removing 3 with matching stacks of 2 in slot 0 and 5 in
     * slot 4 clears slot 0, leaving 1, then sets slot 4 to 4. If fewer match than asked, every
     * match is cleared and the loop ends; a request of 0 leaves the first match as is and stops.
     */
    public static void removeCustomItem(Player player, String itemName, int amountToRemove) {
        Inventory inventory = player.getInventory();

        int remainingAmount = amountToRemove;

        // Loop through the inventory
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack item = inventory.getItem(i);

            // Check if the item is not null and matches the custom name
            if (item != null && item.hasItemMeta()) {
                ItemMeta meta = item.getItemMeta();
                if (meta.hasDisplayName() && meta.getDisplayName().equals(itemName)) {

                    // Get the amount in this stack
                    int itemAmount = item.getAmount();

                    // If this stack is not larger than what is left to remove, take it entirely
                    if (itemAmount <= remainingAmount) {
                        inventory.setItem(i, null);  // Remove the stack entirely
                        remainingAmount -= itemAmount;
                    } else {
                        // Otherwise, reduce the amount in this stack
                        item.setAmount(itemAmount - remainingAmount);
                        inventory.setItem(i, item);  // Update the stack
                        remainingAmount = 0;  // No more items to remove
                    }

                    // If all items have been removed, stop the loop
                    if (remainingAmount <= 0) {
                        break;
                    }
                }
            }
        }
    }

/**
 * Clears and removes the altar's item frame, in the stand's block column. Then it removes armor
 * stands within 3 blocks horizontally and 7 vertically (radius + 4) whose names match the altar
 * labels.
 */
private void removeAltarNear(Location location) {
    double radius = 3.0;

    // Iterate through the nearby entities around the location
    for (Entity entity : location.getWorld().getNearbyEntities(location, 0.5, 1.5, 0.5)) {
        if (entity instanceof ItemFrame) {
            ItemFrame itemFrame = (ItemFrame) entity;
            itemFrame.setItem(null);
            itemFrame.remove();
        }
    }

    // With radius 3 the half-sizes 3, 7, 3 make a box 6 blocks wide and 14 tall around the stand.
    for (Entity entity : location.getWorld().getNearbyEntities(location, radius, radius + 4, radius)) {
        if (entity instanceof ArmorStand) {
            ArmorStand armorStand = (ArmorStand) entity;
            String customName = armorStand.getCustomName();

            // Skip armor stands that aren't part of the Illusion altar
            if (customName == null || (!ChatColor.stripColor(customName).equalsIgnoreCase("Wand Of Illusion") && !ChatColor.stripColor(customName).equalsIgnoreCase("Illusion") && !ChatColor.stripColor(customName).contains("Totem") && !ChatColor.stripColor(customName).contains("Core") && !ChatColor.stripColor(customName).contains("Amethyst") && !ChatColor.stripColor(customName).contains("Enchanted") && !ChatColor.stripColor(customName).contains("Player Head") && !ChatColor.stripColor(customName).contains("Block") && !ChatColor.stripColor(customName).contains("Warden's Heart"))) {
                continue;
            }
            armorStand.remove();
        }
    }
}

    /**
     * Crafting is triggered by a player damaging the altar stand; the checks at the top let every
     * other pairing of damager and victim pass through untouched.
     */
    @EventHandler
    public void onLeftClick(EntityDamageByEntityEvent e) {
        if (!(e.getEntity() instanceof ArmorStand)) return;
        
        if (!(e.getDamager() instanceof Player)) return;

        Player whoClicked = (Player) e.getDamager();

        ArmorStand armorStand = (ArmorStand) e.getEntity();

        if (armorStand.getCustomName() == null) return;

        if (!ChatColor.stripColor(armorStand.getCustomName()).equals("Wand Of Illusion")) return;

        // Cancelled before the recipe check, so the stand takes no damage and survives whether or
        // not the player can craft.
        e.setCancelled(true);

        // Recipe: 6 totems, 32 gold blocks, 64 amethyst blocks, 2 named player heads, a Warden's
        // Heart clay ball, 1 enchanted golden apple and an Illusion Core heavy core.
        // containsAtLeast sums over stacks, so amethyst stacks of 40 and 30 satisfy 64. If any
        // check fails the player is told and nothing is taken.
        if (!whoClicked.getInventory().containsAtLeast(new ItemStack(Material.TOTEM_OF_UNDYING), 6) || !whoClicked.getInventory().containsAtLeast(new ItemStack(Material.GOLD_BLOCK), 32) || !whoClicked.getInventory().containsAtLeast(new ItemStack(Material.AMETHYST_BLOCK), 64) || !hasRedHeads(whoClicked, 2) || (!hasCustomItem(whoClicked, ChatColor.DARK_GREEN + "Warden's Heart", Material.CLAY_BALL)) || !(whoClicked.getInventory().containsAtLeast(new ItemStack(Material.ENCHANTED_GOLDEN_APPLE), 1)) || (!hasCustomItem(whoClicked, ChatColor.DARK_PURPLE + "Illusion Core", Material.HEAVY_CORE))) {
            whoClicked.sendMessage(ChatColor.RED + "You don't have the required items!");
            return;
        }

        // Each helper reads the inventory afresh, so the previous call's changes are already in
        // place and a later setContents does not undo them.
        removeItems(whoClicked, Material.TOTEM_OF_UNDYING, 6);
        removeItems(whoClicked, Material.GOLD_BLOCK, 32);
        removeItems(whoClicked, Material.AMETHYST_BLOCK, 64);
        removeItems(whoClicked, Material.ENCHANTED_GOLDEN_APPLE, 1);
        removeRedHeads(whoClicked, 2);
        removeCustomItem(whoClicked, ChatColor.DARK_GREEN + "Warden's Heart", 1);
        removeCustomItem(whoClicked, ChatColor.DARK_PURPLE + "Illusion Core", 1);

        ItemStack WandItem = new ItemStack(Material.NETHERITE_SWORD, 1);
        ItemMeta WandMeta = WandItem.getItemMeta();

        WandMeta.setDisplayName(ChatColor.DARK_PURPLE + "Wand Of Illusion");

        List<String> WandLore = new ArrayList<>();

        WandLore.add(ChatColor.DARK_GRAY + "When you kill an enemy with the wand,");
        WandLore.add(ChatColor.DARK_GRAY + "you capture the mob and gain the ability");
        WandLore.add(ChatColor.DARK_GRAY + "to disguise as it, capturing its attributes");
        WandLore.add(ChatColor.DARK_GRAY + "and abilities.");
        WandLore.add("");
        WandLore.add(ChatColor.YELLOW + "Holding Right-Click");
        WandLore.add(ChatColor.GRAY + "Disguises you as the mob/player that is currently");
        WandLore.add(ChatColor.GRAY + "stored in the wand.");
        WandLore.add("");
        WandLore.add(ChatColor.YELLOW + "Right-Clicking while disguised");
        WandLore.add(ChatColor.GRAY + "Uses the mob's ability if applicable.");
        WandLore.add("");
        WandLore.add(ChatColor.YELLOW + "Shift-Left-Clicking");
        WandLore.add(ChatColor.GRAY + "Removes your disguise, returning you back to normal.");
        WandLore.add("");
        WandLore.add(ChatColor.RED + "On Mob Kill");
        WandLore.add(ChatColor.GRAY + "Stores the mob's attributes and abilities in the wand.");
        WandLore.add("");
        WandLore.add(ChatColor.RED + "On Player Kill");
        WandLore.add(ChatColor.GRAY + "Stores the name and skin of the player");
        WandLore.add(ChatColor.GRAY + "in the wand, making you look identical");
        WandLore.add(ChatColor.GRAY + "to the player you killed when disguising.");

        WandMeta.setLore(WandLore);

        WandMeta.setUnbreakable(true);

        WandMeta.setCustomModelData(5);

        WandItem.setItemMeta(WandMeta);
        whoClicked.getInventory().addItem(WandItem);

        String PlayerName = whoClicked.getDisplayName();

        // Title times are in ticks, 20 per second: 10, 140 and 20 give a half-second fade-in,
        // seven seconds on screen and a one-second fade-out.
        for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
            onlinePlayer.sendTitle(ChatColor.DARK_PURPLE + PlayerName, ChatColor.DARK_PURPLE + " has crafted Wand Of Illusion", 10, 140, 20);
        }

        Location IllusionAltarLocation = armorStand.getLocation();

        // The altar is torn down last, around the punched stand's position, after the wand has
        // been handed over.
        removeAltarNear(IllusionAltarLocation);
    }

    /**
     * Takes plain stacks of the material only, as containsAtLeast counts them, so named or custom
     * stacks stay. Example: totems are held one per slot, so removing 6 clears 6 slots.
     */
    private void removeItems(Player player, Material material, int amount) {
        int remaining = amount;
        ItemStack[] contents = player.getInventory().getContents();

        for (int i = 0; i < contents.length; i++) {
            ItemStack item = contents[i];
            if (item != null && item.isSimilar(new ItemStack(material))) {
                int stackAmount = item.getAmount();
                // Example: removing 32 gold blocks from stacks of 20 and 64 clears the first,
                // leaving 12, then cuts the second to 52 here. The change lands in the array
                // because item is the array's own element, and setContents below applies it.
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

        player.getInventory().setContents(contents);
    }

    /**
     * Sums the stack amounts of player heads whose display name contains Head, case-sensitive and
     * with colour codes still in the string; one stack of 2 such heads meets a requirement of 2.
     * removeRedHeads uses the same filter, so what is counted is what gets removed.
     */
    public static boolean hasRedHeads(Player player, int requiredAmount) {
        int count = 0;

        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && item.getType() == Material.PLAYER_HEAD && item.hasItemMeta()) {
                SkullMeta skullMeta = (SkullMeta) item.getItemMeta();
                if (skullMeta != null && skullMeta.hasDisplayName()) {
                    String name = skullMeta.getDisplayName();
                    if (name.contains("Head")) {
                        count += item.getAmount();
                    }
                }
            }
        }

        return count >= requiredAmount;
    }

    /**
     * Clears matching heads in slot order like removeCustomItem, but edits a copy of the contents
     * that is written back whole at the end.
     */
    public static void removeRedHeads(Player player, int toRemove) {
        int remaining = toRemove;
        ItemStack[] contents = player.getInventory().getContents();

        for (int i = 0; i < contents.length; i++) {
            ItemStack item = contents[i];
            if (item != null && item.getType() == Material.PLAYER_HEAD && item.hasItemMeta()) {
                SkullMeta skullMeta = (SkullMeta) item.getItemMeta();
                if (skullMeta != null && skullMeta.hasDisplayName()) {
                    String name = skullMeta.getDisplayName();
                    if (name.contains("Head")) {
                        int stackAmount = item.getAmount();
                        if (stackAmount <= remaining) {
                            contents[i] = null; // Remove whole stack
                            remaining -= stackAmount;
                        } else {
                            item.setAmount(stackAmount - remaining); // Reduce stack
                            contents[i] = item;
                            remaining = 0;
                        }

                        if (remaining <= 0) break;
                    }
                }
            }
        }

        player.getInventory().setContents(contents);
    }
}
