// Stand-in for the Bukkit API (org.bukkit.boss.BossBar), written for this project's tests and console; not Bukkit's code.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/** A bar shown to the players added to it, full (progress 1) when made. */
public class BossBar {
    private final String title;
    private double progress = 1.0;
    private final List<Player> players = new ArrayList<>();

    public BossBar(String title, BarColor color, BarStyle style) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public double getProgress() {
        return progress;
    }

    /** Progress must lie between 0 and 1, as on a server. */
    public void setProgress(double progress) {
        if (progress < 0.0 || progress > 1.0) {
            throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
        }
        this.progress = progress;
    }

    public void addPlayer(Player player) {
        if (!players.contains(player)) {
            players.add(player);
        }
    }

    public void removeAll() {
        players.clear();
    }

    public List<Player> getPlayers() {
        return new ArrayList<>(players);
    }
}
