/*
 * When the observed lifecycle reaches targetEvent, stops observing the runnable's owner and
 * removes the runnable's pending posts from handler. Every other event is ignored, and a null
 * owner skips only the first step.
 */
package com.renlatra.taskscheduler;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.os.Handler;

class LifecycleRunnableObserver implements GenericLifecycleObserver {
    Lifecycle.Event targetEvent;
    Handler handler;
    LifecycleRunnable runnable;

    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (event == targetEvent) {
            if (runnable.lifecycleOwner != null)
                runnable.lifecycleOwner.getLifecycle().removeObserver(this);
            handler.removeCallbacks(runnable);
        }
    }
}
