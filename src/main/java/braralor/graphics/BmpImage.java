/*
 * Recognises a BMP file by its first two bytes, and calls it complete when the file holds at least
 * as many bytes as its header states.
 */
package braralor.graphics;

import java.io.File;

import braralor.util.Bytes;

/**
 * bmp图片实现
 */
public class BmpImage extends AbsImage {

    private BmpImage() {

    }

    public static BmpImage newInstance(File file) {
        BmpImage b = new BmpImage();
        b.setFile(file);
        return b;
    }

    @Override
    public boolean isThis() {
        loadIfNeed();

        byte[] data = getData();
        if (data != null && data.length >= 2) {
            final int head = 0x424D; // bmp文件的头标识
            // The two bytes fill the low end of a big-endian int, so 0x42 0x4D gives 0x424D.
            return head == Bytes.toIntBE(new byte[]{0, 0, data[0], data[1]});
        } else {
            return false;
        }
    }

    @Override
    public boolean integrity() {
        loadIfNeed();

        byte[] data = getData();
        if (isThis() && data.length >= 6) {
            // Bytes 2 to 5 hold the file size, little-endian.
            long size = Bytes.fourBytesToIntLE(new byte[]{data[2], data[3], data[4], data[5]}) & 0xffffffffL;
            // The mask reads the size as unsigned, so a header size above Integer.MAX_VALUE stays
            // positive instead of wrapping negative and passing.
            return data.length >= size;
        } else {
            return false;
        }
    }

}
