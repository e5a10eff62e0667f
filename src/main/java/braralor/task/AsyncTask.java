/*
 * Defines a task that runs onBegin and then onWork on the thread that calls start. Success or
 * failure can each lead to either a follow-up AsyncTask or a Runnable. The four setters return
 * this, so they can be chained. The setter called last for an outcome picks which kind runs, and
 * the field of the other kind stays set but is not used.
 */
package braralor.task;

public abstract class AsyncTask{

    // 在成功执行完时，执行task对象
    private static final int EXEC_TYPE_TASK = 1;
    // 在成功执行完时，执行一个Runnable
    private static final int EXEC_TYPE_RUNNABLE = 2;

    // 编辑成功后执行什么？
    private int mAfterSuccessExecWhat = EXEC_TYPE_TASK;
    // 编辑失败后执行什么？
    private int mAfterFailureExecWhat = EXEC_TYPE_TASK;


    // 成功执行完后的任务
    private AsyncTask mAfterSuccessTask = null;
    // 失败执行后的任务
    private AsyncTask mAfterFailureTask = null;
    // 成功执行完后的Runnable
    private Runnable mAfterSuccessRunnable = null;
    // 失败执行后的Runnable
    private Runnable mAfterFailureRunnable = null;


    /**
     * 启动任务
     */
    public final void start() {
        onBegin();
        // 处理工作
        onWork();
    }

    /**
     * Empty hook that runs before onWork; a subclass overrides it to prepare its state.
     */
    protected void onBegin() {

    }

    /**
     * Runs on the caller's thread. The base class never calls the end methods, so onWork must call
     * onEndSuccess or onEndFailure itself for any follow-up to run.
     */
    protected abstract void onWork();

    /**
     * 处理完事之后掉用该方法
     * @param object
     */
    protected void onEndSuccess(Object... object) {
        // Only the kind chosen last runs: afterSuccessExec(t) followed by afterSuccessRun(r) runs
        // r and never t. The arguments are not read here.
        switch (mAfterSuccessExecWhat) {
            case EXEC_TYPE_TASK: {
                if (mAfterSuccessTask != null) {
                    // The follow-up starts synchronously, so a long chain of tasks nests start
                    // calls on the current stack.
                    mAfterSuccessTask.start();
                }
                break;
            }

            case EXEC_TYPE_RUNNABLE: {
                if (mAfterSuccessRunnable != null) {
                    mAfterSuccessRunnable.run();
                }
                break;
            }
        }
    }

    protected void onEndFailure(Object... object) {
        // Same as onEndSuccess but uses the failure fields; with nothing set, it does nothing.
        switch (mAfterFailureExecWhat) {
            case EXEC_TYPE_TASK: {
                if (mAfterFailureTask != null) {
                    mAfterFailureTask.start();
                }
                break;
            }

            case EXEC_TYPE_RUNNABLE: {
                if (mAfterFailureRunnable != null) {
                    mAfterFailureRunnable.run();
                }
                break;
            }
        }
    }

    /**
     * 执行完任务后的操作
     * @param nextTask
     * @return
     */
    public final AsyncTask afterSuccessExec(AsyncTask nextTask) {
        // Passing null still switches the kind to task, so a runnable set earlier will not run.
        mAfterSuccessTask = nextTask;
        mAfterSuccessExecWhat = EXEC_TYPE_TASK;
        return this;
    }

    public final AsyncTask afterFailureExec(AsyncTask nextTask) {
        mAfterFailureTask = nextTask;
        mAfterFailureExecWhat = EXEC_TYPE_TASK;
        return this;
    }

    public final AsyncTask afterSuccessRun(Runnable runnable) {
        mAfterSuccessRunnable = runnable;
        mAfterSuccessExecWhat = EXEC_TYPE_RUNNABLE;
        return this;
    }

    public final AsyncTask afterFailureRun(Runnable runnable) {
        mAfterFailureRunnable = runnable;
        mAfterFailureExecWhat = EXEC_TYPE_RUNNABLE;
        return this;
    }
}
