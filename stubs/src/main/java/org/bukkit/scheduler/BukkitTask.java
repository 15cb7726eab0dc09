// Stand-in for the Bukkit API (org.bukkit.scheduler.BukkitTask), written for this project's tests and console; not Bukkit's code.
package org.bukkit.scheduler;

public interface BukkitTask {
    int getTaskId();

    void cancel();
}
