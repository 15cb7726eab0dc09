// Stand-in for the Bukkit API (org.bukkit.entity.Player), written for this project's tests and console; not Bukkit's code.
package org.bukkit.entity;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.profile.PlayerProfile;

/**
 * A player: its UUID is the offline-mode one for its name; it has a profile whose skin URL is made from its name
 * (never fetched). Messages and titles are kept, colour codes stripped, and printed with the name in front.
 * Sneaking lowers the eye to 1.27 (else 1.62) and the box to 1.5.
 */
public class Player extends HumanEntity implements OfflinePlayer, CommandSender {
    private final String name;
    private final PlayerProfile profile;
    private final List<String> messages = new ArrayList<>();
    private final Map<UUID, Set<Plugin>> hidden = new HashMap<>();
    private String displayName, listName;
    private boolean sneaking, online;

    public Player(String name) {
        super(EntityType.PLAYER, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.name = name;
        displayName = name;
        listName = name;
        profile = new PlayerProfile(getUniqueId(), name);
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(name.getBytes(StandardCharsets.UTF_8));
            profile.getTextures().setSkin(new URL("http://textures.minecraft.net/texture/" + HexFormat.of().formatHex(hash)));
        } catch (NoSuchAlgorithmException | MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** null gives back the name. */
    public void setDisplayName(String name) {
        displayName = name == null ? this.name : name;
    }

    public String getPlayerListName() {
        return listName;
    }

    public void setPlayerListName(String name) {
        listName = name == null ? this.name : name;
    }

    @Override
    public void sendMessage(String message) {
        receive(ChatColor.stripColor(message));
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        receive("title: " + (title == null ? "" : ChatColor.stripColor(title)) + " | " + (subtitle == null ? "" : ChatColor.stripColor(subtitle)));
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneak) {
        sneaking = sneak;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    /** Stops this player seeing the other one, until every plug-in that hid it shows it again. */
    public void hidePlayer(Plugin plugin, Player player) {
        if (player != this) {
            hidden.computeIfAbsent(player.getUniqueId(), u -> new HashSet<>()).add(plugin);
        }
    }

    public void showPlayer(Plugin plugin, Player player) {
        Set<Plugin> by = hidden.get(player.getUniqueId());
        if (by != null && by.remove(plugin) && by.isEmpty()) {
            hidden.remove(player.getUniqueId());
        }
    }

    public boolean canSee(Player player) {
        return !hidden.containsKey(player.getUniqueId());
    }

    /** A new copy of the player's profile (id, name and skin) on every call: a skin set on it leaves the player's own. */
    public PlayerProfile getPlayerProfile() {
        PlayerProfile copy = new PlayerProfile(profile.getUniqueId(), name);
        copy.getTextures().setSkin(profile.getTextures().getSkin());
        return copy;
    }

    /** A particle only this player sees. */
    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, T data) {
        getWorld().recordParticle(particle, location, count, data, this);
    }

    @Override
    public double getEyeHeight() {
        return sneaking ? 1.27 : 1.62;
    }

    @Override
    public double getHeight() {
        return sneaking ? 1.5 : 1.8;
    }

    /** A server won't remove a player; players leave by quitting. */
    @Override
    public void remove() {
        throw new UnsupportedOperationException("Cannot remove player");
    }

    @Override
    public String toString() {
        return name;
    }

    // ---- host side ----

    /** What the player was sent: messages and "title: TITLE | SUBTITLE" lines, colour codes stripped. */
    public List<String> messages() {
        return messages;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /** Alive again at full health at the location. */
    public void respawn(Location location) {
        revive();
        setVelocity(new org.bukkit.util.Vector(0, 0, 0));
        teleport(location);
    }

    private void receive(String line) {
        messages.add(line);
        Bukkit.getServer().print("[" + name + "] " + line);
    }
}
