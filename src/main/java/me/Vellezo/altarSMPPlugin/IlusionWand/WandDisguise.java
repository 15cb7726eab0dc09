/*
 * Turns wand clicks into the start and end of a disguise. An untagged right-click with the wand
 * adds the "disguised" tag. If the stored type is PLAYER, it renames and reskins the player from
 * stored config values. For any other type it spawns a frozen, invulnerable mob of that type and
 * mounts it on the player. A sneaking left-click while tagged removes the tag, restores the
 * player's names and removes nearby mobs of the stored type. Both handlers receive every interact
 * event and filter it by action, tag and the wand's display name.
 */
package me.Vellezo.altarSMPPlugin.IlusionWand;

import java.net.MalformedURLException;
import java.net.URL;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

/**
 * The "disguised" scoreboard tag is the shared state. It is set here on right-click and cleared by
 * shift-left-click, death or quit, and IllusionHealth reads it each tick.
 */
public class WandDisguise implements Listener {

    private final Plugin plugin;

    public WandDisguise(Plugin plugin){
        this.plugin = plugin;
    }


    @EventHandler
    public void onRightClick(PlayerInteractEvent e) throws MalformedURLException {
        Player p = e.getPlayer();
        Location loc = p.getLocation();
        // The tag check means a second right-click while disguised does nothing, so only one
        // disguise mob is spawned per disguise.
        if ((e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) && !p.getScoreboardTags().contains("disguised")) {
            if (e.hasItem() && e.getItem().hasItemMeta()) {
                ItemMeta itemMeta = e.getItem().getItemMeta();
                // The wand is recognised only by its exact coloured display name, as
                // IlusionCommand sets it.
                if (itemMeta.getDisplayName().equals(ChatColor.DARK_PURPLE + "Wand Of Illusion")) {
                    // The tag is added first, so IllusionHealth applies the stored type's health
                    // from the next tick on.
                    p.addScoreboardTag("disguised");
                    p.sendMessage(ChatColor.DARK_PURPLE + "You disguised!");
                    p.getWorld().playSound(p.getLocation(), Sound.ENTITY_BLAZE_SHOOT, 1.0f, 1.0f);
                    p.getWorld().spawnParticle(Particle.SMOKE, loc, 200, 0.5, 1, 0.5, 0.1);

                    World world = p.getWorld();
                    String stringStored = plugin.getConfig().getString("StoredInWand");
                    // valueOf needs an exact enum constant name, such as "ZOMBIE", which is the
                    // form kill writes with killed.toString().
                    EntityType type = EntityType.valueOf(stringStored);
                    if(type == EntityType.PLAYER){

                        String name = plugin.getConfig().getString("PlayerNameStored");
                        p.setDisplayName(name);
                        p.setPlayerListName(name);
                        p.setCustomName(name);
                        p.setCustomNameVisible(true);
                        // The stored string is the skin URL that kill saved from the victim's
                        // profile textures.
                        URL skin = new URL(plugin.getConfig().getString("PlayerSkinStored"));
                        p.getPlayerProfile().getTextures().setSkin(skin);
                        // Hiding and then showing the player to each online player makes their
                        // clients receive the player again, so the changed name and skin are
                        // displayed.
                        for (Player other : Bukkit.getOnlinePlayers()) {
                            other.hidePlayer(plugin, p);
                            other.showPlayer(plugin, p);
                        }
                        // A player disguise is the name and skin alone; no mob is spawned.
                        return;
                    }

                    // The cast to LivingEntity rests on stored types coming from EntityDeathEvent,
                    // whose entities are living.
                    LivingEntity disguiseMob = (LivingEntity) world.spawnEntity(loc, type);
                    // With no AI, no gravity and no collision, the mob stays put on the player
                    // without wandering, falling or pushing other entities. Invulnerability keeps
                    // hits from killing it.
                    disguiseMob.setAI(false);
                    disguiseMob.setSilent(true);
                    disguiseMob.setInvulnerable(true);
                    disguiseMob.setPersistent(true);
                    disguiseMob.setGravity(false);
                    disguiseMob.setCollidable(false);
                    disguiseMob.setCustomNameVisible(false);


                    // As a passenger the mob moves with the player. The removal loops later find
                    // it inside their ten-block box.
                    p.addPassenger(disguiseMob);
                }
            }
        }
    }

    @EventHandler
    public void onLeftClick(PlayerInteractEvent e) {
        Player p = e.getPlayer();
        Location loc = p.getLocation();
        // Because && binds tighter than ||, each left-click action needs sneaking, and the
        // disguised tag is then required for either one.
        if ((e.getAction() == Action.LEFT_CLICK_AIR && p.isSneaking() || e.getAction() == Action.LEFT_CLICK_BLOCK && p.isSneaking()) && p.getScoreboardTags().contains("disguised")) {
            if (e.hasItem() && e.getItem().hasItemMeta()) {
                ItemMeta itemMeta = e.getItem().getItemMeta();
                if (itemMeta.getDisplayName().equals(ChatColor.DARK_PURPLE + "Wand Of Illusion")) {
                    p.removeScoreboardTag("disguised");
                    p.sendMessage(ChatColor.DARK_PURPLE + "You removed your disguise!");
                    p.getWorld().playSound(p.getLocation(), Sound.ENTITY_BLAZE_SHOOT, 1.0f, 1.0f);
                    p.setDisplayName(p.getName());
                    p.setPlayerListName(p.getName());
                    p.setCustomName(null);
                    p.setCustomNameVisible(false);
                    p.getWorld().spawnParticle(Particle.SMOKE, loc, 200, 0.5, 1, 0.5, 0.1);
                    // Every non-player living entity of the stored type within ten blocks is
                    // removed, not just the ridden one. With ZOMBIE stored, a nearby wild zombie
                    // is removed too.
                    for (Entity entity : p.getNearbyEntities(10, 10, 10)) {
                        if (!(entity instanceof LivingEntity mob) || entity instanceof Player) continue;
                        String stringStored = plugin.getConfig().getString("StoredInWand");
                        EntityType type = EntityType.valueOf(stringStored);

                        if (mob.getType() == type) {
                            mob.remove();
                        }
                    }

                }
            }
        }
    }
}
