/*
 * Passes a stored result to the task's onSuccess, or skips it if the task was cancelled by the
 * time this runs.
 */
package com.renlatra.taskscheduler;

class SuccessRunnable implements Runnable {
    final Object result;
    final ScheduledTask task;

    SuccessRunnable(ScheduledTask task, Object result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        if (!task.isCancelled()) {
            task.onSuccess(result);
        }
    }
}
