/*
 * Bukkit plugin answering three RCON-only commands with JSON: recent chat, online players, and
 * lines of logs/latest.log. Chat events and RCON say commands feed a bounded EvictingArrayList
 * that the chat command reads back, either whole or only the entries after a given timestamp. The
 * listeners and the chat command are synchronized on the plugin, since chat events arrive on async
 * threads. onEnable must run before any of this, as it creates the buffer and registers the
 * command executors and listeners.
 */
package net.torvotix.craftcontrolrcon;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.RemoteConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.server.RemoteServerCommandEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.json.simple.JSONObject;

public class Main extends JavaPlugin implements Listener, CommandExecutor {

    /**
     * Obtained at construction; onEnable adds the messageCount default and writes it back before
     * the value is read.
     */
    FileConfiguration config = getConfig();

    Gson gson = new Gson();

    /**
     * Created only in onEnable, so it is null until the plugin is enabled; its size is bounded by
     * messageCount.
     */
    EvictingArrayList<ChatMessage> lastChatMessages;

    @Override
    public void onEnable() {
        config.addDefault("messageCount", 100);
        config.options().copyDefaults(true);
        saveConfig();

        // A messageCount below 1 makes EvictingArrayList throw, so enabling fails.
        lastChatMessages = new EvictingArrayList<>(config.getInt("messageCount", 100));

        getCommand("craftcontrolchat").setExecutor(this);
        getCommand("craftcontrolplayers").setExecutor(this);
        getCommand("craftcontrolconsole").setExecutor(this);
        Bukkit.getPluginManager().registerEvents(this, this);

    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Any sender other than RCON, such as a player or the server console, gets a red error
        // instead of the JSON answers.
        if (!(sender instanceof RemoteConsoleCommandSender)) {
            sender.sendMessage(ChatColor.RED + "This command is only available via RCON");
            return true;
        }
        // Dispatch is by the label used, and returning false makes Bukkit reply with the command's
        // usage text.
        switch (label) {
            case "craftcontrolchat":
                return this.executeChatCommand(sender, command, label, args);
            case "craftcontrolplayers":
                return this.executePlayersCommand(sender, command, label, args);
            case "craftcontrolconsole":
                return this.executeConsoleCommand(sender, command, label, args);
            default:
                return false;
        }
    }

    private boolean executePlayersCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length != 0) {
            return false;
        }
        ArrayList<SimplePlayer> onlinePlayers = new ArrayList<>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            SimplePlayer sPlayer = new SimplePlayer();
            sPlayer.name = player.getName();
            sPlayer.health = player.getHealth();
            sPlayer.address = player.getAddress().getAddress().getHostAddress();
            sPlayer.level = player.getLevel();
            sPlayer.uuid = player.getUniqueId();
            sPlayer.gameMode = player.getGameMode();
            sPlayer.isOp = player.isOp();
            onlinePlayers.add(sPlayer);
        }
        // The answer has the form {max, current, players}, with players as Gson's serialization of
        // the SimplePlayer list.
        JSONObject obj = new JSONObject();
        obj.put("max", this.getServer().getMaxPlayers());
        obj.put("current", onlinePlayers.size());
        obj.put("players", gson.toJsonTree(onlinePlayers));
        sender.sendMessage(obj.toJSONString());
        return true;
    }

    private synchronized boolean executeChatCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            // Without an argument the whole buffer is sent, oldest first.
            sender.sendMessage(gson.toJson(lastChatMessages.toArray()));
        } else {
            if (args.length != 1) {
                return false;
            } else {
                try {
                    ChatMessage reference = new ChatMessage();
                    reference.timestamp = Long.parseLong(args[0]);
                    // Only timestamp is set on the probe, since the comparator looks at nothing
                    // else; the binary search relies on the buffer being ordered by timestamp, as
                    // entries are appended with the current time.
                    int index = Collections.binarySearch(lastChatMessages, reference, new Comparator<ChatMessage>() {
                        @Override
                        public int compare(ChatMessage o1, ChatMessage o2) {
                            return Long.compare(o1.timestamp, o2.timestamp);
                        }
                    });
                    // Start right after an exact match, otherwise at the insertion point
                    if (index < 0) {
                        // binarySearch returns -(insertion point) - 1, so negating and
                        // decrementing recovers the insertion point: for timestamps 100, 200, 300,
                        // a query of 250 gives -3, then 2, and the reply starts at 300; a query of
                        // 200 gives 1, then 2.
                        index *= -1;
                        index--;
                    } else {
                        index++;
                    }
                    sender.sendMessage(gson.toJson(lastChatMessages.subList(index, lastChatMessages.size()).toArray()));
                } catch (NumberFormatException e) {
                    // A non-numeric timestamp returns false, so usage is shown.
                    return false;
                }
            }
        }
        return true;
    }

    private boolean executeConsoleCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            return false;
        } else if (args.length == 1) {
            int lineNumber;
            try {
                lineNumber = Integer.parseInt(args[0]);
            } catch (NumberFormatException e) {
                return false;
            }

            // The relative path resolves against the server's working directory.
            LogFileUtil logFileUtil = new LogFileUtil("logs/latest.log");
            try {
                ConsoleResponse response = new ConsoleResponse();
                // The total count is sent back so a client can pass it next time and receive only
                // the lines added since.
                response.lineNumber = logFileUtil.numberOfLines();
                // A negative argument requests the last lines, otherwise lines from the given line on
                if (lineNumber < 0) {
                    response.messages = logFileUtil.readLastLines(Math.abs(lineNumber), response.lineNumber);
                } else {
                    response.messages = logFileUtil.readFromLine(lineNumber, response.lineNumber);
                }
                sender.sendMessage(gson.toJson(response));
            } catch (IOException e) {
                e.printStackTrace();
                // On a read failure the reply keeps the same JSON shape, with lineNumber 0 and one
                // error message.
                sender.sendMessage("{\"lineNumber\": 0, \"messages\": [\"Error while fetching console lines\"]}");
            }
            return true;
        }
        return false;
    }

    /**
     * MONITOR with ignoreCancelled records only chat that no other plugin cancelled. Chat comes on
     * async threads, so the buffer is only used in synchronized methods.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public synchronized void onChatMessage(AsyncPlayerChatEvent event) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.player = event.getPlayer().getName();
        chatMessage.message = event.getMessage();
        // The timestamp is the time the event is handled, and clients pass these values back to
        // the chat command.
        chatMessage.timestamp = System.currentTimeMillis();
        lastChatMessages.add(chatMessage);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public synchronized void onRconCommand(RemoteServerCommandEvent event) {
        String command = event.getCommand();
        // Records RCON say commands as chat from RCON; the length check skips a bare "say " with
        // no text.
        if (command.startsWith("say ") && command.length() > 4) {
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.player = "RCON";
            chatMessage.message = command.substring(4);
            chatMessage.timestamp = System.currentTimeMillis();
            lastChatMessages.add(chatMessage);
        }
    }
}
