/*
 * Carries the log's total line count and the requested log lines, serialized to JSON.
 */
package net.torvotix.craftcontrolrcon;

public class ConsoleResponse {

    int lineNumber;
    String[] messages;
}
