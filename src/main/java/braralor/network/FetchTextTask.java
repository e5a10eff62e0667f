package braralor.network;

import braralor.util.Networks;

/**
 * 网络访问任务
 */
public class FetchTextTask extends AbsTask {

    private String mUrl = null;

    private String mText = null;

    public FetchTextTask(String url) {
        mUrl = url;
    }

    /**
     * @return the fetched text once the task is FINISHED, "" on failure, null before
     */
    public String getText() {
        return mText;
    }

    @Override
    public void work() {
        mText = Networks.requestString(mUrl);
    }
}
