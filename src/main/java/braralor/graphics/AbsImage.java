/*
 * Base for format checks on an image file. The file's bytes are read on first need and kept, so
 * the isThis and integrity checks of one instance share a single read.
 */
package braralor.graphics;

import java.io.File;

import braralor.util.Files;

public abstract class AbsImage {
    private File mFile = null;

    private byte[] mData = null;

    public File getFile() {
        return mFile;
    }

    public void setFile(File f) {
        mFile = f;
    }

    public byte[] getData() {
        return mData;
    }

    /**
     * 是这种类型的图片
     *
     * @return
     */
    public abstract boolean isThis();

    /**
     * 这张图是完整的，可以显示
     *
     * @return
     */
    public abstract boolean integrity();

    private boolean isLoaded() {
        return mData != null;
    }

    private void load() {
        mData = Files.readBytes(mFile);
    }

    /**
     * A failed or missing read leaves the data null, so the next call tries to read the file
     * again.
     */
    protected void loadIfNeed() {
        if (!isLoaded()) {
            load();
        }
    }
}
