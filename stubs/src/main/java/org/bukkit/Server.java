/*
 * Replaces Bukkit's Server, which in Bukkit is an interface the server software implements, with a
 * runnable host: main enables each plugin jar, then passes each standard-input line to handle,
 * which sends chat to listeners and the log, and commands to the registered executors.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.RemoteConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.server.RemoteServerCommandEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for a Bukkit server, the host's part and no more. Run in a server folder, it enables
 * each jar in plugins/, then reads lines from standard input: "&lt;Name&gt; text" is player Name
 * chatting (a text that starts with / is Name's command), any other line a command that came in
 * over RCON. The console goes to standard output and to logs/latest.log, emptied at start.
 */
public class Server {

    private static final Pattern CHAT = Pattern.compile("<(\\S+)> (.*)");

    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final RemoteConsoleCommandSender rcon = message -> System.out.println(message);
    private final PrintWriter log;
    private final int maxPlayers;

    public Server() throws IOException {
        new File("logs").mkdirs();
        log = new PrintWriter(new FileWriter("logs/latest.log"), true);
        Properties properties = new Properties();
        if (new File("server.properties").exists()) {
            try (Reader reader = new FileReader("server.properties")) {
                properties.load(reader);
            }
        }
        maxPlayers = Integer.parseInt(properties.getProperty("max-players", "20"));
        Bukkit.server = this;
    }

    public static void main(String[] args) throws IOException {
        Server server = new Server();
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            try {
                server.enable(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
            } catch (Exception e) {
                server.log("Could not enable " + jar.getName() + ": " + e);
            }
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            server.handle(line);
        }
    }

    /**
     * Creates the main class named in the loader's plugin.yml, calls onEnable, then registers the
     * declared commands.
     */
    @SuppressWarnings("unchecked")
    public void enable(ClassLoader loader) throws ReflectiveOperationException {
        Map<String, Object> description = JavaPlugin.description(loader);
        Class<?> main = loader.loadClass((String) description.get("main"));
        JavaPlugin plugin = (JavaPlugin) main.getConstructor().newInstance();
        plugin.onEnable();
        for (String name : ((Map<String, Object>) description.get("commands")).keySet()) {
            commands.put(name, plugin.getCommand(name));
        }
        log("Enabled " + description.get("name") + " " + description.get("version"));
    }

    public void handle(String line) {
        Matcher chat = CHAT.matcher(line);
        if (!chat.matches()) {
            pluginManager.callEvent(new RemoteServerCommandEvent(line));
            dispatch(rcon, line);
            return;
        }
        Player player = players.computeIfAbsent(chat.group(1), Player::new);
        String text = chat.group(2);
        if (text.startsWith("/")) {
            dispatch(player, text.substring(1));
        } else {
            // The chat event fires synchronously on the calling thread here, where Bukkit fires a
            // player's AsyncPlayerChatEvent off the main thread.
            pluginManager.callEvent(new AsyncPlayerChatEvent(player, text));
            log(line);
        }
    }

    private void dispatch(CommandSender sender, String line) {
        String[] words = line.split(" ");
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        Command command = commands.get(words[0]);
        if (command != null) {
            command.execute(sender, words[0], args);
        } else if (words[0].equals("say")) {
            log("[Server] " + String.join(" ", args));
        } else {
            sender.sendMessage("Unknown command: " + words[0]);
        }
    }

    private void log(String line) {
        System.out.println(line);
        log.println(line);
    }

    public int getMaxPlayers() {
        return maxPlayers;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}
