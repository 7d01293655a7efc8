/*
 * Logger that writes each message to the Android log at info level under the tag TaskScheduler.
 */
package com.renlatra.taskscheduler;

import android.util.Log;

class LogTaskLogger implements Logger {
    final TaskScheduler scheduler;

    LogTaskLogger(TaskScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void log(String msg) {
        Log.i("TaskScheduler", msg);
    }
}
