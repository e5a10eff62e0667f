/*
 * Recognises a GIF file by its first three bytes reading "GIF", and calls it complete when its
 * last byte is the trailer.
 */
package braralor.graphics;

import java.io.File;

public class GifImage extends AbsImage {

    private GifImage() {

    }

    public static GifImage newInstance(File file) {
        GifImage image = new GifImage();
        image.setFile(file);
        return image;
    }

    @Override
    public boolean isThis() {
        loadIfNeed();
        byte[] data = getData();
        if (data != null && data.length >= 3) {
            final String head = "GIF";
            // new String(byte[]) decodes with the platform default charset, which is enough to
            // match these ASCII letters.
            return new String(new byte[]{data[0], data[1], data[2]}).equals(head);
        } else {
            return false;
        }
    }

    @Override
    public boolean integrity() {
        loadIfNeed();
        // The trailer 0x3B ends the file.
        return isThis() && getData()[getData().length - 1] == 0x3B;
    }
}
