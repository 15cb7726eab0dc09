// Stand-in for the Bukkit API (org.bukkit.command.PluginCommand), written for this project's tests and console; not Bukkit's code.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

/** A command from plugin.yml; it runs its executor and, when that returns false, sends the usage to the sender. */
public class PluginCommand extends Command {
    private final Plugin owner;
    private CommandExecutor executor;

    /** Usage defaults to "/<command>", as on a server (host side constructor). */
    public PluginCommand(String name, String usage, Plugin owner) {
        super(name, usage == null ? "/<command>" : usage);
        this.owner = owner;
    }

    public Plugin getPlugin() {
        return owner;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        boolean success = executor != null && executor.onCommand(sender, this, label, args);
        if (!success && !getUsage().isEmpty()) {
            for (String line : getUsage().replace("<command>", label).split("\n")) {
                sender.sendMessage(line);
            }
        }
        return success;
    }
}
