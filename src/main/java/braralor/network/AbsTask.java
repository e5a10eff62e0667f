/*
 * Runs a unit of work in three steps: mark it running, do the work, then mark it finished and
 * notify an optional listener.
 */
package braralor.network;

/**
 * 任务抽象。
 */
public abstract class AbsTask implements Runnable {


    public enum Status {
        IDLE, RUNNING, FINISHED
    }

    /**
     * Volatile, so a status set on the worker thread is seen by other threads that call status().
     */
    private volatile Status mStatus = Status.IDLE;

    private TaskListener mListener = null;

    public Status status() {
        return mStatus;
    }

    @Override
    public void run() {
        beforeWork();
        work();
        afterWork();

    }

    /**
     * Package-private so that a manager can mark a task running before its thread starts, which
     * keeps the task from being picked twice.
     */
    void beforeWork() {
        mStatus = Status.RUNNING;
    }

    private void afterWork() {
        mStatus = Status.FINISHED;
        if (mListener != null) {
            mListener.onTaskOver();
        }
    }

    public abstract void work();

    void setListener(TaskListener l) {
        this.mListener = l;
    }

    /**
     * 任务回调接口
     */
    public interface TaskListener {
        void onTaskOver();
    }
}
