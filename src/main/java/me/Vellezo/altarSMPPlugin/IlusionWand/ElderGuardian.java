/*
 * Gives the Wand Of Illusion an elder guardian ability: a non-sneaking right-click curses nearby
 * players with Mining Fatigue while the config key StoredInWand names ELDER_GUARDIAN. onRightClick
 * checks the wand, the stored type and a per-player cooldown, then records the use and calls
 * startCooldownBar. startCooldownBar shows a boss bar that drains over the cooldown. Both maps are
 * keyed by player UUID and live only in memory.
 */
package me.Vellezo.altarSMPPlugin.IlusionWand;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class ElderGuardian implements Listener {

    private final JavaPlugin plugin;
    /**
     * Holds the System.currentTimeMillis value of each player's last successful use; entries are
     * overwritten but never removed here.
     */
    private final HashMap<UUID, Long> cooldown=new HashMap<>();
    private final HashMap<UUID, BossBar> cooldownBars=new HashMap<>();

    public ElderGuardian(JavaPlugin plugin){
        this.plugin=plugin;

    }
    /**
     * Removes the viewers of any bar the player already has, then shows a new full bar that
     * empties over cooldownSeconds.
     */
    private void startCooldownBar(Player player, int cooldownSeconds) {
        //delete previous boss bar if exists
        if (cooldownBars.containsKey(player.getUniqueId())) {
            cooldownBars.get(player.getUniqueId()).removeAll();
        }

        //create a new boss bar
        BossBar bar = Bukkit.createBossBar(ChatColor.GREEN + "Mining Fatigue", BarColor.GREEN, BarStyle.SOLID);
        bar.addPlayer(player);
        cooldownBars.put(player.getUniqueId(), bar);

        //animate by decreasing progress
        new BukkitRunnable() {
            double timeLeft = cooldownSeconds;

            @Override
            public void run() {
                // Each run comes 2 ticks apart, which is 0.1 s at 20 ticks per second and matches
                // the 0.1 step. A 5-second cooldown shows 1.0, 0.98, 0.96 and so on. With a
                // cooldown of 0, the first run already finds timeLeft at 0, so no division
                // happens.
                if (timeLeft <= 0) {
                    bar.removeAll();  //remove bossbar when cooldown is over
                    cooldownBars.remove(player.getUniqueId());
                    cancel();
                    return;
                }

                //update progress
                bar.setProgress(timeLeft / cooldownSeconds);
                timeLeft -= 0.1;  //decrement by 0.1 seconds every run
            }
        }.runTaskTimer(plugin, 0L, 2L);  //run every 2 ticks
    }
    @EventHandler
    public void onRightClick(PlayerInteractEvent e){
        Player p=e.getPlayer();

        if((e.getAction()== Action.RIGHT_CLICK_AIR && !p.isSneaking()
                || e.getAction()==Action.RIGHT_CLICK_BLOCK && !p.isSneaking())  && e.hasItem() && e.getItem().hasItemMeta()){
            ItemMeta itemMeta=e.getItem().getItemMeta();
            String stringStored=plugin.getConfig().getString("StoredInWand");
            // valueOf needs StoredInWand to hold an exact EntityType constant name, such as
            // ELDER_GUARDIAN.
            EntityType type=EntityType.valueOf(stringStored);

            if(itemMeta.getDisplayName().equals(ChatColor.DARK_PURPLE+"Wand Of Illusion") && type==EntityType.ELDER_GUARDIAN){

                long currentTime= System.currentTimeMillis();

                int cooldownSeconds = plugin.getConfig().getInt("IllusionWandElderGuardianCooldown");

                // With a 30-second cooldown and a last use 12.4 s ago, timeLeft is 30000 - 12400 =
                // 17600 ms, and ceil reports 18 seconds. Rounding up means the message never says
                // 0 while the cooldown holds.
                if(cooldown.containsKey(p.getUniqueId()) && (currentTime-cooldown.get(p.getUniqueId())) < cooldownSeconds*1000) {
                    long timeLeft = (cooldownSeconds * 1000) - (currentTime - cooldown.get(p.getUniqueId()));
                    int secondsLeft = (int) Math.ceil(timeLeft / 1000.0);

                    p.sendMessage(ChatColor.YELLOW + "You can't use this ability for another " + secondsLeft + " seconds");
                }
                else{
                    cooldown.put(p.getUniqueId(), currentTime);
                    startCooldownBar(p,cooldownSeconds);
                    // The arguments are half-sizes, so the search covers a box reaching 10 blocks
                    // from the player on each axis.
                    for(Entity entity: p.getNearbyEntities(10, 10, 10)){

                        p.getWorld().playSound(p.getLocation(), Sound.ENTITY_ELDER_GUARDIAN_CURSE,1.0f,1.0f);
                        if(entity instanceof Player nearbyP && nearbyP!=p){

                            // 150 ticks is 7.5 seconds, and amplifier 2 is Mining Fatigue III,
                            // applied as ambient with particles.
                            nearbyP.addPotionEffect(new PotionEffect(PotionEffectType.MINING_FATIGUE,150,2,true,true));

                            nearbyP.getWorld().spawnParticle(Particle.ELDER_GUARDIAN, nearbyP.getLocation(),20,1,1,1);

                        }

                    }

                }

            }
        }
    }
}
