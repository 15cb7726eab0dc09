/*
 * Listens for interactions with the armour stand named "Vulkan Alter" and turns a full set of
 * ingredients into a crafted crossbow. Right-hand manipulation of that stand is cancelled so its
 * equipment stays put, and a player hitting it starts the craft attempt. On a hit, the damage is
 * cancelled and every ingredient is checked first; only then is each one removed, the crossbow
 * built and given, a title shown to all online players, and the altar's stands in a box around it
 * deleted. Plain materials are matched through containsAtLeast and isSimilar, and named items by
 * their exact coloured display name.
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

public class VulkanAltarInteract implements Listener{
    private final JavaPlugin plugin;
    public VulkanAltarInteract(JavaPlugin plugin) {
        this.plugin = plugin;
    }
    /**
     * Cancels only when the name matches with its red colour code included and the click uses the
     * main hand; other stands are left alone.
     */
    @EventHandler
    public void onArmorStandManipulate(PlayerArmorStandManipulateEvent event) {
        ArmorStand stand = event.getRightClicked();
        if (stand.getCustomName() != null &&
                stand.getCustomName().equals(ChatColor.RED+"Vulkan Alter") &&
                event.getSlot() == EquipmentSlot.HAND) {
            event.setCancelled(true);
        }
    }

    /**
     * Returns true as soon as one slot holds an item of the given material whose display name
     * equals displayName exactly, colour codes included. Stack size is not counted, so a single
     * item is enough, and slots with no meta or no display name are skipped.
     */
    public boolean hasCustomItem(Player player, String displayName, Material type) {
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && item.getType() == type) {
                ItemMeta meta = item.getItemMeta();
                if (meta != null && meta.hasDisplayName()) {
                    if (meta.getDisplayName().equals(displayName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Walks slots in index order and takes up to amountToRemove from each stack whose display name
     * matches, whatever its material. A stack no larger than what is still owed is cleared; a
     * larger one is shrunk and the method returns. Example: owing 1 against a stack of 3 leaves 2.
     * If fewer exist than requested, every matching stack is cleared and the loop simply ends.
     */
    public static void removeCustomItem(Player player, String displayName, int amountToRemove) {
        int remaining = amountToRemove;
        for (int i = 0; i < player.getInventory().getSize(); i++) {
            ItemStack item = player.getInventory().getItem(i);
            if (item == null || !item.hasItemMeta()) continue;
            ItemMeta meta = item.getItemMeta();
            if (!meta.hasDisplayName()) continue;
            if (meta.getDisplayName().equals(displayName)) {
                int itemAmount = item.getAmount();
                if (itemAmount <= remaining) {
                    player.getInventory().setItem(i, null);
                    remaining -= itemAmount;
                } else {
                    item.setAmount(itemAmount - remaining);
                    player.getInventory().setItem(i, item);
                    remaining = 0;
                }
                if (remaining <= 0) return;
            }
        }
    }

    /**
     * Unlike hasCustomItem, which stops at the first match, this sums the stack amounts of every
     * item with the given material and exact display name.
     */
    private int countCustomItems(Player player, String displayName, Material type) {
        int count = 0;
        for (ItemStack item : player.getInventory().getContents()) {
            if (item == null || item.getType() != type || !item.hasItemMeta()) continue;
            ItemMeta meta = item.getItemMeta();
            if (meta.hasDisplayName() && meta.getDisplayName().equals(displayName)) {
                count += item.getAmount();
            }
        }
        return count;
    }

    /**
     * getNearbyEntities takes half-extents, so radius 3 with a vertical value of 9 covers a box 6
     * blocks wide and deep and 18 tall, centred on base. Names are compared with colours stripped:
     * the altar and crossbow names as whole, case-insensitive matches, the rest as substrings, so
     * any stand label containing one of those ingredient names is also removed.
     */
    private void removeAltarNear(Location base) {
        double radius = 3.0;
        for (Entity entity : base.getWorld().getNearbyEntities(base, radius, radius + 6, radius)) {
            if (!(entity instanceof ArmorStand stand)) continue;
            String name = stand.getCustomName();
            if (name == null) continue;
            if (ChatColor.stripColor(name).equalsIgnoreCase("Vulkan Alter") || ChatColor.stripColor(name).equalsIgnoreCase("Vulcan's Crossbow") || ChatColor.stripColor(name).contains("Player Head")
                        || ChatColor.stripColor(name).contains("Tnt")
                            || ChatColor.stripColor(name).contains("Blaze Rod")
                            || ChatColor.stripColor(name).contains("Magma Cream")
                            || ChatColor.stripColor(name).contains("Ancient Debris")
                            || ChatColor.stripColor(name).contains("Warden's Heart")
                            || ChatColor.stripColor(name).contains("Vulkan Skull")) {
                stand.remove();
            }
        }
    }

    /**
     * Only a player hitting a stand gets past the first checks; hits by other entities, or on
     * other entities, return early.
     */
    @EventHandler
    public void onLeftClick(EntityDamageByEntityEvent event) {
        if (!(event.getEntity() instanceof ArmorStand)) {
            return;
        }
        if (!(event.getDamager() instanceof Player player)) {
            return;
        }
        ArmorStand stand = (ArmorStand) event.getEntity();
        if (stand.getCustomName() == null) return;
        if (!ChatColor.stripColor(stand.getCustomName()).equals("Vulkan Alter")) {return;}
        // Cancelling keeps the hit from damaging or breaking the altar stand, whether or not the
        // craft succeeds.
        event.setCancelled(true);
        // All seven requirements are checked before anything is taken, so a failed attempt leaves
        // the inventory unchanged. containsAtLeast with a fresh ItemStack counts only stacks
        // similar to a plain one, so renamed or otherwise altered items of these materials don't
        // count, matching what removeItems later takes.
        if (player.getInventory().containsAtLeast(new ItemStack(Material.TNT), 64)
                        && player.getInventory().containsAtLeast(new ItemStack(Material.BLAZE_ROD), 64)
                        && player.getInventory().containsAtLeast(new ItemStack(Material.MAGMA_CREAM), 64)
                        && player.getInventory().containsAtLeast(new ItemStack(Material.ANCIENT_DEBRIS), 64)
                        && hasRedHeads(player, 3)
                        && hasCustomItem(player, ChatColor.DARK_GREEN + "Warden's Heart", Material.CLAY_BALL)
                        && hasCustomItem(player, ChatColor.DARK_RED + "Vulkan Skull", Material.CLAY_BALL)) {
                // Removal runs only after every check passed, and each amount mirrors its check
                // above.
                removeItems(player, Material.TNT, 64);
                removeItems(player, Material.BLAZE_ROD, 64);
                removeItems(player, Material.MAGMA_CREAM, 64);
                removeItems(player, Material.ANCIENT_DEBRIS, 64);
                removeCustomItem(player, ChatColor.DARK_GREEN + "Warden's Heart", 1);
                removeCustomItem(player, ChatColor.DARK_RED + "Vulkan Skull", 1);
                removeRedHeads(player, 3);
                
                // The reward is an unbreakable crossbow with a red name and lore describing its
                // abilities; the lore is text only, and nothing in this class acts on it.
                ItemStack VulcanItem = new ItemStack(Material.CROSSBOW);
                ItemMeta VulcanMeta = VulcanItem.getItemMeta();
                VulcanMeta.setDisplayName(ChatColor.DARK_RED + "Vulcan's Crossbow");
                List<String> VulcanLore = new ArrayList<>();
                VulcanLore.add(ChatColor.DARK_GRAY + "The Legendary crossbow of Vulcan.");
                VulcanLore.add(ChatColor.DARK_GRAY + "All arrows inserted in it seem to gain Flaming properties");
                VulcanLore.add("");
                VulcanLore.add(ChatColor.YELLOW + "Vulcan's Wrath " +ChatColor.GOLD+"(Crouch-RMB)");
                VulcanLore.add(ChatColor.GRAY + "Your next shot becomes an explosive fireball, destroying anything it touches.");
                VulcanLore.add(ChatColor.DARK_GRAY + "45s cooldown.");
                VulcanLore.add("");
                VulcanLore.add(ChatColor.YELLOW + "Scattershot " +ChatColor.GOLD+"(Passive)");
                VulcanLore.add(ChatColor.GRAY + "The crossbow shoots three tightly-packed arrows, with each arrow having shield-piercing properties.");
                VulcanLore.add(ChatColor.GRAY + "The middle arrow ignites the enemy on fire.");
                VulcanMeta.setLore(VulcanLore);
                VulcanMeta.setUnbreakable(true);
                // Both the legacy integer 1 and the component string "vulkan" are set, so a
                // resource pack can use either key to pick the crossbow's model.
                VulcanMeta.setCustomModelData(1);
                CustomModelDataComponent cmd = VulcanMeta.getCustomModelDataComponent();
                cmd.setStrings(List.of("vulkan"));
                VulcanMeta.setCustomModelDataComponent(cmd);
                VulcanItem.setItemMeta(VulcanMeta);
                // The item is added after the ingredients are removed, so slots those removals
                // emptied are available to it.
                player.getInventory().addItem(VulcanItem);
                String PlayerName = player.getDisplayName();
                // Every online player sees the title. The timings are in ticks: 10 to fade in, 140
                // shown and 20 to fade out, which is half a second, seven seconds and one second.
                for (Player player2 : Bukkit.getOnlinePlayers()) {
                    player2.sendTitle(ChatColor.DARK_RED+PlayerName, ChatColor.DARK_RED+" has crafted the Vulkan's Crossbow!!", 10, 140, 20);
                }
                // The altar is cleared last, after the reward is given, using the hit stand's own
                // location as the centre.
                removeAltarNear(stand.getLocation());
        } else {player.sendMessage(ChatColor.RED + "You don't have the required items!");}
        
    }

    /**
     * Removes amount items from plain stacks of the material, as containsAtLeast counts them.
     * Edits go into the contents array, which is written back in one setContents call. Example: 40
     * in one slot and 30 in a later one with amount 64 leaves the first cleared (24 still owed) and
     * the second set to 6.
     */
    private void removeItems(Player player, Material material, int amount) {
        int remaining = amount;
        ItemStack[] contents = player.getInventory().getContents();
            for (int i = 0; i < contents.length; i++) {
                ItemStack item = contents[i];
                if (item != null && item.isSimilar(new ItemStack(material))) {
                    int stackAmount = item.getAmount();
                    if (stackAmount > remaining) {
                        item.setAmount(stackAmount - remaining);
                        break; // We're done removing
                    } else {
                        contents[i] = null;
                        remaining -= stackAmount;
                        if (remaining <= 0)
                            break;
                    }
                }
            }
        player.getInventory().setContents(contents);
    }

    /**
     * Takes amount items from player head stacks whose display name contains "Head" anywhere, in
     * slot order, editing the contents array and writing it back with a single setContents call.
     * Example: stacks of 2 and 4 with amount 3 clear the first (1 still owed) and set the second
     * to 3. It uses the same filter as hasRedHeads, so what the check counts is what this removes.
     */
    public static void removeRedHeads(Player player, int amount) {
        int remaining = amount;
        
        // Get player inventory contents
        ItemStack[] contents = player.getInventory().getContents();
        
        // Iterate through inventory
        for (int i = 0; i < contents.length; i++) {
            ItemStack item = contents[i];
            
            // Check if item is a player head
            if (item != null && item.getType() == Material.PLAYER_HEAD && item.hasItemMeta()) {
                SkullMeta meta = (SkullMeta) item.getItemMeta();
                
                // Ensure the item has a display name before checking
                if (meta != null && meta.hasDisplayName()) {
                    String name = meta.getDisplayName();
                    
                    // Check if the name of the head includes "Head"
                    if (name.contains("Head")) {
                        // If this stack has more heads than remaining, just reduce the stack
                        int itemAmount = item.getAmount();
                        if (itemAmount <= remaining) {
                            contents[i] = null; // Remove the whole stack
                            remaining -= itemAmount;
                        } else {
                            // Reduce the stack size
                            item.setAmount(itemAmount - remaining);
                            contents[i] = item;
                            remaining = 0;
                        }
                        
                        // If we've removed enough, exit the loop
                        if (remaining <= 0) {
                            break;
                        }
                    }
                }
            }
        }
        
        // Set the updated inventory back
        player.getInventory().setContents(contents);
    }
    
    /**
     * Sums the amounts of all player heads whose display name contains "Head" and compares the
     * total with amount. Example: stacks of 2 and 1 give 3, so a request for 3 returns true. Heads
     * without a custom display name never count.
     */
    public static boolean hasRedHeads(Player player, int amount) {
        int count = 0;
        
        // Get player inventory contents
        ItemStack[] contents = player.getInventory().getContents();
        
        // Iterate through inventory
        for (ItemStack item : contents) {
            // Check if item is a player head
            if (item != null && item.getType() == Material.PLAYER_HEAD && item.hasItemMeta()) {
                SkullMeta meta = (SkullMeta) item.getItemMeta();
                
                // Ensure the item has a display name before checking
                if (meta != null && meta.hasDisplayName()) {
                    String name = meta.getDisplayName();
                    
                    // Check if the name of the head includes "Head"
                    if (name.contains("Head")) {
                        count += item.getAmount();
                    }
                }
            }
        }
        
        // Return true if the count is greater than or equal to the requested amount
        return count >= amount;
    }
}
