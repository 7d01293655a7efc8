/*
 * Checks that TaskScheduler runs a ScheduledTask's background work on another thread and delivers
 * its outcome on the main looper's thread. RecordingTask blocks inside doInBackground until the
 * test counts down its latch, so each test decides when the work ends relative to its other calls.
 * The callbacks only record what they got, and idleUntilComplete runs the main looper until
 * onComplete has been recorded. The cancel test needs a particular order: the work must be
 * running, then cancelled, then released.
 */
package com.renlatra.taskscheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerTest {

    /**
     * Records the thread and the argument of each callback, so the assertions can check where and
     * whether each one was called.
     */
    static class RecordingTask extends ScheduledTask<String> {
        final CountDownLatch release = new CountDownLatch(1);
        final RuntimeException failure;
        /**
         * Volatile because the pool thread writes this field while the test thread polls it in
         * cancelledTaskDropsItsResult; the other fields are written from callbacks run by idling
         * the main looper on the test thread.
         */
        volatile Thread backgroundThread;
        Thread resultThread;
        String result;
        Throwable error;
        boolean cancelCalled;
        boolean completed;

        RecordingTask(RuntimeException failure) {
            this.failure = failure;
        }

        @Override
        public String doInBackground() {
            backgroundThread = Thread.currentThread();
            try {
                // The override declares no checked exception, so an interrupt is rethrown wrapped
                // in an unchecked one.
                release.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // A non-null failure is thrown only after the release, so a failing task ends at the
            // same point as a succeeding one that returns "done".
            if (failure != null) {
                throw failure;
            }
            return "done";
        }

        // the app's tasks write either spelling: SaveFrameTask onSuccess, PrepareImageTask onResult
        @Override
        public void onSuccess(String result) {
            this.result = result;
            resultThread = Thread.currentThread();
        }

        @Override
        public void onFail(Throwable error) {
            this.error = error;
        }

        @Override
        public void onCancelled() {
            cancelCalled = true;
        }

        @Override
        public void onComplete() {
            completed = true;
        }
    }

    /**
     * Waits at most about 2 s (200 rounds of a 10 ms sleep), running whatever was posted to the
     * main looper after each sleep, and fails with "task finished" if onComplete never ran.
     */
    private static void idleUntilComplete(RecordingTask task) throws InterruptedException {
        for (int i = 0; i < 200 && !task.completed; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("task finished", task.completed);
    }

    @Test
    public void resultArrivesOnMainThreadFromPoolThread() throws Exception {
        RecordingTask task = new RecordingTask(null);
        TaskScheduler.execute(task);
        // The release comes after execute, so the task is already blocked in doInBackground when
        // it is let go.
        task.release.countDown();
        idleUntilComplete(task);
        assertEquals("done", task.result);
        // In Robolectric the main looper runs on the test thread, so this shows the work ran on
        // some other thread.
        assertNotSame(Thread.currentThread(), task.backgroundThread);
        assertSame(Looper.getMainLooper().getThread(), task.resultThread);
    }

    @Test
    public void throwingTaskReachesOnFail() throws Exception {
        IllegalStateException failure = new IllegalStateException("broken");
        RecordingTask task = new RecordingTask(failure);
        TaskScheduler.execute(task);
        task.release.countDown();
        idleUntilComplete(task);
        // Same instance, so the exception thrown in doInBackground reaches onFail unwrapped.
        assertSame(failure, task.error);
        assertNull(task.result);
    }

    @Test
    public void cancelledTaskDropsItsResult() throws Exception {
        RecordingTask task = new RecordingTask(null);
        TaskScheduler.execute(task);
        // Polls without a timeout until the pool thread is inside doInBackground, so the cancel
        // hits a running task rather than a queued one.
        while (task.backgroundThread == null) {
            Thread.sleep(5);
        }
        TaskScheduler.cancel(task);
        // Released only after the cancel, so "done" is produced but must not reach onSuccess,
        // while onComplete is still expected because idleUntilComplete requires it.
        task.release.countDown();
        idleUntilComplete(task);
        assertTrue(task.cancelCalled);
        assertNull(task.result);
    }
}
