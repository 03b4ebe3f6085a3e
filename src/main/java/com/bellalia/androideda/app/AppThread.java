package com.bellalia.androideda.app;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs database and upload work off the UI thread. Each task runs on a pooled thread; callers
 * post their results back with runOnUiThread or EventBus.
 */
public class AppThread {

    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    public static void runOnNewThread(Runnable runnable) {
        sExecutor.execute(runnable);
    }
}
