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

            // Both halves are compared as signed ints; part1 is negative, and fourBytesToIntBE
            // masks each byte, so 0x89 does not sign-extend into the top bits.
            return part1 == Bytes.fourBytesToIntBE(new byte[]{data[0], data[1], data[2], data[3]})
                    && part2 == Bytes.fourBytesToIntBE(new byte[]{data[4], data[5], data[6], data[7]});

        } else {
            return false;
        }
    }

    @Override
    public boolean integrity() {
        loadIfNeed();

        return false;
    }
}
