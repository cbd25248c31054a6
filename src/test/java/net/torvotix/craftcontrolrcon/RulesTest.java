/*
 * Checks two helpers directly: the size cap of EvictingArrayList and how LogFileUtil clamps its
 * reads.
 */
package net.torvotix.craftcontrolrcon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.Test;

public class RulesTest {

    @Test
    public void evictingArrayListKeepsAtMostMaxSize() {
        assertThrows(IllegalArgumentException.class, () -> new EvictingArrayList<>(0));
        assertThrows(IllegalArgumentException.class, () -> new EvictingArrayList<>(1, 0));
        assertThrows(IllegalArgumentException.class, () -> new EvictingArrayList<>(List.of(), 0));
        // Three initial items over a cap of 2 keep the first two, while a later add evicts from
        // the front.
        EvictingArrayList<Integer> list = new EvictingArrayList<>(List.of(1, 2, 3), 2);
        assertEquals(List.of(1, 2), list);
        list.add(3);
        assertEquals(List.of(2, 3), list);
    }

    @Test
    public void logFileUtilClampsWhatItReads() throws Exception {
        LogFileUtil util = new LogFileUtil("rules.log");
        Files.write(Path.of("rules.log"), List.of("a", "b", "c"));
        // A count of 0 still yields the last line; a count past the file's 3 lines yields all of
        // them.
        assertEquals("[c]", Arrays.toString(util.readLastLines(0, 3)));
        assertEquals("[a, b, c]", Arrays.toString(util.readLastLines(5, 3)));
        Files.write(Path.of("rules.log"), IntStream.range(0, 10002).mapToObj(String::valueOf).toList());
        assertEquals(10000, util.readLastLines(20000, 10002).length);
        assertEquals("2", util.readFromLine(0, 10002)[0]);
    }
}
