/*
 * Keeps Bukkit's plugins/<name>/config.yml location, but a failed saveConfig throws
 * UncheckedIOException here, where Bukkit logs the error and goes on.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API: a plugin's main class. It reads the plugin.yml beside its classes
 * when created and keeps its config.yml in plugins/&lt;name&gt;/ of the working folder.
 */
public abstract class JavaPlugin {

    private final Map<String, Object> description = description(getClass().getClassLoader());
    private final FileConfiguration config = new FileConfiguration(new File("plugins/" + description.get("name"), "config.yml"));
    private final Map<String, Command> commands = new HashMap<>();

    @SuppressWarnings("unchecked")
    protected JavaPlugin() {
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        declared.forEach((name, entry) -> commands.put(name, new Command((String) entry.get("usage"))));
    }

    public static Map<String, Object> description(ClassLoader loader) {
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            return new Yaml().load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void onEnable() {
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public FileConfiguration getConfig() {
        return config;
    }

    public void saveConfig() {
        config.save();
    }
}
