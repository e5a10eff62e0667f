/*
 * Recognises a JPEG file by the start marker 0xFFD8 in its first two bytes, and calls it complete
 * when its last two bytes are the end marker 0xFFD9.
 */
package braralor.graphics;

import java.io.File;

import braralor.util.Bytes;

public final class JpegImage extends AbsImage {

    private JpegImage() {

    }

    public static JpegImage newInstance(File file) {
        JpegImage i = new JpegImage();
        i.setFile(file);
        return i;
    }

    @Override
    public boolean isThis() {
        loadIfNeed();
        if (getData() != null && getData().length >= 2) {
            final int head = 0xFFD8; // jpg文件的头标识
            return head == Bytes.toIntBE(new byte[]{0, 0, getData()[0], getData()[1]});
        } else {
            return false;
        }
    }

    @Override
    public boolean integrity() {
        loadIfNeed();
        if (isThis()) {
            final int end = 0xFFD9; // jpg文件的结束标识
            // isThis has already required at least two bytes, so the indices n - 2 and n - 1 are
            // in range.
            int n = getData().length;
            return end == Bytes.toIntBE(new byte[]{0, 0, getData()[n - 2], getData()[n - 1]});
        } else {
            return false;
        }
    }
}
