/*
 * Holds one recorded chat line, serialized to JSON for the chat command.
 */
package net.torvotix.craftcontrolrcon;

public class ChatMessage {

    String message;
    String player;
    long timestamp;
}
