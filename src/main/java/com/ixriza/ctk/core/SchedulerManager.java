/*
 * Owns the single background thread that every CTK task runs on, one task at a time in submission
 * order.
 */
package com.ixriza.ctk.core;

import android.app.Application;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SchedulerManager {
    private static final SchedulerManager INSTANCE = new SchedulerManager();
    private ExecutorService executor;

    public static SchedulerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized and null-checked, so repeated init calls keep the first executor; execute
     * called before init throws NullPointerException because executor is still null.
     */
    public synchronized void init(Application application) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
