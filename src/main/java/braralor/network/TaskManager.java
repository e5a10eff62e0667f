package braralor.network;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Task任务管理器<br>
 * Task通过 {@link TaskManager}.{@link AbsTask.TaskListener#onTaskOver()}回调让它
 * 告诉{@link TaskManager},你的任务已经完成了。
 * <p>具体用法举例：先创建任务管理器
 * <pre class="code">
 *     TaskManager manager = new TaskManager();
 * </pre>
 * 添加任务到管理器
 * <pre class="code">
 *     manager.addTask(task);
 * </pre>
 * 指定最大线程数
 * <pre class="code">
 *     manager.start(5);
 * </pre>
 */
public class TaskManager implements AbsTask.TaskListener{
    /**
     * 执行任务列表
     */
    private List<AbsTask> mTaskList = new ArrayList<>();
    /**
     * Both locks are static, so all TaskManager instances share them.
     */
    private static final Object sTaskListLock = new Object();
    private static final Object sThreadCountLock = new Object();
    private volatile int mCurrentRunningThreadCount = 0;
    private int mMaxRunningThreadCount = 5;

    public TaskManager() {
    }

    /**
     * 添加任务
     *
     * @param task 具体的任务执行体
     */
    public void addTask(AbsTask task) {
        synchronized (sTaskListLock) {
            mTaskList.add(task);
        }
    }

    /**
     * 清空任务
     */
    public void clearTask() {
        synchronized (sTaskListLock) {
            mTaskList.clear();
        }
    }

    /**
     * @return 如果返回null，说明没有可执行的任务了。
     * 否则返回一个可以执行的任务。
     */
    private AbsTask nextTask() {
        // Returns the first IDLE task in insertion order; finished tasks stay in the list and are
        // skipped.
        synchronized (sTaskListLock) {
            Iterator<AbsTask> iterator = mTaskList.iterator();
            while (iterator.hasNext()) {
                AbsTask task = iterator.next();
                if (task.status() == AbsTask.Status.IDLE) {
                    return task;
                }
            }
        }
        return null;
    }


    /**
     * 加一个线程
     */
    private void up() {
        synchronized (sThreadCountLock) {
            mCurrentRunningThreadCount++;
        }
    }

    /**
     * 减一个线程
     */
    private void down() {
        synchronized (sThreadCountLock) {
            mCurrentRunningThreadCount--;
            // Clamped at zero so an extra onTaskOver cannot make the count negative.
            if (mCurrentRunningThreadCount < 0) {
                mCurrentRunningThreadCount = 0;
            }
        }
    }

    public void start(int maxThreadCount) {
        // Zero or negative maxThreadCount launches nothing; start returns without waiting for the
        // launched threads.
        this.mMaxRunningThreadCount = maxThreadCount;
        AbsTask task = null;
        // Picking and launching hold the list lock, so no task is launched twice.
        synchronized (sTaskListLock) {
            while ((task = nextTask()) != null) {
                if (allow()) {
                    launchTask(task);
                } else {
                    // Stops at the first refusal; each finished task calls start again for the rest.
                    break;
                }
            }
        }
    }

    private boolean allow() {
        if (mCurrentRunningThreadCount < mMaxRunningThreadCount) {
            return true;
        }
        return false;
    }

    private void launchTask(AbsTask task) {
        task.setListener(this);
        task.beforeWork();
        up();
        new Thread(task).start();
    }



    @Override
    public void onTaskOver() {
        down();
        start(mMaxRunningThreadCount);
    }
}
