/*
 * Keeps dropped items carrying one of nine weapon names from being destroyed by explosions, but
 * only while the config flag PreventMythicsFromBeingExploded is on. The handler runs on every
 * damage event to an item entity and tests the name first, then the damage cause, then the config.
 * Only cancelling the event spares the item.
 */
package me.Vellezo.altarSMPPlugin.CraftItems;

import org.bukkit.ChatColor;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class NoMythicExplode implements Listener {
    private final JavaPlugin plugin;

    public NoMythicExplode(JavaPlugin plugin){
        this.plugin=plugin;
    }
    @EventHandler
    public void onExplosion(EntityDamageEvent e){
        if(e.getEntity() instanceof Item item){
            ItemStack stack=item.getItemStack();

            if(stack.hasItemMeta() && stack.getItemMeta().hasDisplayName()){

                String name= stack.getItemMeta().getDisplayName();
                // Names are compared exactly, colour code included: a gold "Hyperion" matches, but
                // the same text in another colour does not.
                if(name.equals(ChatColor.GOLD+"Hyperion") ||
                        name.equals(ChatColor.AQUA+"Frost Scythe") ||
                        name.equals(ChatColor.RED+"Bloodlust") ||
                        name.equals(ChatColor.WHITE+"Bone Blade") ||
                        name.equals(ChatColor.DARK_PURPLE+"Wand Of Illusion")||
                        name.equals(ChatColor.DARK_RED+"Vulcan's Crossbow")||
                        name.equals(ChatColor.GREEN+"Contagion Catalyst") ||
                        name.equals(ChatColor.GOLD+"Crazy Slots") ||
                        name.equals(ChatColor.DARK_RED+"Nightpiercer")){

                    // Only block and entity explosions count; fire, lava or void damage to the
                    // same item still applies.
                    if(e.getCause()== EntityDamageEvent.DamageCause.BLOCK_EXPLOSION
                        || e.getCause()== EntityDamageEvent.DamageCause.ENTITY_EXPLOSION){
                        // The flag is read on each event, so a reloaded config takes effect at
                        // once. A missing key with no default reads as false, which leaves items
                        // unprotected.
                        boolean explode=plugin.getConfig().getBoolean("PreventMythicsFromBeingExploded");
                        if(explode){
                            e.setCancelled(true);
                        }

                    }

                }

            }

        }
    }
}
