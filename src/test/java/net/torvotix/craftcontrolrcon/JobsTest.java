/*
 * Drives the plugin end to end through the host Server: each test deletes config.yml, enables the
 * plugin from the test class path, types lines into handle and compares what reached standard
 * output. run clears the captured buffer first, so a result holds only one line's reply, and chat
 * strips the timestamps, which change between runs.
 */
package net.torvotix.craftcontrolrcon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

/**
 * The jobs, through the plugin as the stand-in server enables it.
 */
public class JobsTest {

    private final Path config = Path.of("plugins/CraftControlRcon/config.yml");
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    @Before
    public void start() throws Exception {
        System.setOut(new PrintStream(out, true));
        // With no config.yml, enabling writes the default that the first test reads back.
        Files.deleteIfExists(config);
        enable();
    }

    private void enable() throws Exception {
        // Each new Server truncates logs/latest.log, so the log starts with just the enable line.
        server = new Server();
        server.enable(getClass().getClassLoader());
    }

    /** What the server prints for one typed line. */
    private String run(String line) {
        out.reset();
        server.handle(line);
        return out.toString().trim();
    }

    /** A chat reply without its timestamps. */
    private String chat(String line) {
        return run(line).replaceAll(",\"timestamp\":\\d+", "");
    }

    @Test
    public void enableWritesConfigAndTakesMessageCount() throws Exception {
        assertEquals("messageCount: 100\n", Files.readString(config));
        Files.writeString(config, "messageCount: 2\n");
        enable();
        run("<Steve> a");
        run("<Steve> b");
        run("<Steve> c");
        // With messageCount 2 the third message evicts the oldest: a goes, and b and c stay.
        assertEquals("[{\"message\":\"b\",\"player\":\"Steve\"},{\"message\":\"c\",\"player\":\"Steve\"}]",
                chat("craftcontrolchat"));
        Files.writeString(config, "messageCount: 0\n");
        assertThrows(IllegalArgumentException.class, this::enable);
    }

    @Test
    public void chatIsRecorded() {
        run("<Steve> hi");
        assertEquals("[{\"message\":\"hi\",\"player\":\"Steve\"}]", chat("craftcontrolchat"));
    }

    @Test
    public void rconSayIsRecordedUnlessBare() {
        run("say ");
        run("say hi");
        // Only the say with text is expected, listed under the player RCON.
        assertEquals("[{\"message\":\"hi\",\"player\":\"RCON\"}]", chat("craftcontrolchat"));
    }

    @Test
    public void chatCommandListsMessagesAfterTimestamp() throws Exception {
        run("<Steve> a");
        Thread.sleep(5);
        run("<Alex> b");
        String first = run("craftcontrolchat").replaceFirst(".*?\"timestamp\":(\\d+).*", "$1");
        // With a's own timestamp, a is left out, so only later messages come back.
        assertEquals("[{\"message\":\"b\",\"player\":\"Alex\"}]", chat("craftcontrolchat " + first));
        assertEquals("[{\"message\":\"b\",\"player\":\"Alex\"}]", chat("craftcontrolchat " + (Long.parseLong(first) + 1)));
        // A non-number or a second argument gets the usage line.
        assertEquals("/craftcontrolchat [timestamp]", run("craftcontrolchat abc"));
        assertEquals("/craftcontrolchat [timestamp]", run("craftcontrolchat 1 2"));
    }

    @Test
    public void playersCommandListsOnlinePlayers() {
        run("<Steve> hi");
        // Max 20 is the default when there is no server.properties; the uuid field is cut before
        // comparing.
        assertEquals("{\"current\":1,\"max\":20,\"players\":[{\"name\":\"Steve\",\"health\":20.0,\"address\":\"127.0.0.1\","
                + "\"level\":0,\"gameMode\":\"SURVIVAL\",\"isOp\":false}]}",
                run("craftcontrolplayers").replaceAll(",\"uuid\":\"[-0-9a-f]{36}\"", ""));
        assertEquals("/craftcontrolplayers", run("craftcontrolplayers x"));
    }

    @Test
    public void consoleCommandReadsTheLog() throws Exception {
        run("say a");
        run("say b");
        // The log holds three lines, the enable line and two says, hence lineNumber 3; -2 asks for
        // the last two lines, 0 for all of them.
        assertEquals("{\"lineNumber\":3,\"messages\":[\"[Server] a\",\"[Server] b\"]}", run("craftcontrolconsole -2"));
        assertEquals("{\"lineNumber\":3,\"messages\":[\"Enabled CraftControlRcon 1.0\",\"[Server] a\",\"[Server] b\"]}",
                run("craftcontrolconsole 0"));
        assertEquals("/craftcontrolconsole <line>", run("craftcontrolconsole"));
        assertEquals("/craftcontrolconsole <line>", run("craftcontrolconsole x"));
        Files.delete(Path.of("logs/latest.log"));
        // Once logs/latest.log is gone, the reply is a fixed error object.
        assertEquals("{\"lineNumber\": 0, \"messages\": [\"Error while fetching console lines\"]}",
                run("craftcontrolconsole 0"));
    }

    @Test
    public void playerSenderIsRefused() {
        // The refusal goes to the player as a red notice.
        assertEquals("[to Steve] \u00a7cThis command is only available via RCON", run("<Steve> /craftcontrolchat"));
    }
}
