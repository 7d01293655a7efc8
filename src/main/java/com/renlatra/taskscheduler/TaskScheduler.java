/*
 * Process-wide scheduler used through static methods, which create one instance lazily. That
 * instance holds a main-thread handler, a logger, a bounded CPU pool, an IO pool and a background
 * handler thread, all built together. execute logs a task and hands it to the CPU pool.
 */
package com.renlatra.taskscheduler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskScheduler {
    private static volatile TaskScheduler instance;

    private TaskScheduler() {
    }

    public static Handler createHandler(String name) {
        HandlerThread handlerThread = new HandlerThread(
                name,
                Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        return new TaskHandler(handlerThread.getLooper());
    }

    private static TaskScheduler getInstance() {
        // Double-checked locking. The volatile field publishes a fully built instance, and the
        // inner check stops two racing callers from both creating one.
        if (instance == null) {
            synchronized (TaskScheduler.class) {
                if (instance == null) {
                    instance = new TaskScheduler();
                }
            }
        }
        return instance;
    }

    public static void cancel(ScheduledTask task) {
        if (task != null)
            task.cancel();
    }

    //CPU线程数量
    private static final int cpuNum = Runtime.getRuntime().availableProcessors();
    /**
     * One less than the CPU count, kept between 2 and 4. For example, 8 cores give 4 core threads
     * and 9 maximum, and 1 core gives 2 and 5.
     */
    private static final int corePoolSize = Math.max(2, Math.min(cpuNum - 1, 4));
    private static final int maxPoolSize = corePoolSize * 2 + 1;

    //任务队列
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(128);


    private TaskHandler mainHandler = new TaskHandler(Looper.getMainLooper());
    private Logger logger = new LogTaskLogger(this);
    /**
     * Threads beyond the core count start only once the 128-slot queue is full. When the queue is
     * full and every maximum thread is busy, the default policy throws RejectedExecutionException.
     */
    private ExecutorService cpuExecutor = new ThreadPoolExecutor(
            corePoolSize,
            maxPoolSize,
            60,
            TimeUnit.SECONDS,
            workQueue, ThreadPools.defaultThreadFactory);

    private ExecutorService ioExecutor = new ThreadPoolExecutor(0,
            maxPoolSize,
            60,
            TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(), ThreadPools.timeoutThreadFactory);

    private Handler ioHandler = TaskScheduler.createHandler("IoHandler");

    public static void postToMainThread(Runnable task) {
        getInstance().mainHandler.post(task);
    }

    public static <R> void execute(ScheduledTask<R> task) {
        getInstance().logger.log("execute task" + task.toString());
        getInstance().cpuExecutor.execute(task);
    }
}
