package org.bukkit.command;

/**
 * Stand-in for the Bukkit API: whoever sent a command.
 */
public interface CommandSender {

    void sendMessage(String message);
}
