package org.bukkit.event;

/**
 * Stand-in for the Bukkit API: a handler's priority.
 */
public enum EventPriority {
    MONITOR
}
