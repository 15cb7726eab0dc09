/*
 * Tests Vulcan's Crossbow. Scattershot replaces a normal shot with three arrows, and only the
 * burning middle one flies straight. Its bonus damage comes from the config. Wrath is a sneaking
 * right click that launches a fireball, which breaks blocks and has a 45-second cooldown. A
 * crossbow counts as Vulcan's only if its display name includes the colour code.
 */
package me.Vellezo.altarSMPPlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Fireball;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

import standin.Effect;

class VulcanTest extends HostTest {

    @Test
    void commandGivesTheCrossbow() {
        run("Steve join", "Steve /Vulcan'sCrossbow");
        ItemStack held = player("Steve").getInventory().getItemInMainHand();
        assertEquals(Material.CROSSBOW, held.getType());
        assertEquals(ChatColor.DARK_RED + "Vulcan's Crossbow", held.getItemMeta().getDisplayName());
    }

    @Test
    void scattershotFiresThreeArrowsTheMiddleBurningAndAddsTheBonusOnPlayers() {
        config().set("VulcanArrowBonusDamage", 5);
        run("Steve join", "Alex join", "Alex tp 0.5 64 8.5", "Steve /Vulcan'sCrossbow", "Steve look 0.5 65 8.5");
        // The normal shot event is cancelled and replaced by the plug-in's own three arrows.
        assertTrue(run("Steve shoot").contains("(cancelled: EntityShootBowEvent)"));
        List<Arrow> arrows = entities(Arrow.class);
        assertEquals(3, arrows.size());
        assertEquals(1, arrows.stream().filter(a -> a.getFireTicks() > 0).count());
        // The burning arrow has zero x velocity, so it is the middle arrow, aimed straight at Alex
        // along z.
        assertEquals(0, arrows.stream().filter(a -> a.getFireTicks() > 0).findFirst().get().getVelocity().getX(), 1e-9);
        host.tick(5);
        // Only the middle arrow reaches Alex: its own ceil(3 x 2) = 6, then the bonus.
        assertEquals(20 - 6 - 5, player("Alex").getHealth(), 1e-9);
        assertTrue(player("Alex").getFireTicks() > 0);
        // A crossbow named without the colour shoots its own arrow.
        ItemStack plain = new ItemStack(Material.CROSSBOW);
        ItemMeta meta = plain.getItemMeta();
        meta.setDisplayName("Vulcan's Crossbow");
        plain.setItemMeta(meta);
        player("Steve").getInventory().setItemInMainHand(plain);
        // The uncoloured crossbow is not cancelled, so the host's ordinary shot line comes first.
        assertTrue(run("Steve shoot").get(0).startsWith("Steve shot"));
    }

    @Test
    void wrathLaunchesAFireballThatExplodesAndBreaksBlocksWithA45sCooldown() {
        // A plain right click must not launch Wrath.
        run("Steve join", "Steve /Vulcan'sCrossbow", "Steve look 0.5 64 6", "Steve right");
        assertEquals(0, entities(Fireball.class).size(), "not sneaking: no Wrath");
        run("Steve sneak on");
        // The sneaking click cancels the interaction and launches one fireball with no arrow. A
        // second click reports 45 seconds left and adds no fireball.
        assertTrue(run("Steve right").contains("(cancelled: PlayerInteractEvent)"));
        assertEquals(1, entities(Fireball.class).size());
        assertEquals(0, entities(Arrow.class).size());
        assertTrue(run("Steve right").contains("[Steve] You can't use this ability for another 45 seconds"));
        assertEquals(1, entities(Fireball.class).size());
        host.tick(20);
        Effect boom = host.records().stream().filter(e -> e.kind().equals("explosion")).findFirst().get();
        assertEquals("FIREBALL", boom.name());
        Location at = boom.location();
        World world = world();
        // Twenty ticks let the fireball land. The block one layer below the explosion point must
        // then be air, which shows the blast broke blocks.
        assertEquals(Material.AIR, world.getBlockAt(at.getBlockX(), 63, at.getBlockZ()).getType());
    }
}
