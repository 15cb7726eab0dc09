/*
 * Records what the wand last killed. When an entity dies to a player holding the wand, nearby
 * non-player living entities of the previously stored type are removed. The new type is then
 * written to "StoredInWand" and saved. For a player kill, the victim's display name and skin URL
 * are stored for WandDisguise. A default attribute section is created for a type the first time it
 * is killed.
 */
package me.Vellezo.altarSMPPlugin.IlusionWand;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class kill implements Listener {

    private final JavaPlugin plugin;

    public kill(JavaPlugin plugin){
        this.plugin = plugin;
    }

    @EventHandler
    public void Death(EntityDeathEvent e) {

        // getKiller gives no player for deaths not caused by one, so those deaths are ignored.
        Player p = e.getEntity().getKiller();
        if (p == null) return;
        if (!p.getInventory().getItemInMainHand().hasItemMeta()
                || !p.getInventory().getItemInMainHand().getItemMeta().getDisplayName().equals(ChatColor.DARK_PURPLE + "Wand Of Illusion"))
            return;
        EntityType killed = e.getEntity().getType();

        // This runs before the config is overwritten, so it removes mobs of the previously stored
        // type, which is the old disguise mob.
        for (Entity entity : p.getNearbyEntities(10, 10, 10)) {
            if (!(entity instanceof LivingEntity mob) || entity instanceof Player) continue;
            String stringStored = plugin.getConfig().getString("StoredInWand");
            // On the first kill nothing is stored yet, so there is nothing to remove.
            if (stringStored == null) continue;

            EntityType type = EntityType.valueOf(stringStored);

            if (mob.getType() == type) {
                mob.remove();
            }
        }

        // Reloading first picks up edits made on disk, so saving below does not overwrite them
        // with stale values.
        plugin.reloadConfig();
        // toString gives the enum constant name, such as "ZOMBIE", which the other listeners parse
        // back with valueOf.
        plugin.getConfig().set("StoredInWand", killed.toString());
        plugin.saveConfig();



        if (killed == EntityType.PLAYER) {

            Player killedplayer = (Player) e.getEntity();
            plugin.getConfig().set("PlayerNameStored", killedplayer.getDisplayName());

            p.getPlayerProfile().getTextures().setSkin(killedplayer.getPlayerProfile().getTextures().getSkin());
            for (Player other : Bukkit.getOnlinePlayers()) {
                other.hidePlayer(plugin, p);
                other.showPlayer(plugin, p);
            }

            // The skin URL is stored as a string, and WandDisguise turns it back into a URL.
            plugin.getConfig().set("PlayerSkinStored", killedplayer.getPlayerProfile().getTextures().getSkin().toString());
            plugin.saveConfig();
        }

        // The default section is created only the first time a type is killed. Existing values,
        // including hand edits, are kept. IllusionHealth reads "health" from this section.
        if (plugin.getConfig().getConfigurationSection(killed.toString()) == null) {
            // Create a section for this mob type
            ConfigurationSection section = plugin.getConfig().createSection(killed.toString());

            // Default values
            section.set("health", 20);
            section.set("flight", false);
            section.set("SurviveOnLand", true);
            section.set("SurviveInWater", true);

            // Saving here keeps the new section even when the earlier save ran before it existed.
            plugin.saveConfig();
        }
    }
}
