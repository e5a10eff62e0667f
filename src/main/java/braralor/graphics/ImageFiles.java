/*
 * Answers whether a file is in a given image format by building the matching image object and
 * checking its header. Each call reads the whole file again, and a missing file gives false.
 */
package braralor.graphics;

import java.io.File;

public class ImageFiles {

    public static boolean isPNG(File imageFile) {
        return PngImage.newInstance(imageFile).isThis();
    }

    public static boolean isJPG(File imageFile) {
        return JpegImage.newInstance(imageFile).isThis();
    }

    public static boolean isBMP(File imageFile) {
        return BmpImage.newInstance(imageFile).isThis();
    }

    public static boolean isGIF(File imageFile) {
        return GifImage.newInstance(imageFile).isThis();
    }

    public static boolean isWEBP(File imageFile) {
        return WebpImage.newInstance(imageFile).isThis();
    }
}
