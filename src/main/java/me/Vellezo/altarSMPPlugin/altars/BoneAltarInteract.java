/*
 * Turns a left click on an armor stand named "Bone Alter" into a crafting step, and blocks
 * right-click equipment changes on that stand. A hit by a player first checks every ingredient:
 * five plain materials through containsAtLeast, player heads through hasRedHeads, and two named
 * clay balls through hasCustomItem. Only if all are present are they removed. The player then gets
 * a named, unbreakable netherite sword, every online player sees a title, and removeAltarNear
 * deletes the frame and text stands around the altar. On a failed check the player only gets a
 * message, and nothing is taken.
 */
package me.Vellezo.altarSMPPlugin.altars;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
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

public class BoneAltarInteract implements Listener {

    private final JavaPlugin plugin;

    public BoneAltarInteract(JavaPlugin plugin) {
        this.plugin = plugin;
    }
    @EventHandler
    public void onArmorStandManipulate(PlayerArmorStandManipulateEvent event) {
        ArmorStand stand = event.getRightClicked();

        // The name is compared with its color code included, so only a stand named exactly red
        // "Bone Alter" is protected. Only main-hand manipulation is cancelled.
        if (stand.getCustomName() != null &&
                stand.getCustomName().equals(ChatColor.RED + "Bone Alter") &&
                event.getSlot() == EquipmentSlot.HAND) {

            event.setCancelled(true);
        }
    }

    /**
     * Returns true at the first stack of the given type whose display name matches exactly, so one
     * item is enough whatever amount was asked for elsewhere.
     */
    public boolean hasCustomItem(Player player, String displayName, Material type) {
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && item.getType() == type) {
                ItemMeta meta = item.getItemMeta();
                if (meta != null && meta.hasDisplayName() && meta.getDisplayName().equals(displayName)) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Matches on display name only, in any material, walking slots in index order. For example,
     * slots holding 1 and 3 with amountToRemove 2 clear the first slot and leave the second at 2.
     * With amountToRemove 0, the first match keeps its amount and the method returns.
     */
    public static void removeCustomItem(Player player, String displayName, int amountToRemove) {
        int remaining = amountToRemove;

        for (int i = 0; i < player.getInventory().getSize(); i++) {
            ItemStack item = player.getInventory().getItem(i);
            if (item != null && item.hasItemMeta()) {
                ItemMeta meta = item.getItemMeta();
                if (meta.hasDisplayName() && meta.getDisplayName().equals(displayName)) {
                    int itemAmount = item.getAmount();

                    // An exact fit empties the slot instead of leaving a zero-sized stack.
                    if (itemAmount <= remaining) {
                        player.getInventory().setItem(i, null);
                        remaining -= itemAmount;
                    } else {
                        item.setAmount(itemAmount - remaining);
                        player.getInventory().setItem(i, item);
                        remaining = 0;
                    }

                    if (remaining <= 0) {
                        return;
                    }
                }
            }
        }
    }
    /**
     * Adds up the amounts of all stacks of the type whose display name matches. For example,
     * stacks of 3 and 2 give 5.
     */
    private int countCustomItems(Player player, String displayName, Material type) {
        int count = 0;
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && item.getType() == type && item.hasItemMeta()) {
                ItemMeta meta = item.getItemMeta();
                if (meta.hasDisplayName() && meta.getDisplayName().equals(displayName)) {
                    count += item.getAmount();
                }
            }
        }
        return count;
    }
    /**
     * Removes the altar's item frame, in the stand's block column. It then removes armor stands
     * whose stripped name matches the altar or one of its text lines. The vertical reach is radius
     * + 6 = 9, so text stacked above the base is caught too.
     */
    private void removeAltarNear(Location base) {
        World world = base.getWorld();
        // Horizontal half-width of the search box for text stands.
        double radius = 3.0;

        // This small box only reaches frames in the stand's own block column, and any frame there
        // is removed whatever it shows.
        for (Entity entity : world.getNearbyEntities(base, 0.5, 1.5, 0.5)) {
            if (entity instanceof ItemFrame frame) {
                frame.setItem(null);
                frame.remove();
            }
        }

        for (Entity entity : world.getNearbyEntities(base, radius, radius + 6, radius)) {
            if (entity instanceof ArmorStand stand) {
                String name = stand.getCustomName();
                // The names are stripped of color first. Apart from the altar and blade lines, the
                // tests are substring tests, so a count prefix does not stop a match: "6xWither
                // Skeleton Skull" contains the skull name.
                if (name != null && (ChatColor.stripColor(name).equalsIgnoreCase("Bone Alter") ||
                        ChatColor.stripColor(name).equalsIgnoreCase("Bone Blade") ||
                        ChatColor.stripColor(name).contains("Player Head") ||
                        ChatColor.stripColor(name).contains("Wither Skeleton Skull") ||
                        ChatColor.stripColor(name).contains("Skeleton Skull") ||
                        ChatColor.stripColor(name).contains("Copper Block") ||
                        ChatColor.stripColor(name).contains("Iron Block") ||
                        ChatColor.stripColor(name).contains("Bone Block") ||
                        ChatColor.stripColor(name).contains("Warden's Heart") ||
                        ChatColor.stripColor(name).contains("Weapon Handle"))) {
                    stand.remove();
                }
            }
        }
    }
    @EventHandler
    public void onLeftClick(EntityDamageByEntityEvent event) {
        // Damage to any other entity passes through untouched.
        if (!(event.getEntity() instanceof ArmorStand)) return;

        if (event.getDamager() instanceof Player player) {

            ArmorStand stand = (ArmorStand) event.getEntity();

            if (stand.getCustomName() == null) {
                return;
            }

            // Unlike the manipulate handler, color is stripped here, so the name matches in any
            // color.
            if (!ChatColor.stripColor(stand.getCustomName()).equals("Bone Alter")) {
                return;
            }
            // Cancelling before the ingredient check keeps the stand from taking damage on both
            // success and failure.
            event.setCancelled(true);

            // All checks run before any removal, so a missing ingredient leaves the inventory
            // unchanged. containsAtLeast counts only stacks similar to a plain item, and
            // removeItems follows the same rule.
            if (player.getInventory().containsAtLeast(new ItemStack(Material.WITHER_SKELETON_SKULL), 6) && player.getInventory().containsAtLeast(new ItemStack(Material.SKELETON_SKULL), 6) && player.getInventory().containsAtLeast(new ItemStack(Material.COPPER_BLOCK), 64) && player.getInventory().containsAtLeast(new ItemStack(Material.IRON_BLOCK), 64) && player.getInventory().containsAtLeast(new ItemStack(Material.BONE_BLOCK), 64) && hasRedHeads(player, 3) && hasCustomItem(player, ChatColor.DARK_GREEN + "Warden's Heart", Material.CLAY_BALL) && hasCustomItem(player, ChatColor.RED + "Weapon Handle", Material.CLAY_BALL)) {
                // Each removal reads the inventory afresh and writes it back, so later calls see
                // the earlier removals.
                removeItems(player, Material.WITHER_SKELETON_SKULL, 6);
                removeItems(player, Material.SKELETON_SKULL, 6);
                removeItems(player, Material.COPPER_BLOCK, 64);
                removeItems(player, Material.IRON_BLOCK, 64);
                removeItems(player, Material.BONE_BLOCK, 64);

                removeCustomItem(player, ChatColor.DARK_GREEN + "Warden's Heart", 1);
                removeCustomItem(player, ChatColor.RED + "Weapon Handle", 1);
                // Three heads are taken in slot order, in line with the count hasRedHeads checked.
                removeRedHeads(player, 3);

                ItemStack BoneBladeItem = new ItemStack(Material.NETHERITE_SWORD, 1);
                ItemMeta BoneBladeMeta = BoneBladeItem.getItemMeta();

                BoneBladeMeta.setDisplayName(ChatColor.WHITE + "Bone Blade");
                List<String> BoneBladeLore = new ArrayList<>();

                BoneBladeLore.add(ChatColor.DARK_GRAY + "A blade made from the oldest bones know to mankind.");
                BoneBladeLore.add(ChatColor.DARK_GRAY + "Some say the bones are still alive.");
                BoneBladeLore.add("");
                BoneBladeLore.add(ChatColor.YELLOW + "Skeletal Leap " + ChatColor.GOLD + "(RMB)");
                BoneBladeLore.add(ChatColor.GRAY + "Leap in the direction you looking, gaining " + ChatColor.WHITE + "Speed III" + ChatColor.GRAY + " for a few seconds.");
                BoneBladeLore.add(ChatColor.DARK_GRAY + "30s cooldown.");
                BoneBladeLore.add("");
                BoneBladeLore.add(ChatColor.YELLOW + "Bone Cage " + ChatColor.GOLD + "(Crouch-RMB)");
                BoneBladeLore.add(ChatColor.GRAY + "Throws a fast moving projectile in front of you that stuns any player that gets hit for a few seconds.");
                BoneBladeLore.add(ChatColor.DARK_GRAY + "60s cooldown");
                BoneBladeMeta.setLore(BoneBladeLore);
                BoneBladeMeta.setUnbreakable(true);

                // The numeric model data is set first. The component is then read, given the
                // string "bone" and written back before the meta goes onto the item.
                BoneBladeMeta.setCustomModelData(2);
                CustomModelDataComponent cmd = BoneBladeMeta.getCustomModelDataComponent();
                cmd.setStrings(List.of("bone"));
                BoneBladeMeta.setCustomModelDataComponent(cmd);
                // getItemMeta hands out a copy, so none of the edits above reach the sword until
                // the meta is set here.
                BoneBladeItem.setItemMeta(BoneBladeMeta);
                player.getInventory().addItem(BoneBladeItem);


                String PlayerName = player.getDisplayName();

                for (Player player2 : Bukkit.getOnlinePlayers()) {
                    // The title timings are in ticks: a 0.5 s fade-in, 7 s on screen and a 1 s
                    // fade-out at 20 ticks per second.
                    player2.sendTitle(ChatColor.WHITE + PlayerName, ChatColor.WHITE + " has crafted the bone blade!!", 10, 140, 20);
                }

                Location standLocation = stand.getLocation();
                // Cleanup runs only after a successful craft, so a failed attempt leaves the altar
                // standing.
                removeAltarNear(standLocation);
            } else {
                player.sendMessage(ChatColor.RED + "You don't have the required items!");
            }
        }
    }
    /**
     * Takes up to amount of the material from the first slots onward, plain stacks only, as
     * containsAtLeast counts them, so named items of that material stay. The whole array is
     * written back once at the end. Example: stacks of 40 and 40 with amount 64 leave the first
     * slot empty and the second at 16.
     */
    private void removeItems(Player player, Material material, int amount) {
        int remaining = amount;
        ItemStack[] contents = player.getInventory().getContents();

        // Durchläuft alle Slots des Inventars
        for (int i = 0; i < contents.length; i++) {
            ItemStack item = contents[i];
            if (item == null || !item.isSimilar(new ItemStack(material))) {
                continue;
            }

            int itemAmount = item.getAmount();
            // A partial take leaves the rest in the slot and finishes the request, so the loop
            // stops.
            if (itemAmount > remaining) {
                item.setAmount(itemAmount - remaining);
                break;
            } else {
                contents[i] = null;
                remaining -= itemAmount;
                if (remaining <= 0) {
                    break;
                }
            }
        }
        // Changes to contents, both nulled slots and stack amounts, take effect through this
        // single write.
        player.getInventory().setContents(contents);
    }

    /**
     * Removes up to amount player heads whose display name contains "Head", in slot order, and
     * writes the whole array back at the end.
     */
    public static void removeRedHeads(Player player, int amount) {
        int remaining = amount;
        ItemStack[] contents = player.getInventory().getContents();

        for (int i = 0; i < contents.length; i++) {
            ItemStack item = contents[i];
            // The display name lives in the meta, so heads without meta are never counted or
            // taken.
            if (item == null || item.getType() != Material.PLAYER_HEAD || !item.hasItemMeta()) continue;

            SkullMeta meta = (SkullMeta) item.getItemMeta();
            if (meta == null || !meta.hasDisplayName()) continue;

            String name = meta.getDisplayName();
            // This is a substring test on the colored name, so a head named with a color code
            // before "Red Head" still matches.
            if (!name.contains("Head")) continue;

            int itemAmount = item.getAmount();
            if (itemAmount <= remaining) {
                contents[i] = null;
                remaining -= itemAmount;
            } else {
                item.setAmount(itemAmount - remaining);
                contents[i] = item;
                remaining = 0;
            }

            // Stops as soon as the request is met, so later matching heads stay.
            if (remaining <= 0) break;
        }
        player.getInventory().setContents(contents);
    }
    /**
     * Uses the same filter as removeRedHeads and sums stack amounts across slots. For example,
     * stacks of 2 and 1 with amount 3 return true.
     */
    public static boolean hasRedHeads(Player player, int amount) {
        int count = 0;

        for (ItemStack item : player.getInventory().getContents()) {
            if (item == null || item.getType() != Material.PLAYER_HEAD || !item.hasItemMeta()) continue;

            SkullMeta meta = (SkullMeta) item.getItemMeta();
            if (meta == null || !meta.hasDisplayName()) continue;

            String name = meta.getDisplayName();
            if (!name.contains("Head")) continue;
            count += item.getAmount();
        }
        // An amount of 0 or less always returns true.
        return count >= amount;
    }

}
