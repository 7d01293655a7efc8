/*
 * Calls onComplete on the wrapped task, with no cancellation check.
 */
package com.renlatra.taskscheduler;

class CompletionRunnable implements Runnable {
    final ScheduledTask task;

    CompletionRunnable(ScheduledTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.onComplete();
    }
}
