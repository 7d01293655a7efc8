/*
 * Abstract Runnable base that carries a LifecycleOwner field for subclasses.
 */
package com.renlatra.taskscheduler;

import android.arch.lifecycle.LifecycleOwner;

public abstract class LifecycleRunnable implements Runnable {
    LifecycleOwner lifecycleOwner;
}
