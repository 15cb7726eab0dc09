// Stand-in for the Bukkit API (org.bukkit.scheduler.BukkitScheduler), written for this project's tests and console; not Bukkit's code.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Main-thread tasks. Time passes only when the host calls heartbeat (one tick, 20 a second). A task runs at the
 * earliest on the tick after it was scheduled: delay 0 and 1 both mean the next tick, delay 200 the 200th tick from
 * now; a timer then runs every period ticks. Due tasks run in the order (due tick, task id).
 */
public class BukkitScheduler {
    private static final class Task implements BukkitTask {
        final int id;
        final Plugin plugin;
        final Runnable runnable;
        final long period;
        long next;
        boolean cancelled;

        Task(int id, Plugin plugin, Runnable runnable, long next, long period) {
            this.id = id;
            this.plugin = plugin;
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private long tick;
    private int lastId;

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, -1);
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, Math.max(period, 1));
    }

    private BukkitTask schedule(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(++lastId, plugin, runnable, tick + Math.max(delay, 1), period);
        tasks.add(task);
        return task;
    }

    // ---- host side ----

    public long getCurrentTick() {
        return tick;
    }

    /** Advances one tick and runs the tasks that are due; an exception in a task is printed and the rest run. */
    public void heartbeat() {
        tick++;
        while (true) {
            Task due = null;
            for (Task t : tasks) {
                if (!t.cancelled && t.next <= tick && (due == null || t.next < due.next || t.next == due.next && t.id < due.id)) {
                    due = t;
                }
            }
            if (due == null) {
                break;
            }
            if (due.period > 0) {
                due.next = tick + due.period;
            } else {
                due.cancelled = true;
            }
            try {
                due.runnable.run();
            } catch (Throwable e) {
                Bukkit.getServer().printError("Task #" + due.id + " for " + due.plugin.getName() + " generated an exception", e);
            }
        }
        tasks.removeIf(t -> t.cancelled);
    }
}
