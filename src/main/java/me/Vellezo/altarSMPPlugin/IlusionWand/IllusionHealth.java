/*
 * Runs a repeating task every server tick that keeps each online player's max health in step with
 * the disguise state. Each run reads the type name under "StoredInWand", finds that type's config
 * section, and applies its "health" value to players who carry the "disguised" scoreboard tag. It
 * then scans entities within ten blocks of each disguised player and compares their custom names.
 */
package me.Vellezo.altarSMPPlugin.IlusionWand;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class IllusionHealth {

    private final Plugin plugin;

    public IllusionHealth(Plugin plugin){
        this.plugin = plugin;
    }

    public void start() {
        // A delay of 0 and a period of 1 tick start the task at once and repeat it about twenty
        // times a second, so a tag added or removed elsewhere takes effect on the next tick.
        Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            String storedType = plugin.getConfig().getString("StoredInWand");
            ConfigurationSection section = plugin.getConfig().getConfigurationSection(storedType);
            // The config is read once per run, and that one value is shared by every player
            // handled in the loop below.
            Integer health = section.getInt("health");

            for (Player p : Bukkit.getOnlinePlayers()) {
                // A disguised player's max health is the stored type's; anyone else goes back to
                // the default.
                AttributeInstance maxHealth = p.getAttribute(Attribute.MAX_HEALTH);
                if (!p.getScoreboardTags().contains("disguised")) {
                    maxHealth.setBaseValue(maxHealth.getDefaultValue());
                    continue;
                }
                // The int widens to the attribute's double base value; a stored health of 20, the
                // default that kill writes, gives ten hearts.
                maxHealth.setBaseValue(health);

                for (Entity entity : p.getNearbyEntities(10, 10, 10)) {
                    Entity mob = entity;
                    // Unnamed entities are skipped first, so the name comparisons below never call
                    // a method on a null name.
                    if (mob.getCustomName() == null) continue;

                    // The compared text includes the yellow colour prefix, so an entity named
                    // plain "1" does not match.
                    if (mob.getCustomName().equalsIgnoreCase(ChatColor.YELLOW + "1")) {
                        // Look for the matching armor stand nearby
                        for (Entity entity2 : p.getNearbyEntities(10, 10, 10)) {
                            if (entity2.getType() != EntityType.ARMOR_STAND) continue;
                            if (entity2.getCustomName() == null) continue;
                            if (!entity2.getCustomName().equals(ChatColor.YELLOW + "stand")) continue;
                        }

                    } else if (mob.getCustomName().equalsIgnoreCase("bob")) {
                    }
                }
            }
        }, 0L, 1L);
    }
}
