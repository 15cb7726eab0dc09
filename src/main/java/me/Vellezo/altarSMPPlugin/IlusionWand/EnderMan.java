/*
 * Gives the Wand Of Illusion an enderman ability: when the config key StoredInWand names ENDERMAN,
 * a non-sneaking right-click throws an ender pearl where the player looks. onRightClick checks the
 * wand name, the stored type and a per-player cooldown, then records the use and calls
 * startCooldownBar. startCooldownBar keeps one blue boss bar per player in cooldownBars and drains
 * it until the cooldown ends.
 */
package me.Vellezo.altarSMPPlugin.IlusionWand;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Particle;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class EnderMan implements Listener {

    private final JavaPlugin plugin;
    /**
     * Maps each player UUID to the millisecond time of their last pearl; entries are overwritten
     * on each successful use.
     */
    private final HashMap<UUID, Long> cooldown=new HashMap<>();
    private final HashMap<UUID, BossBar> cooldownBars=new HashMap<>();

    public EnderMan(JavaPlugin plugin){
        this.plugin=plugin;

    }

    /**
     * Any earlier bar for the player loses its viewers, and the new full bar takes its place in
     * cooldownBars.
     */
    private void startCooldownBar(Player player, int cooldownSeconds) {
        //delete previous Bar if exists
        if (cooldownBars.containsKey(player.getUniqueId())) {
            cooldownBars.get(player.getUniqueId()).removeAll();
        }

        //create a new boss bar
        BossBar bar = Bukkit.createBossBar(ChatColor.BLUE + "EnderMan Pearl", BarColor.BLUE, BarStyle.SOLID);
        bar.addPlayer(player);
        cooldownBars.put(player.getUniqueId(), bar);

        //animate
        new BukkitRunnable() {
            double timeLeft = cooldownSeconds;

            @Override
            public void run() {
                // Runs come 2 ticks apart, 0.1 s at 20 ticks per second, matching the 0.1 step, so
                // a 4-second cooldown drains in about 40 runs. A cooldown of 0 ends on the first
                // run, before any division.
                if (timeLeft <= 0) {
                    bar.removeAll();  //remove bossbar
                    cooldownBars.remove(player.getUniqueId());
                    cancel();
                    return;
                }

                //decrease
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
            // StoredInWand must hold an exact EntityType constant name, such as ENDERMAN.
            EntityType type=EntityType.valueOf(stringStored);

            if(itemMeta.getDisplayName().equals(ChatColor.DARK_PURPLE+"Wand Of Illusion") && type==EntityType.ENDERMAN){

                long currentTime= System.currentTimeMillis();

                int cooldownSeconds = plugin.getConfig().getInt("IllusionWandEnderManCooldown");

                // With a 15-second cooldown and a last use 14.2 s ago, timeLeft is 800 ms, and
                // ceil reports 1 second rather than 0.
                if(cooldown.containsKey(p.getUniqueId()) && (currentTime-cooldown.get(p.getUniqueId())) < cooldownSeconds*1000) {
                    long timeLeft = (cooldownSeconds * 1000) - (currentTime - cooldown.get(p.getUniqueId()));
                    int secondsLeft = (int) Math.ceil(timeLeft / 1000.0);

                    p.sendMessage(ChatColor.YELLOW + "You can't use this ability for another " + secondsLeft + " seconds");
                }
                else{
                    cooldown.put(p.getUniqueId(), currentTime);
                    startCooldownBar(p,cooldownSeconds);

                    //particle and spawning projectile in front of the player
                    p.getWorld().spawnParticle(Particle.END_ROD, p.getLocation(),20,0.5,0.5,0.5);

                    // launchProjectile makes the player the pearl's shooter, so the pearl
                    // teleports the player where it lands, as a thrown pearl would.
                    EnderPearl pearl=p.launchProjectile(EnderPearl.class);
                    // Scaling the unit look direction sets the pearl's speed to 1.5 blocks per
                    // tick along the player's look.
                    pearl.setVelocity(p.getLocation().getDirection().multiply(1.5));
                }

            }
        }
    }
}
