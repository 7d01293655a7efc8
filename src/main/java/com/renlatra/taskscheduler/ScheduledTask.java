package com.renlatra.taskscheduler;

import android.util.Log;

/**
 * A unit of work for TaskScheduler: doInBackground runs on a pool thread, and the outcome is posted
 * to the main thread. The app's tasks spell the callbacks two ways (onResult or onSuccess, onError
 * or onFail, onCancel or onCancelled), so each first spelling hands on to the second.
 */
public abstract class ScheduledTask<R> implements Runnable {
    private volatile boolean cancelled;

    public abstract R doInBackground();

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        try {
            TaskScheduler.postToMainThread(new SuccessRunnable(this, doInBackground()));
        } catch (Throwable error) {
            TaskScheduler.postToMainThread(new FailureRunnable(this, error));
        }
        TaskScheduler.postToMainThread(new CompletionRunnable(this));
    }

    public void onSuccess(R result) {
        onResult(result);
    }

    public void onResult(R result) {
    }

    public void onError(Throwable error) {
        onFail(error);
    }

    public void onFail(Throwable error) {
        Log.e("TaskScheduler", "task failed", error);
    }

    public void onComplete() {
    }

    public void onCancel() {
        onCancelled();
    }

    public void onCancelled() {
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        if (!cancelled) {
            cancelled = true;
            TaskScheduler.postToMainThread(new CancelRunnable(this));
        }
    }
}
