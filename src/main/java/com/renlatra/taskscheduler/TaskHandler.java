package com.renlatra.taskscheduler;

import android.os.Handler;
import android.os.Looper;

/**
 * The Handler of the scheduler's main and background loopers.
 */
class TaskHandler extends Handler {
    TaskHandler(Looper looper) {
        super(looper);
    }
}
