// Stand-in for the Bukkit API (org.bukkit.command.CommandExecutor), written for this project's tests and console; not Bukkit's code.
package org.bukkit.command;

public interface CommandExecutor {
    /** False makes the server show the command's usage. */
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
