// Stand-in for the Bukkit API (org.bukkit.Server), written for this project's tests and console; not Bukkit's code.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

import standin.Effect;

/**
 * The server: worlds, online players, commands, recipes, the plug-in manager and the scheduler. The members marked
 * "host side" are not Bukkit's; the stand-in's own classes and the host use them.
 */
public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final List<Player> online = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final Map<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();
    private final List<BossBar> bossBars = new ArrayList<>();
    private final List<Effect> effects = new ArrayList<>();
    private final Consumer<String> out;
    private int lastEntityId;

    public Server(Consumer<String> out) {
        this.out = out;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(online);
    }

    /** The online player with this name, ignoring case; null when none. */
    public Player getPlayer(String name) {
        return online.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public BossBar createBossBar(String title, BarColor color, BarStyle style) {
        BossBar bar = new BossBar(title, color, style);
        bossBars.add(bar);
        return bar;
    }

    /** False (and nothing added) when a recipe with the same key exists. */
    public boolean addRecipe(Recipe recipe) {
        return recipes.putIfAbsent(((Keyed) recipe).getKey(), recipe) == null;
    }

    public Recipe getRecipe(NamespacedKey key) {
        return recipes.get(key);
    }

    public Iterator<Recipe> recipeIterator() {
        return List.copyOf(recipes.values()).iterator();
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    /**
     * Runs "label args..." (no slash) for the sender: the label, lower-cased, names a plug-in command (or
     * "plugin:command"). False when there is no such command. An exception in the executor is printed and the sender
     * is told, as on a server.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        String label = parts[0].toLowerCase(Locale.ROOT);
        PluginCommand command = commands.get(label);
        if (command == null && label.contains(":")) {
            command = commands.get(label.substring(label.indexOf(':') + 1));
            if (command != null && !label.startsWith(command.getPlugin().getName().toLowerCase(Locale.ROOT) + ":")) {
                command = null;
            }
        }
        if (command == null) {
            return false;
        }
        try {
            command.execute(sender, label, Arrays.copyOfRange(parts, 1, parts.length));
        } catch (Throwable e) {
            printError("Unhandled exception executing command '" + label + "' in plugin " + command.getPlugin().getName(), e);
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
        }
        return true;
    }

    // ---- host side ----

    public World addWorld(String name) {
        return worlds.computeIfAbsent(name, n -> new World(this, n));
    }

    public void registerCommand(PluginCommand command) {
        commands.put(command.getName().toLowerCase(Locale.ROOT), command);
    }

    /** The online players, in join order; the host adds and removes them. */
    public List<Player> online() {
        return online;
    }

    public List<BossBar> bossBars() {
        return bossBars;
    }

    /** Particles, sounds, explosions and lightning, in the order they happened. */
    public List<Effect> effects() {
        return effects;
    }

    public void record(Effect effect) {
        effects.add(effect);
    }

    public int nextEntityId() {
        return ++lastEntityId;
    }

    public void print(String line) {
        out.accept(line);
    }

    /** One line: what failed, the exception's class and message, and the first frame outside the stand-in. */
    public void printError(String what, Throwable e) {
        while ((e instanceof java.lang.reflect.InvocationTargetException || e instanceof ExceptionInInitializerError)
                && e.getCause() != null) {
            e = e.getCause();
        }
        String frame = Arrays.stream(e.getStackTrace()).map(StackTraceElement::toString)
                .filter(f -> !f.matches("^(java|jdk|sun|org\\.bukkit|standin|org\\.yaml|org\\.joml)\\..*"))
                .findFirst().orElse(e.getStackTrace().length > 0 ? e.getStackTrace()[0].toString() : "?");
        print(what + ": " + e + " (at " + frame + ")");
    }
}
