/*
 * Recognises a RIFF container by its first four bytes. It calls the file a complete WebP only when
 * bytes 8 to 11 read "WEBP" and the file is at least as long as the RIFF size plus eight.
 */
package braralor.graphics;

import java.io.File;

import braralor.util.Bytes;

public class WebpImage extends AbsImage {
    private WebpImage() {
    }

    public static WebpImage newInstance(File file) {
        WebpImage image = new WebpImage();
        image.setFile(file);
        return image;
    }

    @Override
    public boolean isThis() {
        loadIfNeed();

        byte[] data = getData();

        // isThis accepts any RIFF file; only integrity checks the WEBP form tag.
        if (data != null && data.length >= 4) {
            String head = "RIFF";
            return new String(new byte[]{
                    data[0], data[1], data[2], data[3]
            }).equals(head);
        } else {
            return false;
        }
    }

    @Override
    public boolean integrity() {
        loadIfNeed();

        byte[] data = getData();
        if (isThis() && data.length >= 12 && new String(new byte[]{
                data[8], data[9], data[10], data[11]
        }).equals("WEBP")) {
            // Bytes 4 to 7 hold the RIFF size, little-endian, which leaves out the first 8 bytes.
            long size = Bytes.fourBytesToIntLE(new byte[]{data[4], data[5], data[6], data[7]}) & 0xffffffffL;
            // For example, a RIFF size of 100 needs at least 108 bytes in the file.
            return data.length >= size + 8;
        } else {
            return false;
        }
    }
}
