/*
 * Delivers a stored error to the task's onError, or skips it if the task was cancelled by the time
 * this runs.
 */
package com.renlatra.taskscheduler;

class FailureRunnable implements Runnable {
    final ScheduledTask task;
    final Throwable error;

    FailureRunnable(ScheduledTask task, Throwable error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        if (!task.isCancelled()) {
            task.onError(error);
        }
    }
}
