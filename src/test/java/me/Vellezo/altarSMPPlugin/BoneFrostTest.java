/*
 * Tests the Bone Blade and the Frost Scythe, each given by a command and used with a right click.
 * Sneaking chooses between each weapon's two abilities. Cooldowns are checked through the message
 * a second click prints. Snowball projectiles carry the stun, slow and area damage, and the tests
 * follow them over ticks.
 */
package me.Vellezo.altarSMPPlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;


import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class BoneFrostTest extends HostTest {

    /**
     * The tests append the seconds left and the word "seconds" to this prefix.
     */
    private static final String COOLDOWN = "[Steve] You can't use this ability for another ";

    private void assertGives(String command, Material type, String name) {
        run("Steve join", "Steve " + command);
        ItemStack held = player("Steve").getInventory().getItemInMainHand();
        assertEquals(type, held.getType());
        assertEquals(name, held.getItemMeta().getDisplayName());
    }

    /**
     * Returns −1 when no Slowness is present, so callers can compare the result without a null
     * check.
     */
    private int slownessOf(String name) {
        PotionEffect slow = player(name).getPotionEffect(PotionEffectType.SLOWNESS);
        return slow == null ? -1 : slow.getAmplifier();
    }

    @Test
    void commandGivesTheBoneBlade() {
        assertGives("/BoneBlade", Material.NETHERITE_SWORD, ChatColor.WHITE + "Bone Blade");
    }

    @Test
    void skeletalLeapPushesAlongTheLookWithSpeedIIIThenCoolsDown() {
        run("Steve join", "Steve /BoneBlade", "Steve look 3 66 10", "Steve right");
        Player steve = player("Steve");
        // Velocity must equal the look direction times 2, within floating-point error. Amplifier 2
        // is Speed III, and the leap's cooldown is 30 seconds.
        assertEquals(0, steve.getVelocity().subtract(steve.getLocation().getDirection().multiply(2)).length(), 1e-9);
        assertEquals(2, steve.getPotionEffect(PotionEffectType.SPEED).getAmplifier());
        assertTrue(run("Steve right").contains(COOLDOWN + "30 seconds"));
        assertEquals(0, entities(Snowball.class).size(), "not sneaking: no Bone Cage");
    }

    @Test
    void boneCageStunsThePlayerItHitsThenCoolsDown() {
        // Alex stands 8 blocks ahead on Steve's look line. A sneaking click throws the Bone Cage
        // snowball and must not also trigger the leap.
        run("Steve join", "Alex join", "Alex tp 0.5 64 8.5", "Steve /BoneBlade", "Steve sneak on",
                "Steve look 0.5 65 8.5", "Steve right");
        assertEquals(null, player("Steve").getPotionEffect(PotionEffectType.SPEED), "sneaking: no Skeletal Leap");
        host.tick(3);
        // Three ticks give the snowball time to reach Alex, whose Slowness amplifier must then be
        // at least 100. The snowball is removed on impact.
        assertTrue(slownessOf("Alex") >= 100);
        assertTrue(run("Steve right").contains(COOLDOWN + "60 seconds"));
        assertEquals(0, entities(Snowball.class).size());
    }

    @Test
    void commandGivesTheFrostScythe() {
        assertGives("/FrostScythe", Material.NETHERITE_SWORD, ChatColor.AQUA + "Frost Scythe");
    }

    @Test
    void commandOfIceHoversThreeSnowballsFor40TicksThenDamagesWhereTheyLand() {
        // With ScythePower at 5, each player caught loses 5 health, taking Alex and Bob from 20 to
        // 15 while Steve stays at 20.
        config().set("ScythePower", 5.0);
        // The middle snowball hits Alex; the left one lands on the ground beside Bob.
        run("Steve join", "Alex join", "Bob join", "Alex tp 0.5 64 8.5", "Bob tp -2.2 64 12.75", "Steve /FrostScythe",
                "Steve sneak on", "Steve look 0.5 64 5", "Steve right");
        assertEquals(3, entities(Snowball.class).size(), "sneaking: no Scythe Throw");
        host.tick(39);
        // Through tick 39, all three snowballs hang at y 68 and z 0.5. The next 20 ticks let them
        // drop, strike and be removed.
        assertEquals(3, entities(Snowball.class).stream().filter(b -> b.getLocation().getY() == 68 && b.getLocation().getZ() == 0.5).count());
        host.tick(20);
        assertEquals(0, entities(Snowball.class).size());
        assertEquals(15, player("Alex").getHealth(), 1e-9);
        assertEquals(15, player("Bob").getHealth(), 1e-9);
        assertEquals(20, player("Steve").getHealth(), 1e-9);
    }

    @Test
    void scytheThrowSlowsAndFreezesThePlayerItHits() {
        // A plain click throws a single snowball. Four ticks later the struck player has Slowness
        // amplifier 2 and a positive freeze counter.
        run("Steve join", "Alex join", "Alex tp 0.5 64 8.5", "Steve /FrostScythe", "Steve look 0.5 65 8.5", "Steve right");
        assertEquals(1, entities(Snowball.class).size(), "not sneaking: no Command of Ice");
        host.tick(4);
        assertEquals(2, slownessOf("Alex"));
        assertTrue(player("Alex").getFreezeTicks() > 0);
    }

    @Test
    void meleeHitWithTheScytheSpawnsTheIceSlash() {
        run("Steve join", "Alex join", "Steve /FrostScythe", "Steve hit Alex");
        // The melee hit must record a BLOCK effect whose block data is ICE.
        assertTrue(host.records().stream().anyMatch(e -> e.name().equals("BLOCK")
                && ((BlockData) e.data()).getMaterial() == Material.ICE));
    }
}
