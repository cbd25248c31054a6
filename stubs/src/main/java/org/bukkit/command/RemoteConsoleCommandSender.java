package org.bukkit.command;

/**
 * Stand-in for the Bukkit API: a command sender connected over RCON.
 */
public interface RemoteConsoleCommandSender extends CommandSender {
}
