// Stand-in for the Bukkit API (org.bukkit.event.Listener), written for this project's tests and console; not Bukkit's code.
package org.bukkit.event;

public interface Listener {
}
