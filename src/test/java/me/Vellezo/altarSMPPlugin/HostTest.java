package me.Vellezo.altarSMPPlugin;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/**
 * Starts the stand-in host with the plug-in loaded from its plugin.yml, the way the console does,
 * and drives it with console lines.
 */
public abstract class HostTest {
    @TempDir
    Path serverDir;
    protected Host host;

    @BeforeEach
    void startHost() {
        host = Host.start(serverDir.toFile(), null);
    }

    @AfterEach
    void stopHost() {
        host.stop();
    }

    /** Runs console lines and returns all they printed. */
    protected List<String> run(String... lines) {
        List<String> out = new ArrayList<>();
        for (String line : lines) out.addAll(host.exec(line));
        return out;
    }

    protected Player player(String name) {
        return Bukkit.getPlayer(name);
    }

    protected static World world() {
        return Bukkit.getWorld("world");
    }

    /** The world's entities of that class. */
    protected static <T extends Entity> List<T> entities(Class<T> type) {
        return world().getEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    protected FileConfiguration config() {
        return host.plugin().getConfig();
    }
}
