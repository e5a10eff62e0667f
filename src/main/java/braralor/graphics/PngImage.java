/*
 * Recognises a PNG file by its eight-byte signature, and calls it complete when the file ends with
 * the fixed twelve-byte IEND chunk.
 */
package braralor.graphics;

import java.io.File;

import braralor.util.Bytes;

/**
 * png图片实现
 */
public final class PngImage extends AbsImage {

    private PngImage() {
    }

    public static PngImage newInstance(File file) {
        PngImage p = new PngImage();
        p.setFile(file);
        return p;
    }

    @Override
    public boolean isThis() {
        loadIfNeed();
        byte[] data = getData();
        if (data != null && data.length >= 8) {
            // 0x89, 0x50, 0x4e, 0x47
            final int part1 = 0x89504e47;
            // 0x0d, 0x0a, 0x1a, 0x0a
            final int part2 = 0x0d0a1a0a;

            // The signature is compared as two big-endian ints. part1 has the high byte 0x89, so
            // it is negative, and fourBytesToIntBE builds the same negative int from those bytes,
            // so == still matches.
            return part1 == Bytes.fourBytesToIntBE(new byte[]{data[0], data[1], data[2], data[3]})
                    && part2 == Bytes.fourBytesToIntBE(new byte[]{data[4], data[5], data[6], data[7]});

        } else {
            return false;
        }
    }

    @Override
    public boolean integrity() {
        loadIfNeed();
        byte[] data = getData();
        // Twenty bytes are the 8-byte signature plus the 12-byte IEND chunk, so the indices from n
        // - 12 to n - 1 stay in range.
        if (isThis() && data.length >= 20) {
            int n = data.length;
            // The IEND chunk ends the file: length 0, "IEND", CRC 0xAE426082
            return 0 == Bytes.fourBytesToIntBE(new byte[]{data[n - 12], data[n - 11], data[n - 10], data[n - 9]})
                    && 0x49454e44 == Bytes.fourBytesToIntBE(new byte[]{data[n - 8], data[n - 7], data[n - 6], data[n - 5]})
                    && 0xae426082 == Bytes.fourBytesToIntBE(new byte[]{data[n - 4], data[n - 3], data[n - 2], data[n - 1]});
        } else {
            return false;
        }
    }
}
