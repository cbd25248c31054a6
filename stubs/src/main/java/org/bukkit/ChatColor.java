package org.bukkit;

/**
 * Stand-in for the Bukkit API: a chat colour, written as a section sign and its code.
 */
public enum ChatColor {
    RED;

    @Override
    public String toString() {
        return "\u00a7c";
    }
}
