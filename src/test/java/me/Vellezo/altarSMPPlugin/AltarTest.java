/*
 * Drives a simulated server from HostTest through text commands given to run, then checks the
 * world, the entities and the returned lines. In those lines a player's chat reads "[Steve] ..."
 * and a cancelled event reads "(cancelled: ...)". The altar tests build an altar by looking at the
 * block at 0 64 2. They find its parts through stand(), the one non-marker armor stand, and
 * labels(), the marker stands sorted by height. The crafting test reads the needed items from
 * those labels, gets them through give, and checks leftovers with count, which matches stacks by
 * material or stripped display name through is and name.
 */
package me.Vellezo.altarSMPPlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemFrame;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

/** The five altars (command, stand, craft), NoBreakAltars, /RemoveNearbyAltars and PlayerHead. */
class AltarTest extends HostTest {
    /** Label lines that name a plug-in item, and the command that gives it. */
    static final Map<String, String> GIVEN_BY = Map.of("Warden's Heart", "WardenHeart", "Weapon Handle", "WeaponHandle",
            "Vulkan Skull", "VulkanHead", "Illusion Core", "IllusionCore");

    /**
     * Each row gives the command, the stand's name without colours, the framed item's custom model
     * data and the stand's Y.
     */
    @ParameterizedTest
    @CsvSource({"BloodAltar, Bloodlust, 3, 64.5", "BoneAltar, Bone Alter, 2, 65", "FrostAltar, Frost Alter, 6, 65",
            "VulkanAltar, Vulkan Alter, 1, 64.3", "IllusionAltar, Wand Of Illusion, 5, 65.3"})
    void altarCommandBuildsOnTheBlockLookedAtOrSaysWhyNot(String command, String standName, int model, double standY) {
        run("Steve join", "Steve look 0.5 64 4.5");
        // A block 4.3 away is in reach but not within three.
        assertEquals(List.of("[Steve] An error happened lol, look at a block within three blocks to place it on."),
                run("Steve /" + command));
        // Run with no player name, the command comes from the console, which gets no reply and
        // builds nothing.
        assertEquals(List.of(), run("/" + command));
        assertTrue(entities(ArmorStand.class).isEmpty() && entities(ItemFrame.class).isEmpty());

        run("Steve look 0.5 64 2.5");
        assertEquals(List.of(), run("Steve /" + command));
        // The block looked at, 0 64 2, becomes the pedestal, and the frame sits in the block above
        // it, which is the layout NoBreakAltars.isAltarFrame checks.
        assertEquals(Material.STRIPPED_WARPED_HYPHAE, world().getBlockAt(0, 64, 2).getType());
        ItemFrame frame = entities(ItemFrame.class).get(0);
        assertEquals(world().getBlockAt(0, 65, 2), frame.getLocation().getBlock());
        assertEquals(model, frame.getItem().getItemMeta().getCustomModelData());
        ArmorStand stand = stand();
        assertEquals(standName, strip(stand.getCustomName()));
        assertTrue(stand.isInvisible() && !stand.isInvulnerable());
        // Looking down at the block's top, the new hyphae is in the line of sight: the stand still goes by the pedestal.
        assertEquals(standY, stand.getLocation().getY(), 1e-9);
        List<ArmorStand> labels = labels();
        // Every altar shows its weapon name plus at least one requirement line, and each line
        // floats above the stand.
        assertTrue(labels.size() > 1, command);
        for (ArmorStand line : labels) {
            assertTrue(line.isInvisible() && line.isCustomNameVisible() && line.getLocation().getY() > stand.getLocation().getY());
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {"BloodAltar", "BoneAltar", "FrostAltar", "VulkanAltar", "IllusionAltar"})
    void hittingTheStandWithTheLabelledItemsCraftsTheWeapon(String command) {
        // The frame spawned at 3.5 64 0.5 is not on a pedestal, so it must outlast the craft.
        run("Steve join", "Alex join", "Steve look 0.5 64 2.5", "Steve /" + command, "spawn ITEM_FRAME 3.5 64 0.5");
        int model = entities(ItemFrame.class).get(0).getItem().getItemMeta().getCustomModelData();
        String stand = String.valueOf(stand().getEntityId());
        List<ArmorStand> labels = labels();
        // The lowest label line names the weapon; the lines above it list the requirements.
        String weapon = strip(labels.get(0).getCustomName());
        // Right-clicking the stand is cancelled, so the stand can't be changed by hand.
        assertTrue(run("Steve give STONE", "Steve use " + stand).contains("(cancelled: PlayerArmorStandManipulateEvent)"));

        // Each labelled item one more than listed, and 64 diamond blocks that no altar but Frost lists.
        Map<String, Integer> left = new HashMap<>(Map.of("DIAMOND_BLOCK", 64));
        run("Steve give DIAMOND_BLOCK 64");
        List<String> needs = new ArrayList<>();
        for (ArmorStand line : labels.subList(1, labels.size())) {
            // A line reads count, "x", name. The split stops at the first x, so "2xBone Block"
            // gives 2 and "Bone Block", and give hands over 3 BONE_BLOCK so that exactly one
            // should be left.
            String[] label = strip(line.getCustomName()).split("x", 2);
            needs.add(give(label[1], Integer.parseInt(label[0]) + 1));
            // left records the expected remainder under the key count() will look up. The merge
            // adds the leftover one to the 64 diamond blocks when a label lists them.
            left.merge(needs.get(needs.size() - 1), 1, Integer::sum);
        }
        // A named stack of the first listed material, in the first slot, is not the plain one listed: it stays.
        PlayerInventory inventory = player("Steve").getInventory();
        // Only an all-caps key is a plain material. GIVEN_BY labels such as "Warden's Heart" fail
        // the pattern, and player heads are excluded.
        String material = needs.stream().filter(n -> n.matches("[A-Z_]+") && !n.equals("PLAYER_HEAD")).findFirst().orElseThrow();
        ItemStack named = new ItemStack(Material.valueOf(material));
        ItemMeta meta = named.getItemMeta();
        meta.setDisplayName("Kept");
        named.setItemMeta(meta);
        inventory.setItem(0, named);
        left.put("Kept", 1);
        // count matches by material too, so the named stack also raises the expected count of that
        // material by one.
        left.merge(material, 1, Integer::sum);
        // Without any one of them the hit crafts nothing and takes nothing.
        ItemStack[] all = inventory.getContents();
        for (String what : needs) {
            // Each pass removes every stack matching one need, by material or by name, and leaves
            // the rest in place.
            inventory.setContents(Arrays.stream(all).map(i -> is(i, what) ? null : i).toArray(ItemStack[]::new));
            String before = run("Steve inv").toString();
            assertTrue(run("Steve hit " + stand).contains("[Steve] You don't have the required items!"), what);
            // Comparing the inventory listing before and after shows that a failed hit takes
            // nothing.
            assertEquals(before, run("Steve inv").toString());
        }
        // With all items back, the hit should use each listed count and leave the extras.
        inventory.setContents(all);
        run("Steve hit " + stand);

        left.forEach((what, n) -> assertEquals(n, count(what), what));
        assertEquals(1, count(weapon));
        ItemStack made = Arrays.stream(inventory.getContents()).filter(i -> is(i, weapon)).findFirst().orElseThrow();
        // The crafted weapon carries the same model data as the frame showed.
        assertEquals(model, made.getItemMeta().getCustomModelData());
        if (command.equals("BloodAltar")) {
            // Holding Bloodlust and renaming it in an anvil to Stick must leave its display name
            // as red Bloodlust, the name the bloodlust classes match on.
            run("Steve hold " + Arrays.asList(inventory.getContents()).indexOf(made), "Steve anvil Stick");
            assertEquals(ChatColor.RED + "Bloodlust", inventory.getItemInMainHand().getItemMeta().getDisplayName());
        }
        for (String name : List.of("Steve", "Alex")) {
            // The title line starting "title: Steve | " must reach both players, not only the
            // crafter.
            assertTrue(player(name).messages().stream().anyMatch(m -> m.startsWith("title: Steve | ")), name);
        }
        // A craft clears every armor stand, both the stand and all its label lines.
        assertTrue(entities(ArmorStand.class).isEmpty());
        // VulkanAltarInteract clears only the stands, as written; the other four take their frame too, and no other.
        assertEquals(command.equals("VulkanAltar") ? 2 : 1, entities(ItemFrame.class).size());
        // The plain frame at X 3.5 is the one that must stay.
        assertTrue(entities(ItemFrame.class).stream().anyMatch(f -> f.getLocation().getX() == 3.5));
    }

    @Test
    void altarPedestalFrameAndFramedItemSurviveBreaking() {
        run("Steve join", "Steve look 0.5 64 2.5", "Steve /BoneAltar", "spawn ITEM_FRAME 3.5 64 0.5", "Steve give STONE");
        ItemFrame altar = entities(ItemFrame.class).get(0), plain = entities(ItemFrame.class).get(1);
        // Each way of breaking an altar part is refused: mining the pedestal, hitting the frame,
        // and an explosion just above the frame.
        assertEquals(List.of("(cancelled: BlockBreakEvent)"), run("Steve break 0 64 2"));
        assertEquals(List.of("(cancelled: EntityDamageByEntityEvent)"), run("Steve hit " + altar.getEntityId()));
        assertTrue(run("explode 0.5 66.5 2.5 1").contains("(cancelled: HangingBreakEvent)"));
        assertEquals(Material.STRIPPED_WARPED_HYPHAE, world().getBlockAt(0, 64, 2).getType());
        // The frame is still in the world and still holds the Bone Altar's model 2 item.
        assertTrue(altar.isValid());
        assertEquals(2, altar.getItem().getItemMeta().getCustomModelData());

        // Other blocks and frames still break.
        run("Steve break 3 63 3", "Steve use " + plain.getEntityId(), "Steve hit " + plain.getEntityId());
        assertEquals(Material.AIR, world().getBlockAt(3, 63, 3).getType());
        assertEquals(Material.AIR, plain.getItem().getType());
    }

    @Test
    void removeNearbyAltarsRemovesTheAltarBesideThePlayer() {
        run("Steve join", "Steve look 0.5 64 2.5", "Steve /IllusionAltar", "spawn ITEM_FRAME 3.5 64 0.5");
        // A visible named stand beside the altar is not one of its parts and must stay.
        world().spawn(new Location(world(), 2.5, 64, 0.5), ArmorStand.class).setCustomName("shown");
        assertEquals(List.of(), run("/RemoveNearbyAltars"));
        // The console run before this does nothing. The player's run clears the pedestal, the
        // altar frame and the invisible named stands.
        assertEquals(List.of("[Steve] Removed the nearby altars."), run("Steve /RemoveNearbyAltars"));
        assertEquals(Material.AIR, world().getBlockAt(0, 64, 2).getType());
        // Only the altar's frames and invisible named stands go.
        assertEquals(List.of("shown"), entities(ArmorStand.class).stream().map(Entity::getCustomName).toList());
        // The altar frame is still on hyphae when RemoveAltar checks entities, because blocks are
        // cleared afterwards. The plain frame at 3.5 64 0.5 stays.
        assertEquals(1, entities(ItemFrame.class).size());
    }

    @Test
    void deadPlayerDropsTheirHeadWhereTheyDied() {
        // A 100-damage hit kills Alex at 5 64 5, and the dropped item is expected to be his head.
        run("Steve join", "Alex join", "Alex tp 5 64 5", "Steve hit Alex 100");
        Item drop = entities(Item.class).get(0);
        assertEquals(world().getBlockAt(5, 64, 5), drop.getLocation().getBlock());
        SkullMeta meta = (SkullMeta) drop.getItemStack().getItemMeta();
        assertEquals(Material.PLAYER_HEAD, drop.getItemStack().getType());
        assertEquals(ChatColor.RED + "Alex's Head", meta.getDisplayName());
        assertEquals("Alex", meta.getOwningPlayer().getName());
    }

    /** Gives n of a labelled item (player heads by killing Alex) and returns what count() knows it by. */
    private String give(String label, int n) {
        // Plug-in items come from their give command, run once per item, and are found again by
        // display name.
        if (GIVEN_BY.containsKey(label)) {
            for (int i = 0; i < n; i++) run("Steve /" + GIVEN_BY.get(label));
            return label;
        }
        if (label.equals("Player Head")) {
            // Each kill drops one head, and Alex rejoins so he can be killed again. All dropped
            // items are then moved into Steve's inventory and removed from the world.
            for (int i = 0; i < n; i++) run("Steve hit Alex 100", "Alex join");
            for (Item head : entities(Item.class)) {
                player("Steve").getInventory().addItem(head.getItemStack());
                head.remove();
            }
            // Heads are counted by material, since each one carries the victim's name.
            return "PLAYER_HEAD";
        }
        // Any other label maps to a material name, for example "Bone Block" to BONE_BLOCK.
        String material = label.toUpperCase().replace(' ', '_');
        run("Steve give " + material + " " + n);
        return material;
    }

    /** How many items Steve has of this material or (colours stripped) display name. */
    private int count(String what) {
        int n = 0;
        for (ItemStack i : player("Steve").getInventory().getContents()) {
            // is skips empty slots, which getContents gives as null.
            n += is(i, what) ? i.getAmount() : 0;
        }
        return n;
    }

    private static boolean is(ItemStack i, String what) {
        // Matches by material name or by display name with its colours stripped.
        return i != null && (i.getType().name().equals(what) || what.equals(name(i)));
    }

    private static String name(ItemStack i) {
        // Gives null when there is no display name, so is falls back to the material alone.
        return i.hasItemMeta() && i.getItemMeta().hasDisplayName() ? strip(i.getItemMeta().getDisplayName()) : null;
    }

    private static String strip(String s) {
        return ChatColor.stripColor(s);
    }

    private ArmorStand stand() {
        // The altar's main stand is the only non-marker one; the assert fails the test if there
        // are more or none.
        List<ArmorStand> stands = entities(ArmorStand.class).stream().filter(a -> !a.isMarker()).toList();
        assertEquals(1, stands.size());
        return stands.get(0);
    }

    /** The label lines, bottom up. */
    private List<ArmorStand> labels() {
        // The markers are the label lines; sorting by Y puts the weapon name first.
        return entities(ArmorStand.class).stream().filter(ArmorStand::isMarker)
                .sorted(Comparator.comparingDouble(a -> a.getLocation().getY())).toList();
    }

}
