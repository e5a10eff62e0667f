/*
 * Prints, for each path given as an argument, the first image type that ImageFiles recognises,
 * checked in the order png, jpg, bmp, gif, webp, or "none" when no check matches, as one Log.i
 * line per path.
 */
import java.io.File;

import braralor.devtool.Log;
import braralor.graphics.ImageFiles;

/**
 * Example caller, not part of the library: prints which image type each file given is.
 * mvn -q compile && java -cp target/classes example/ImageTypes.java FILE...
 */
public class ImageTypes {

    public static void main(String[] args) {
        for (String path : args) {
            File file = new File(path);
            String type = "none";
            // The checks form an else-if chain, so a file is reported only under the first type
            // that accepts it.
            if (ImageFiles.isPNG(file)) {
                type = "png";
            } else if (ImageFiles.isJPG(file)) {
                type = "jpg";
            } else if (ImageFiles.isBMP(file)) {
                type = "bmp";
            } else if (ImageFiles.isGIF(file)) {
                type = "gif";
            } else if (ImageFiles.isWEBP(file)) {
                type = "webp";
            }
            Log.i("ImageTypes", path + " - " + type);
        }
    }
}
