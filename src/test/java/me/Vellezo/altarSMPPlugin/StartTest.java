/*
 * Reads the command list from plugin.yml on the classpath and expects 17 commands. It checks that
 * each one has an executor once the plug-in is enabled. It then checks that the three recipe keys
 * are registered under the plug-in's namespace.
 */
package me.Vellezo.altarSMPPlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.InputStream;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.command.PluginCommand;
import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

class StartTest extends HostTest {

    @Test
    @SuppressWarnings("unchecked")
    void enablesWithEveryCommandBoundAndTheRecipesRegistered() throws Exception {
        Map<String, Object> commands;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            commands = (Map<String, Object>) new Yaml().<Map<String, Object>>load(in).get("commands");
        }
        // If plugin.yml gains or loses a command, this count has to change with it.
        assertEquals(17, commands.size());
        for (String name : commands.keySet()) {
            PluginCommand command = host.plugin().getCommand(name);
            assertNotNull(command.getExecutor(), name);
        }
        for (String key : new String[]{"handlerecipething", "vulcan_skull", "corerecipething"}) {
            assertNotNull(Bukkit.getRecipe(new NamespacedKey(host.plugin(), key)), key);
        }
    }
}
