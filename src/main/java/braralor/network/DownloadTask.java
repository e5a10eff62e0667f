/*
 * Downloads a URL into a file as a runnable task, using a default network config and passing
 * results to the listener. The work runs on whichever thread calls run().
 */
package braralor.network;

import java.io.File;

import braralor.util.Networks;

/**
 * 下载任务：把一个URL下载到一个文件
 */
public class DownloadTask extends AbsTask {

    private String mUrl = null;

    private File mFile = null;

    private Networks.OnDownloadListener mDownloadListener = null;

    /**
     * @param listener reports the result, may be null
     */
    public DownloadTask(String url, File file, Networks.OnDownloadListener listener) {
        mUrl = url;
        mFile = file;
        mDownloadListener = listener;
    }

    @Override
    public void work() {
        Networks.download(mUrl, mFile, Networks.Config.newDefaultInstance(), mDownloadListener);
    }
}
