package net.torvotix.craftcontrolrcon;

import java.util.UUID;

import org.bukkit.GameMode;

public class SimplePlayer {

    String name;
    double health;
    String address;
    int level;
    UUID uuid;
    GameMode gameMode;
    boolean isOp;
}
