/*
 * Tests the Wand Of Illusion. A kill with the wand stores the victim in the config: StoredInWand,
 * the type's health key, and for players the name and skin. A right click disguises Steve, either
 * with the stored mob riding him or under a stored player's name. Without anything stored, the
 * disguise is a zombie. A sneaking left click, death or quitting removes the disguise. Stored
 * Wardens, Elder Guardians, Endermen and Ender Dragons each give a right-click ability with a
 * cooldown. The tests read player messages directly and not console output.
 */
package me.Vellezo.altarSMPPlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.DragonFireball;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Wand Of Illusion: Steve joins with the wand in hand before each test. */
class WandTest extends HostTest {
    /**
     * This lacks the "[Steve]" console prefix because lastMessage reads the player's own message
     * list.
     */
    private static final String COOLDOWN = "You can't use this ability for another ";

    @BeforeEach
    void steveWithWand() {
        run("Steve join", "Steve /WandOfIllusion");
    }

    /**
     * Spawns the mob at y 64, z 0.5 and returns its entity id, which "hit <id>" lines use as the
     * target.
     */
    private int spawn(EntityType type, double x) {
        return world().spawnEntity(new Location(world(), x, 64, 0.5), type).getEntityId();
    }

    /** Steve kills a new mob of the type with the wand, which stores it. */
    private void store(EntityType type) {
        // The mob spawns at x 3, and 1000 damage kills it in one hit.
        run("Steve hit " + spawn(type, 3) + " 1000");
    }

    private long count(EntityType type) {
        return world().getEntities().stream().filter(e -> e.getType() == type).count();
    }

    private String lastMessage(String name) {
        List<String> m = player(name).messages();
        // Throws if the player has received no message yet.
        return m.get(m.size() - 1);
    }

    @Test
    void commandGivesTheWand() {
        var wand = player("Steve").getInventory().getItemInMainHand();
        assertEquals(Material.NETHERITE_SWORD, wand.getType());
        assertEquals(ChatColor.DARK_PURPLE + "Wand Of Illusion", wand.getItemMeta().getDisplayName());
    }

    @Test
    void killStoresTheTypeAndThePlayerAndRemovesThePreviousDisguiseMob() {
        // Disguising first puts a zombie on Steve. After the warden kill, no zombie is left, so
        // storing a new type removes the previous disguise mob.
        run("Steve right");
        store(EntityType.WARDEN);
        assertEquals("WARDEN", config().getString("StoredInWand"));
        assertEquals(20, config().getInt("WARDEN.health"));
        assertEquals(0, count(EntityType.ZOMBIE));
        run("Alex join", "Alex tp 3 64 0.5", "Steve hit Alex 30");
        assertEquals("PLAYER", config().getString("StoredInWand"));
        assertEquals("Alex", config().getString("PlayerNameStored"));
        // For a player kill, the stored skin is the string form of the victim's profile skin.
        assertEquals(player("Alex").getPlayerProfile().getTextures().getSkin().toString(), config().getString("PlayerSkinStored"));
        // Alex lies dead near Steve: the next kill must still store its type.
        store(EntityType.ZOMBIE);
        assertEquals("ZOMBIE", config().getString("StoredInWand"));
        // With the wand out of hand in slot 1, the skeleton kill must leave ZOMBIE stored.
        run("Steve hold 1");
        store(EntityType.SKELETON);
        assertEquals("ZOMBIE", config().getString("StoredInWand"));
    }

    @Test
    void rightClickDisguisesAsTheStoredMobOnce() {
        assertEquals(List.of("[Steve] You disguised!"), run("Steve right"));
        Player steve = player("Steve");
        assertTrue(steve.getScoreboardTags().contains("disguised"));
        // The disguise is the stored zombie riding Steve as a passenger, without AI and
        // invulnerable.
        LivingEntity mob = (LivingEntity) steve.getPassengers().get(0);
        assertEquals(EntityType.ZOMBIE, mob.getType());
        assertFalse(mob.hasAI());
        assertTrue(mob.isInvulnerable());
        // A second right click while disguised prints nothing and adds no second zombie.
        assertEquals(List.of(), run("Steve right"));
        assertEquals(1, count(EntityType.ZOMBIE));
    }

    @Test
    void storedPlayerDisguisesByNameAndTheDisguiseComesOff() {
        String skin = "http://textures.minecraft.net/texture/abc";
        // The config is filled as if Alex had been killed with the wand.
        config().set("StoredInWand", "PLAYER");
        config().set("PlayerNameStored", "Alex");
        config().set("PlayerSkinStored", skin);
        run("Alex join", "Alex tp 3 64 0.5");
        assertEquals(List.of("[Steve] You disguised!"), run("Steve right"));
        Player steve = player("Steve");
        assertEquals("Alex", steve.getDisplayName());
        assertEquals("Alex", steve.getCustomName());
        assertTrue(steve.getPassengers().isEmpty());
        // Only a sneaking left click prints the removal message. The names then go back, and the
        // real Alex is left untouched.
        assertEquals(List.of("Steve is sneaking", "[Steve] You removed your disguise!"), run("Steve sneak on", "Steve left"));
        assertEquals("Steve", steve.getDisplayName());
        assertNull(steve.getCustomName());
        assertTrue(player("Alex").isValid());
        // Dying in the disguise gives the names back too.
        run("Steve right", "Alex hit Steve 30");
        assertTrue(steve.isDead());
        assertEquals("Steve", steve.getDisplayName());
        assertEquals("Steve", steve.getPlayerListName());
        assertNull(steve.getCustomName());
    }

    @Test
    void sneakingLeftClickDeathAndQuitEndTheDisguise() {
        Player steve = player("Steve");
        // Alex, never disguised, dies and quits beside a zombie: it stays.
        spawn(EntityType.ZOMBIE, 3);
        // Steve holds slot 1 so Alex's death does not store him in the wand. Alex rejoins and
        // quits, and the zombie spawned at x 3 must survive all of it.
        run("Alex join", "Steve hold 1", "Steve hit Alex 30", "Alex join", "Alex quit", "Steve hold 0");
        assertEquals(1, count(EntityType.ZOMBIE));
        // A left click without sneaking leaves the disguise on.
        run("Steve right", "Steve left");
        assertTrue(steve.getScoreboardTags().contains("disguised"));
        run("Steve sneak on", "Steve left");
        assertEquals("You removed your disguise!", lastMessage("Steve"));
        assertFalse(steve.getScoreboardTags().contains("disguised"));
        // After removal, no zombie remains at all, including the one spawned at x 3.
        assertEquals(0, count(EntityType.ZOMBIE));
        // Sneaking is still on, and the right click disguises Steve anyway. Alex's 30-damage hit
        // then kills Steve, which must clear the tag and the zombie.
        run("Steve right", "Alex join", "Alex hit Steve 30");
        assertTrue(steve.isDead());
        assertFalse(steve.getScoreboardTags().contains("disguised"));
        assertEquals(0, count(EntityType.ZOMBIE));
        // Steve respawns through a rejoin, disguises again, and then quitting must end the
        // disguise.
        run("Steve join", "Steve right", "Steve quit");
        assertFalse(steve.getScoreboardTags().contains("disguised"));
        assertEquals(0, count(EntityType.ZOMBIE));
    }

    @Test
    void wardenSonicBoomDamagesAndPushesTheEntitiesNear() {
        store(EntityType.WARDEN);
        run("Alex join", "Alex tp 3 64 0.5", "Steve right");
        Player alex = player("Alex");
        // The boom takes Alex, 3 blocks away, from 20 to 10 and pushes him toward +x at 1.5. The
        // second click is on cooldown and deals no more damage.
        assertEquals(10, alex.getHealth());
        assertEquals(1.5, alex.getVelocity().getX(), 1e-9);
        run("Steve right");
        assertTrue(lastMessage("Steve").startsWith(COOLDOWN), lastMessage("Steve"));
        assertEquals(10, alex.getHealth());
    }

    @Test
    void elderGuardianGivesThePlayersNearMiningFatigueThree() {
        store(EntityType.ELDER_GUARDIAN);
        run("Alex join", "Alex tp 3 64 0.5", "Steve right");
        PotionEffect fatigue = player("Alex").getPotionEffect(PotionEffectType.MINING_FATIGUE);
        // Amplifier 2 is Mining Fatigue III. It reaches Alex but not Steve, who used the ability.
        assertEquals(2, fatigue.getAmplifier());
        assertNull(player("Steve").getPotionEffect(PotionEffectType.MINING_FATIGUE));
        run("Steve right");
        assertTrue(lastMessage("Steve").startsWith(COOLDOWN), lastMessage("Steve"));
    }

    @Test
    void endermanPearlTakesThePlayerWhereItLands() {
        store(EntityType.ENDERMAN);
        run("Steve look 8 64 0.5", "Steve right");
        // Forty ticks let the pearl fly toward x 8 and land. Steve must then stand past x 5 at y
        // 64.
        host.tick(40);
        Location at = player("Steve").getLocation();
        assertTrue(at.getX() > 5, "at " + at);
        assertEquals(64, at.getY(), 1e-9);
        run("Steve right");
        assertTrue(lastMessage("Steve").startsWith(COOLDOWN), lastMessage("Steve"));
    }

    @Test
    void enderDragonLaunchesADragonFireball() {
        store(EntityType.ENDER_DRAGON);
        run("Steve right");
        assertEquals(1, count(EntityType.DRAGON_FIREBALL));
        Entity ball = entities(DragonFireball.class).get(0);
        // The fireball's shooter is Steve. The cooldown message on the next click shows no second
        // fireball was launched.
        assertEquals(player("Steve"), ((DragonFireball) ball).getShooter());
        run("Steve right");
        assertTrue(lastMessage("Steve").startsWith(COOLDOWN), lastMessage("Steve"));
        assertEquals(1, count(EntityType.DRAGON_FIREBALL));
    }

    @Test
    void illusionHealthSetsMaxHealthWhileDisguisedAndRestoresIt() {
        config().set("ZOMBIE.health", 40);
        run("Steve right");
        // The test ticks once after disguising and once after removal before reading max health,
        // which goes from 40 back to 20.
        host.tick(1);
        var max = player("Steve").getAttribute(Attribute.MAX_HEALTH);
        assertEquals(40, max.getValue());
        run("Steve sneak on", "Steve left");
        host.tick(1);
        assertEquals(20, max.getValue());
    }
}
