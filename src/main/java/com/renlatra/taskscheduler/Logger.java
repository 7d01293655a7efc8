/*
 * Receives scheduler messages; TaskScheduler logs each task passed to execute through it.
 */
package com.renlatra.taskscheduler;

public interface Logger {
    void log(String msg);
}
