package me.Vellezo.altarSMPPlugin.IlusionWand;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;

/**
 * Ends a disguise when a disguised player dies or leaves. It clears the shared "disguised" tag and
 * removes nearby mobs of the stored type, which includes the mob riding the player.
 */
public class PlayerDeathWand implements Listener {
    private final Plugin plugin;

    public PlayerDeathWand(Plugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void death(PlayerDeathEvent e) {
        Player p = e.getEntity();
        if (!p.getScoreboardTags().contains("disguised")) return;
        p.removeScoreboardTag("disguised");
        // The names a player disguise set go back to the account name, as on undisguising.
        p.setDisplayName(p.getName());
        p.setPlayerListName(p.getName());
        p.setCustomName(null);
        p.setCustomNameVisible(false);
        // Every non-player living entity within 10 blocks whose type equals StoredInWand is
        // removed, not only the disguise mob.
        for (Entity entity : p.getNearbyEntities(10, 10, 10)) {
            if (!(entity instanceof LivingEntity mob) || entity instanceof Player) continue;
            String stringStored = plugin.getConfig().getString("StoredInWand");
            // EntityType.valueOf throws if StoredInWand is not an exact enum constant name.
            EntityType type = EntityType.valueOf(stringStored);


            if (mob.getType() == type) {
                mob.remove();


            }
        }
    }

    @EventHandler
    public void leave(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        if (!p.getScoreboardTags().contains("disguised")) return;
        p.removeScoreboardTag("disguised");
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
