/*
 * Tests the Bloodlust sword by running scripted console lines and then checking player tags,
 * potion effects, visibility, velocity and the saved kill count. Each test writes BleedChance or
 * BloodlustLevel straight into the plug-in config before or between lines, so BloodlustLevel works
 * as the kill count that unlocks abilities. Speed comes from 1 kill, the bleed tracker from 2,
 * Blood Trail from 3, Strength from 4 and Blood Hook from 5. Sneaking picks the hook over the
 * trail. The helpers read the "bleeding" tag, effects shown to a single viewer, and the zombies in
 * the world.
 */
package me.Vellezo.altarSMPPlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import standin.Effect;

class BloodlustTest extends HostTest {

    private boolean bleeding(String name) {
        return player(name).getScoreboardTags().contains("bleeding");
    }

    private List<Effect> shownToPlayers() {
        // Keeps only the recorded effects that were sent to one particular player, which the
        // tracker test uses to tell its particles apart from effects shown to everyone.
        return host.records().stream().filter(e -> e.viewer() != null).toList();
    }

    private List<Entity> zombies() {
        // The hook test reads index 0 as the zombie spawned first, at x 8.5, so it relies on this
        // list following spawn order.
        return world().getEntities().stream().filter(e -> e.getType() == EntityType.ZOMBIE).toList();
    }

    @Test
    void bloodlustGivesTheSwordToAPlayerAndNothingToTheConsole() {
        run("Steve join", "Steve /Bloodlust");
        ItemStack sword = player("Steve").getInventory().getItemInMainHand();
        assertEquals(Material.NETHERITE_SWORD, sword.getType());
        assertEquals(ChatColor.RED + "Bloodlust", sword.getItemMeta().getDisplayName());
        // The console has no inventory, so the command must print nothing at all.
        assertEquals(List.of(), run("/Bloodlust"));
    }

    @Test
    void aHitWithBleedChanceOneBleedsTheVictimUntilTheBleedEnds() {
        // A chance of 1.0 makes every sword hit start a bleed, so the outcome does not depend on
        // chance.
        config().set("BleedChance", 1.0);
        run("Steve join", "Alex join", "Steve /Bloodlust", "Steve hit Alex 1");
        assertTrue(bleeding("Alex"));
        assertTrue(run("Alex status").toString().contains("\"!BLEEDING!\""));
        // Health goes 20 − 1 for the hit, then 10 more over the bleed, which gives the 9.0 checked
        // once 120 ticks have passed.
        host.tick(120);
        assertEquals(9.0, player("Alex").getHealth());
        assertFalse(bleeding("Alex"));
        assertFalse(run("Alex status").toString().contains("BLEEDING"));
    }

    @Test
    void aVictimHoldingBloodlustIsNotBled() {
        config().set("BleedChance", 1.0);
        // The "tick 10" before the hit gives the held-item check time to tag Alex as
        // BloodlustActive. The 1-damage hit then leaves 19, and 20 more ticks take nothing.
        run("Steve join", "Alex join", "Steve /Bloodlust", "Alex /Bloodlust", "tick 10", "Steve hit Alex 1");
        assertTrue(player("Alex").getScoreboardTags().contains("BloodlustActive"));
        assertFalse(bleeding("Alex"));
        host.tick(20);
        assertEquals(19.0, player("Alex").getHealth());
    }

    @Test
    void aVictimWhoDiesBleedingLosesTheBleedingTag() {
        config().set("BleedChance", 1.0);
        // The 1-damage hit starts the bleed and the 20-damage hit kills Alex while bleeding. After
        // Alex rejoins, the tag must be gone.
        run("Steve join", "Alex join", "Steve /Bloodlust", "Steve hit Alex 1", "Steve hit Alex 20", "tick 10", "Alex join");
        assertFalse(bleeding("Alex"));
    }

    @Test
    void speedFromOneKillAndStrengthFromFourWhileHeldOnly() {
        // With no kill count set, holding the sword only adds the BloodlustActive tag and gives no
        // Speed.
        run("Steve join", "Steve /Bloodlust", "tick 10");
        Player steve = player("Steve");
        assertTrue(steve.getScoreboardTags().contains("BloodlustActive"));
        assertNull(steve.getPotionEffect(PotionEffectType.SPEED));
        config().set("BloodlustLevel", 1);
        host.tick(10);
        // Amplifier 1 is Speed II.
        assertEquals(1, steve.getPotionEffect(PotionEffectType.SPEED).getAmplifier());
        assertNull(steve.getPotionEffect(PotionEffectType.STRENGTH));
        config().set("BloodlustLevel", 4);
        host.tick(10);
        // Amplifier 0 is Strength I, granted once the count reaches 4.
        assertEquals(0, steve.getPotionEffect(PotionEffectType.STRENGTH).getAmplifier());
        // Moving to slot 1 takes the sword out of hand, and within 40 ticks every effect and the
        // tag are removed.
        run("Steve hold 1", "tick 40");
        assertTrue(steve.getActivePotionEffects().isEmpty());
        assertFalse(steve.getScoreboardTags().contains("BloodlustActive"));
    }

    @Test
    void theTrackerShowsTheHolderAloneBloodOnBleedingPlayersFromTwoKills() {
        config().set("BleedChance", 1.0);
        config().set("BloodlustLevel", 1);
        // Alex stands at x 5 and Bob at x −5, and only Alex is hit and bleeds. At count 1, nothing
        // is shown to any single player after 20 ticks.
        run("Steve join", "Alex join", "Bob join", "Alex tp 5 64 0.5", "Bob tp -5 64 0.5", "Steve /Bloodlust",
                "Steve hit Alex 1", "tick 20");
        assertTrue(shownToPlayers().isEmpty());
        config().set("BloodlustLevel", 2);
        host.tick(10);
        List<Effect> shown = shownToPlayers();
        assertFalse(shown.isEmpty());
        for (Effect e : shown) {
            assertEquals("BLOCK", e.name());
            assertEquals(player("Steve"), e.viewer());
            // Every tracker particle sits at Alex's x of 5.0 and is shown to Steve only, so the
            // bleeding player is marked and the non-bleeding Bob never is.
            assertEquals(5.0, e.location().getX());
        }
    }

    @Test
    void bloodTrailHidesTheHolderFor200TicksWithoutDamageThenCoolsDown() {
        config().set("BloodlustLevel", 3);
        // At count 3, a plain right click starts Blood Trail. Alex's 5-damage hit then leaves
        // Steve at 20, and Alex cannot see him.
        run("Steve join", "Alex join", "Steve /Bloodlust", "Steve right", "Alex hit Steve 5");
        Player steve = player("Steve");
        assertFalse(player("Alex").canSee(steve));
        assertEquals(20.0, steve.getHealth());
        host.tick(199);
        assertFalse(player("Alex").canSee(steve));
        // Steve stays hidden through tick 199 and shows again exactly at tick 200. A second click
        // then reports the cooldown.
        host.tick(1);
        assertTrue(player("Alex").canSee(steve));
        assertTrue(run("Steve right").get(0).startsWith("[Steve] You can't use this ability for another"));
    }

    @Test
    void bloodHookPullsTheFirstLivingEntityOnTheLookLine() {
        config().set("BloodlustLevel", 5);
        // Steve looks along +x at zombies standing at x 8.5 and 14.5, and a sneaking right click
        // at count 5 fires the hook.
        run("Steve join", "spawn ZOMBIE 8.5 64 0.5", "spawn ZOMBIE 14.5 64 0.5", "Steve /Bloodlust",
                "Steve look 20.5 65 0.5", "Steve sneak on", "Steve right");
        // Only the nearer zombie is pulled back toward Steve, at an x velocity of −3, while the
        // farther one stays still.
        assertEquals(-3.0, zombies().get(0).getVelocity().getX(), 1e-9);
        assertEquals(0.0, zombies().get(1).getVelocity().length());
    }

    @Test
    void theAbilitiesNeedTheirKillCountsAndSneakingChoosesBetweenThem() {
        config().set("BloodlustLevel", 2);
        // At count 2, a plain right click is below Blood Trail's requirement, so Alex can still
        // see Steve.
        run("Steve join", "Alex join", "Alex tp 5 64 0.5", "Steve /Bloodlust", "Steve look 20.5 65 0.5", "Steve right");
        assertTrue(player("Alex").canSee(player("Steve")));
        config().set("BloodlustLevel", 4);
        // At count 4, a sneaking click is below the hook's requirement, so Alex is not moved.
        run("Steve sneak on", "Steve right");
        assertEquals(0.0, player("Alex").getVelocity().length());
        config().set("BloodlustLevel", 5);
        // At count 5, the same sneaking click pulls Alex toward −x and leaves Steve visible,
        // because sneaking selects the hook and not the trail.
        run("Steve right");
        assertTrue(player("Alex").canSee(player("Steve")));
        assertTrue(player("Alex").getVelocity().getX() < 0);
    }

    @Test
    void aKillWithTheSwordRaisesTheSavedCountThatBloodkillsReports() {
        assertTrue(run("Steve join", "Alex join", "Steve /Bloodlust", "Steve hit Alex 20")
                .contains("[Steve] Bloodlust kills: 1"));
        run("Alex join", "Steve hit Alex 20");
        // Reloading re-reads the config from disk, so a count of 2 shows that each kill was saved
        // to the file and not only kept in memory.
        host.plugin().reloadConfig();
        assertEquals(2, config().getInt("BloodlustLevel"));
        assertEquals(List.of("[Steve] Bloodlust kills: 2"), run("Steve /bloodkills"));
        assertEquals(List.of("[CONSOLE] Bloodlust kills: 2"), run("/bloodkills"));
    }

    @Test
    void noKillIsCountedWithoutTheSwordInHandOrWithoutAKiller() {
        // The first kill happens with slot 1 held, so the sword is not in hand. Alex then rejoins,
        // Steve takes the sword back, and Alex is moved to x 30 to die in an explosion that has no
        // killer.
        run("Steve join", "Alex join", "Steve /Bloodlust", "Steve hold 1", "Steve hit Alex 20", "Alex join", "Steve hold 0",
                "Alex tp 30 64 0.5");
        List<String> out = run("explode 30 64 0.5 4");
        assertTrue(out.contains("Alex died"), out.toString());
        // "Could not pass event" is the line Bukkit prints when a listener throws, so its absence
        // shows the death handler coped with a death that has no killer.
        assertTrue(out.stream().noneMatch(l -> l.startsWith("Could not pass event")), out.toString());
        host.plugin().reloadConfig();
        assertEquals(0, config().getInt("BloodlustLevel"));
    }
}
