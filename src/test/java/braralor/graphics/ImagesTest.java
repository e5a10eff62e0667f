/*
 * Writes one small sample of each image format into a temporary folder, then checks the ImageFiles
 * type predicates and the integrity checks of the AbsImage subclasses against those samples,
 * against copies cut short by one byte, and against missing, empty or one-byte files. The array
 * mWhole and the helpers types and images share one index order, png, jpg, bmp, gif, webp, so
 * index j of a result always lines up with sample j.
 */
package braralor.graphics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import braralor.util.Files;

public class ImagesTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    // png, jpg, bmp, gif, webp: the order of ImageFiles' checks
    private File[] mWhole = new File[5];

    @Before
    public void writeImages() throws Exception {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        String[] formats = {"png", "jpg", "bmp", "gif"};
        // The loop covers only the four formats written through ImageIO; the fifth sample is built
        // byte by byte below.
        for (int i = 0; i < formats.length; i++) {
            mWhole[i] = mFolder.newFile("a." + formats[i]);
            // ImageIO.write returns false when it finds no writer for the format name, which this
            // assert turns into a failure.
            assertTrue(ImageIO.write(image, formats[i], mWhole[i]));
        }
        // RIFF, size 18, WEBP, then a VP8L chunk of 6 bytes
        mWhole[4] = write("a.webp", new byte[]{'R', 'I', 'F', 'F', 18, 0, 0, 0, 'W', 'E', 'B', 'P',
                'V', 'P', '8', 'L', 6, 0, 0, 0, 0x2f, 0, 0, 0, 0, 0});
    }

    /**
     * Writes raw bytes to a named file in the temporary folder; used for the hand-built sample and
     * for the truncated copies.
     */
    private File write(String name, byte[] data) throws Exception {
        File f = new File(mFolder.getRoot(), name);
        FileOutputStream fos = new FileOutputStream(f);
        fos.write(data);
        fos.close();
        return f;
    }

    /**
     * Runs all five predicates on one file in the shared index order, so a single
     * assertArrayEquals compares the whole verdict.
     */
    private static boolean[] types(File f) {
        return new boolean[]{ImageFiles.isPNG(f), ImageFiles.isJPG(f), ImageFiles.isBMP(f),
                ImageFiles.isGIF(f), ImageFiles.isWEBP(f)};
    }

    /**
     * Builds one instance of each AbsImage subclass over the same file, so images(f)[j] reads f as
     * format j.
     */
    private static AbsImage[] images(File f) {
        return new AbsImage[]{PngImage.newInstance(f), JpegImage.newInstance(f), BmpImage.newInstance(f),
                GifImage.newInstance(f), WebpImage.newInstance(f)};
    }

    @Test
    public void eachFileIsItsTypeAndNoOther() throws Exception {
        for (int i = 0; i < mWhole.length; i++) {
            // The expected verdict is true only at i; for the jpg sample (i = 1) it is false,
            // true, false, false, false.
            boolean[] expected = new boolean[5];
            expected[i] = true;
            assertArrayEquals(mWhole[i].getName(), expected, types(mWhole[i]));
        }
        // A missing file and a one-byte file must be rejected by every predicate.
        assertArrayEquals(new boolean[5], types(new File(mFolder.getRoot(), "missing")));
        assertArrayEquals(new boolean[5], types(write("one", new byte[]{(byte) 0x89})));
    }

    @Test
    public void integrityTellsWholeFromCut() throws Exception {
        for (int i = 0; i < mWhole.length; i++) {
            byte[] data = Files.readBytes(mWhole[i]);
            // The copy drops only the last byte, so the 26-byte WebP sample becomes 25 bytes;
            // integrity must therefore notice damage past the header.
            File cut = write("cut" + i, Arrays.copyOf(data, data.length - 1));
            for (int j = 0; j < mWhole.length; j++) {
                String what = mWhole[i].getName() + " as " + j;
                // Only its own class finds a whole file whole; no class finds a cut one whole.
                assertEquals(what, i == j, images(mWhole[i])[j].integrity());
                assertFalse(what, images(cut)[j].integrity());
            }
        }
        for (AbsImage image : images(new File(mFolder.getRoot(), "missing"))) {
            assertFalse(image.integrity());
        }
        // newFile creates a zero-length file, so integrity must also fail when the file exists but
        // holds nothing.
        for (AbsImage image : images(mFolder.newFile("empty"))) {
            assertFalse(image.integrity());
        }
    }
}
