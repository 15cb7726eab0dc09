// Stand-in for the Bukkit API (org.bukkit.command.CommandSender), written for this project's tests and console; not Bukkit's code.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    String getName();
}
