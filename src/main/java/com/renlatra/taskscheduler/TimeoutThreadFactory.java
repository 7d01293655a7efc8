/*
 * Creates background-priority threads for the IO pool. An atomic counter starting at 1 gives them
 * distinct names with a "timeoutThread" prefix.
 */
package com.renlatra.taskscheduler;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class TimeoutThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCount = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(new ThreadPools.PriorityRunnable(r), "TaskScheduler timeoutThread #" + threadCount.getAndIncrement());
    }
}
