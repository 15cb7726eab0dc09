/*
 * Reads BloodlustLevel from the loaded config on every call, so it shows the count BloodUpgrade
 * last set. Any sender, the console included, gets the reply.
 */
package me.Vellezo.altarSMPPlugin.bloodlust;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * /bloodkills: tells the sender the Bloodlust kill count.
 */
public class BloodLevelCommand implements CommandExecutor {
    private final JavaPlugin plugin;

    public BloodLevelCommand(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        // A missing key reads as 0.
        int BloodlustLevel = plugin.getConfig().getInt("BloodlustLevel");
        commandSender.sendMessage(ChatColor.RED + "Bloodlust kills: " + BloodlustLevel);
        return true;
    }
}
