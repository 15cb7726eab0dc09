/*
 * Tests the crafting materials and the rules around them. The covered rules are the item commands,
 * the three shaped recipes and the stripped-hyphae block. They also cover the Warden drop, blocked
 * right-clicks on blocks, and name protection on rename and slot change. Two checks cover
 * explosion immunity for dropped mythics and the death lightning, and one covers the join
 * greeting. Items are compared as strings that show() builds, so a test can assert a whole
 * inventory or the set of dropped items in a single equality check.
 */
package me.Vellezo.altarSMPPlugin;

import static org.bukkit.ChatColor.AQUA;
import static org.bukkit.ChatColor.DARK_GREEN;
import static org.bukkit.ChatColor.DARK_PURPLE;
import static org.bukkit.ChatColor.DARK_RED;
import static org.bukkit.ChatColor.RED;
import static org.bukkit.ChatColor.WHITE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

import standin.Effect;

class CraftItemsTest extends HostTest {
    /**
     * Uses the show() format, with the custom model data number at the end: 2 for the handle, 1
     * for the heart and 3 for the skull, and none for the core.
     */
    private static final String HANDLE = "CLAY_BALL " + RED + "Weapon Handle 2";
    private static final String HEART = "CLAY_BALL " + DARK_GREEN + "Warden's Heart 1";
    private static final String SKULL = "CLAY_BALL " + DARK_RED + "Vulkan Skull 3";
    private static final String CORE = "HEAVY_CORE " + DARK_PURPLE + "Illusion Core";
    /**
     * The line the host prints when a listener cancels the right-click event.
     */
    private static final String CANCELLED = "(cancelled: PlayerInteractEvent)";

    /** Material, display name, then the custom model data number and an amount above 1, if any. */
    private static String show(ItemStack item) {
        // For example, two named handles with model data 2 show as "CLAY_BALL", the red name, " 2"
        // and then " x2".
        ItemMeta meta = item.getItemMeta();
        return item.getType() + " " + meta.getDisplayName() + (meta.hasCustomModelData() ? " " + meta.getCustomModelData() : "")
                + (item.getAmount() > 1 ? " x" + item.getAmount() : "");
    }

    /**
     * Empty slots are skipped, so the list follows slot order with no gaps.
     */
    private List<String> inventory(String name) {
        List<String> items = new ArrayList<>();
        for (ItemStack item : player(name).getInventory().getContents()) {
            if (item != null) items.add(show(item));
        }
        return items;
    }

    /**
     * Lists only item entities on the ground, ignoring every other entity in the world.
     */
    private List<String> droppedItems() {
        List<String> items = new ArrayList<>();
        for (Entity e : world().getEntities()) {
            if (e instanceof Item item) items.add(show(item.getItemStack()));
        }
        return items;
    }

    @Test
    void itemCommandsGiveTheirItemsToPlayersAndNothingToTheConsole() {
        run("Steve join");
        // The console running all five commands prints nothing, and Steve's inventory is still
        // empty afterwards.
        assertEquals(List.of(), run("/WeaponHandle", "/WardenHead", "/VulkanHead", "/WardenHeart", "/IllusionCore"));
        assertEquals(List.of(), inventory("Steve"));
        run("Steve /WeaponHandle", "Steve /WardenHead", "Steve /VulkanHead", "Steve /WardenHeart", "Steve /IllusionCore");
        // Items appear in command order. The Warden Head is a leather helmet without custom model
        // data.
        assertEquals(List.of(HANDLE, "LEATHER_HELMET " + DARK_GREEN + "Warden Head", SKULL, HEART, CORE), inventory("Steve"));
    }

    @Test
    void theThreeRecipesCraftTheirNamedItems() {
        // Each recipe is crafted by its key right after its ingredients are given. The final
        // inventory holding only the three results shows the ingredients were used up.
        run("Steve join", "Steve give NETHERITE_INGOT 2", "Steve give NETHER_STAR", "Steve craft handlerecipething",
                "Steve give NETHER_WART_BLOCK 6", "Steve give QUARTZ", "Steve give NETHERITE_SCRAP", "Steve give GOLD_BLOCK",
                "Steve craft vulcan_skull",
                "Steve give EMERALD_BLOCK 4", "Steve give ENDER_EYE 4", "Steve give HEAVY_CORE", "Steve craft corerecipething");
        assertEquals(List.of(HANDLE, SKULL, CORE), inventory("Steve"));
    }

    @Test
    void strippedHyphaeCannotBeCrafted() {
        run("Steve join", "Steve give STRIPPED_WARPED_STEM 4", "Steve give STRIPPED_CRIMSON_STEM 4");
        for (String wood : new String[]{"warped", "crimson"}) {
            assertEquals(List.of("[Steve] You can't craft this item", "(cancelled: CraftItemEvent)"),
                    run("Steve craft stripped_" + wood + "_hyphae"));
        }
        // Both cancelled crafts leave all four of each stem in the inventory.
        assertEquals(List.of("STRIPPED_WARPED_STEM  x4", "STRIPPED_CRIMSON_STEM  x4"), inventory("Steve"));
    }

    @Test
    void aDyingWardenDropsAWardensHeart() {
        // Steve targets the entity with id 2 for 1000 damage, and the warden's death must drop
        // exactly one heart.
        run("Steve join", "spawn WARDEN 5 64 5", "Steve hit 2 1000");
        assertEquals(List.of(HEART), droppedItems());
    }

    @Test
    void heartAndHandleCannotBeUsedOnBlocks() {
        run("Steve join", "Steve /WardenHeart", "Steve /WeaponHandle", "Steve /VulkanHead", "Steve look 0.5 63 3");
        // The heart sits in slot 0, the handle in slot 1 and the skull in slot 2, with Steve
        // looking at the ground in front of him. Right-clicking a block with the heart is
        // cancelled, while clicking the air is not.
        assertEquals(List.of(CANCELLED), run("Steve right block"));
        assertEquals(List.of(), run("Steve right"));
        run("Steve hold 1");
        assertEquals(List.of(CANCELLED), run("Steve right block"));
        run("Steve hold 2");
        // The skull in slot 2 may be used on a block.
        assertEquals(List.of(), run("Steve right block"));
    }

    @Test
    void aRenamedWeaponGetsItsNameBackOnAHeldSlotChange() {
        run("Steve join", "Steve /WandOfIllusion", "Steve anvil Stick");
        assertEquals("Stick", player("Steve").getInventory().getItem(0).getItemMeta().getDisplayName());
        // Changing the held slot gives the wand in slot 0 back its purple name after the anvil
        // rename.
        run("Steve hold 1");
        assertEquals(DARK_PURPLE + "Wand Of Illusion", player("Steve").getInventory().getItem(0).getItemMeta().getDisplayName());
    }

    @Test
    void theAnvilKeepsTheNameOfTheFourWeaponsOnly() {
        run("Steve join", "Steve /BoneBlade", "Steve /Bloodlust", "Steve /Vulcan'sCrossbow", "Steve /FrostScythe", "Steve /WeaponHandle");
        List<String> kept = List.of(WHITE + "Bone Blade", RED + "Bloodlust", DARK_RED + "Vulcan's Crossbow", AQUA + "Frost Scythe", "Stick");
        for (int slot = 0; slot < kept.size(); slot++) {
            // Each slot from 0 to 4 is renamed in turn. The four weapons keep their coloured
            // names, and only the Weapon Handle takes "Stick".
            run("Steve hold " + slot, "Steve anvil Stick");
            assertEquals(kept.get(slot), player("Steve").getInventory().getItemInMainHand().getItemMeta().getDisplayName());
        }
    }

    @Test
    void droppedMythicsSurviveExplosionsOnlyWhileTheConfigSaysSo() {
        // Bloodlust and the heart are dropped at the origin. Steve then steps to z −8 and, while
        // sneaking, fires Vulcan's Wrath at that spot. The ten ticks let the fireball arrive and
        // explode.
        run("Steve join", "Steve /Bloodlust", "Steve drop", "Steve /WardenHeart", "Steve drop", "Steve tp 0.5 64 -8",
                "Steve /Vulcan'sCrossbow", "Steve look 0.5 64 0.5", "Steve sneak on", "Steve right", "tick 10");
        assertEquals(1, droppedItems().size(), "a fireball (entity explosion) spares the mythic only");
        assertTrue(droppedItems().get(0).contains(RED + "Bloodlust"));
        run("explode 0.5 64 0.5 2");
        assertEquals(1, droppedItems().size(), "a block explosion spares it too");
        config().set("PreventMythicsFromBeingExploded", false);
        // With the setting turned off, the same explosion destroys the Bloodlust item as well.
        run("explode 0.5 64 0.5 2");
        assertEquals(List.of(), droppedItems());
    }

    @Test
    void aPlayerDeathStrikesALightningEffectWhereThePlayerDies() {
        run("Steve join", "Alex join", "Steve tp 7 64 3", "Alex hit Steve 1000");
        List<Effect> lightning = host.records().stream().filter(e -> e.kind().equals("lightning")).toList();
        assertEquals(1, lightning.size());
        // Exactly one lightning effect is recorded, at zero distance from where Steve died.
        assertEquals(0, player("Steve").getLocation().distance(lightning.get(0).location()));
    }

    @Test
    void aJoiningPlayerIsGreeted() {
        // Joining must send this greeting line to the player.
        assertTrue(run("Steve join").contains("[Steve] This is a tester version - get the full release on Modrinth"));
    }
}
