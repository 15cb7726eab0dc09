// Stand-in for the Bukkit API (org.bukkit.plugin.PluginManager), written for this project's tests and console; not Bukkit's code.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Keeps the @EventHandler methods of registered listeners. callEvent calls, in registration order (a listener's own
 * handlers by method name), each handler whose parameter is the event's class or a superclass of it. An exception in
 * one handler is printed and the rest still run; a cancelled event is reported with a "(cancelled: ...)" line.
 */
public class PluginManager {
    private record Handler(Listener listener, Method method, Plugin plugin) {
    }

    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        Set<Method> methods = new LinkedHashSet<>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        methods.stream()
                .filter(m -> m.isAnnotationPresent(EventHandler.class) && !m.isBridge() && !m.isSynthetic())
                .filter(m -> m.getParameterCount() == 1 && Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                .sorted(Comparator.comparing(Method::getName))
                .forEach(m -> {
                    m.setAccessible(true);
                    handlers.add(new Handler(listener, m, plugin));
                });
    }

    public void callEvent(Event event) {
        for (Handler h : List.copyOf(handlers)) {
            if (h.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    h.method.invoke(h.listener, event);
                } catch (Throwable e) {
                    Bukkit.getServer().printError("Could not pass event " + event.getEventName() + " to "
                            + h.plugin.getName() + " (" + h.listener.getClass().getSimpleName() + "." + h.method.getName() + ")", e);
                }
            }
        }
        if (event instanceof Cancellable c && c.isCancelled()) {
            Bukkit.getServer().print("(cancelled: " + event.getEventName() + ")");
        }
    }
}
