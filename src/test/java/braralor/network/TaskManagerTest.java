/*
 * Queues ten tasks that each sleep for 50 ms, starts the TaskManager with 3, and checks that every
 * task ran exactly once and that no more than three were running at any moment. The static
 * counters of CountingTask are shared by all instances and guarded by the class lock.
 */
package braralor.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class TaskManagerTest {

    private static class CountingTask extends AbsTask {
        static int sRunning = 0;
        static int sMaxRunning = 0;
        /**
         * Counts calls to work on this instance; a value above 1 would mean the task was run
         * twice.
         */
        final AtomicInteger mRuns = new AtomicInteger();

        @Override
        public void work() {
            mRuns.incrementAndGet();
            synchronized (CountingTask.class) {
                // sRunning is raised before the maximum is taken, so sMaxRunning records the
                // highest overlap seen.
                sMaxRunning = Math.max(sMaxRunning, ++sRunning);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            synchronized (CountingTask.class) {
                sRunning--;
            }
        }
    }

    @Test
    public void runsEveryTaskOnceWithinTheLimit() throws Exception {
        TaskManager manager = new TaskManager();
        CountingTask[] tasks = new CountingTask[10];
        for (int i = 0; i < tasks.length; i++) {
            tasks[i] = new CountingTask();
            manager.addTask(tasks[i]);
        }
        manager.start(3);
        for (CountingTask task : tasks) {
            // Each task is polled up to 200 times at 10 ms before the asserts run, so a slow
            // manager gets about two seconds per task.
            for (int wait = 0; task.status() != AbsTask.Status.FINISHED && wait < 200; wait++) {
                Thread.sleep(10);
            }
        }
        for (CountingTask task : tasks) {
            assertEquals(1, task.mRuns.get());
        }
        synchronized (CountingTask.class) {
            assertTrue(CountingTask.sMaxRunning <= 3);
        }
    }
}
