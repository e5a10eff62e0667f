package braralor.graphics;

import java.io.File;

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

        if (data != null && data.length >= 4) {
            String head = "RIFF";
            // Only the first four bytes are checked, so any file starting with RIFF passes; the
            // default charset decodes them.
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


        return false;
    }
}
