/*
 * Holds the shared thread factories and the wrapper each of them puts around a thread's runnable.
 */
package com.renlatra.taskscheduler;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

class ThreadPools {
    static final ThreadFactory defaultThreadFactory = new DefaultThreadFactory();
    static final ThreadFactory timeoutThreadFactory = new TimeoutThreadFactory();
    static final ThreadFactory schedulerThreadFactory=new SchedulerThreadFactory();

    static final class PriorityRunnable implements Runnable {
        private Runnable runnable;

        PriorityRunnable(final Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            // Sets the priority from inside the new thread, because the one-argument
            // setThreadPriority acts on the calling thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            runnable.run();
        }
    }
}
