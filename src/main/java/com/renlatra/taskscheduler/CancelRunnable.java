/*
 * Runs a cancelled task's onCancel; ScheduledTask.cancel posts it to the main thread.
 */
package com.renlatra.taskscheduler;

class CancelRunnable implements Runnable {
    final ScheduledTask task;

    CancelRunnable(ScheduledTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.onCancel();
    }
}
