/*
 * Checks that Log.i writes one line to standard output made of a millisecond timestamp, the tag
 * and the content, joined by " - ".
 */
package braralor.devtool;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class LogTest {

    @Test
    public void printsStampTagAndContent() {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.out is swapped for an in-memory buffer and restored in finally, so a throwing
        // call cannot leave later tests printing into the buffer.
        System.setOut(new PrintStream(out));
        try {
            Log.i("Tag", "hello");
        } finally {
            System.setOut(old);
        }
        String line = out.toString().trim();
        assertTrue(line, line.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\\.\\d{3} - Tag - hello"));
    }
}
