/*
 * Reads a text file line by line to count its lines or to return a tail of them; each call opens
 * and closes its own reader, so results reflect the file at that moment.
 */
package net.torvotix.craftcontrolrcon;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class LogFileUtil {

    String filename;

    public LogFileUtil(String filename) {
        this.filename = filename;
    }

    public int numberOfLines() throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(filename));
        int lines = 0;
        while (reader.readLine() != null) {
            lines++;
        }
        reader.close();
        return lines;
    }

    public String[] readLastLines(int n, int lines) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(filename));
        // n is clamped to 1..10000, and the first lines - n lines are skipped, so with 50 lines
        // and n of 10 the last 10 come back, and when n exceeds lines the whole file does.
        if (n > 10000) {
            n = 10000;
        } else if (n < 1) {
            n = 1;
        }
        for (int i = 0; i < lines - n; i++) {
            reader.readLine();
        }
        ArrayList<String> consoleEntries = new ArrayList<>();

        String line = reader.readLine();
        while (line != null) {
            consoleEntries.add(line);
            line = reader.readLine();
        }
        reader.close();

        return consoleEntries.toArray(new String[consoleEntries.size()]);
    }

    public String[] readFromLine(int n, int lines) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(filename));
        // Recounts the file; if more than 10000 lines follow line n, only the last 10000 are
        // returned, otherwise n lines are skipped and the rest returned, so n equal to the current
        // count yields nothing.
        if (this.numberOfLines() - n > 10000) {
            reader.close();
            return readLastLines(10000, lines);
        }
        for (int i = 0; i < n; i++) {
            reader.readLine();
        }
        ArrayList<String> consoleEntries = new ArrayList<>();

        String line = reader.readLine();
        while (line != null) {
            consoleEntries.add(line);
            line = reader.readLine();
        }
        reader.close();

        return consoleEntries.toArray(new String[consoleEntries.size()]);
    }
}
