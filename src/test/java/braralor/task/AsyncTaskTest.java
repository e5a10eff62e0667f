/*
 * Checks AsyncTask chaining: a task that ends in success runs the task given to afterSuccessExec,
 * and one that ends in failure runs the Runnable given to afterFailureRun. The asserts follow
 * start() directly, so the whole chain must have run by the time start() returns.
 */
package braralor.task;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

public class AsyncTaskTest {

    private static class EndingTask extends AsyncTask {
        final boolean mSuccess;
        boolean mWorked = false;

        EndingTask(boolean success) {
            mSuccess = success;
        }

        @Override
        protected void onWork() {
            mWorked = true;
            // onWork ends the task itself through onEndSuccess or onEndFailure, and that call
            // decides which follow-up runs.
            if (mSuccess) {
                onEndSuccess();
            } else {
                onEndFailure();
            }
        }
    }

    @Test
    public void successStartsNextTaskAndFailureRunsRunnable() {
        EndingTask next = new EndingTask(true);
        new EndingTask(true).afterSuccessExec(next).start();
        assertTrue(next.mWorked);

        final AtomicBoolean ran = new AtomicBoolean();
        new EndingTask(false).afterFailureRun(new Runnable() {
            @Override
            public void run() {
                ran.set(true);
            }
        }).start();
        assertTrue(ran.get());
    }
}
