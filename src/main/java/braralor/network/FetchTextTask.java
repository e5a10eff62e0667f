package braralor.network;

/**
 * 网络访问任务
 */
public class FetchTextTask extends AbsTask {
    /**
     * Empty body, so run only moves status from IDLE to FINISHED.
     */
    @Override
    public void work() {

    }
}
