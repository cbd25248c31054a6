package org.bukkit.event.server;

/**
 * Stand-in for the Bukkit API: a command that came in over RCON, before it runs.
 */
public class RemoteServerCommandEvent {

    private final String command;

    public RemoteServerCommandEvent(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }
}
