/*
 * Exercises the Files helpers in a temporary folder: writing and reading text as lines or as one
 * string, suffix extraction, recursive traversal with depth, and reading bytes in part, in full,
 * and on another thread.
 */
package braralor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilesTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @Test
    public void writesAndReadsLines() throws Exception {
        File f = mFolder.newFile("lines.txt");
        List<String> lines = Arrays.asList("一", "two");
        Files.writeStringList(lines, f, Files.CHARSET_UTF_8);
        assertEquals(lines, Files.readStringList(f, Files.CHARSET_UTF_8));
        // readString returns the lines joined by CRLF, with no line break after the last one.
        assertEquals("一\r\ntwo", Files.readString(f, Files.CHARSET_UTF_8));
        // An unknown charset name or a missing file gives an empty string rather than an
        // exception.
        assertEquals("", Files.readString(f, "no-such-charset"));
        assertEquals("", Files.readString(new File(mFolder.getRoot(), "missing"), Files.CHARSET_UTF_8));
    }

    @Test
    public void suffixName() {
        // Only the text after the last dot counts, and a name with no dot gives an empty string.
        assertEquals("gz", Files.getSuffixName("a.tar.gz"));
        assertEquals("", Files.getSuffixName("noext"));
    }

    @Test
    public void traversalReportsFilesWithLevel() throws Exception {
        mFolder.newFile("a.txt");
        mFolder.newFolder("sub");
        mFolder.newFile("sub/b.txt");
        final Map<String, Integer> levels = new HashMap<>();
        // Starting at level 0, files in the root are reported at level 1 and files in sub at level
        // 2; the folder sub itself never reaches onFile, since expected has no entry for it.
        Files.traversal(mFolder.getRoot(), 0, new Files.OnFileTraversalCallback() {
            @Override
            public void onFile(File file, int level) {
                levels.put(file.getName(), level);
            }
        });
        Map<String, Integer> expected = new HashMap<>();
        expected.put("a.txt", 1);
        expected.put("b.txt", 2);
        assertEquals(expected, levels);
    }

    @Test
    public void readsBytesSyncAndAsync() throws Exception {
        File f = mFolder.newFile("bytes");
        Files.writeString("abcdef", f, Files.CHARSET_UTF_8);
        // Given a count, readBytes returns only the first 3 of the 6 bytes.
        assertArrayEquals("abc".getBytes("UTF-8"), Files.readBytes(f, 3));

        // A one-element array lets the anonymous callback hand back its data, and the latch makes
        // the test wait up to five seconds for the other thread.
        final byte[][] read = new byte[1][];
        final CountDownLatch done = new CountDownLatch(1);
        Files.readBytesAsync(f, new Files.ReadFileByteCallback() {
            @Override
            public void onReadByte(byte[] data) {
                read[0] = data;
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertArrayEquals("abcdef".getBytes("UTF-8"), read[0]);
    }
}
