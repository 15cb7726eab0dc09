// Stand-in for the Bukkit API (org.bukkit.event.Event), written for this project's tests and console; not Bukkit's code.
package org.bukkit.event;

public abstract class Event {
    public String getEventName() {
        return getClass().getSimpleName();
    }
}
