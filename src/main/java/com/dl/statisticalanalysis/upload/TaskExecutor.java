/*
 * Runs submitted tasks on one shared background thread, one at a time in submission order. The
 * instance is created lazily when the nested Holder class is first loaded, which the JVM does
 * once.
 */
package com.dl.statisticalanalysis.upload;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 任务执行器
 */

public final class TaskExecutor {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private TaskExecutor() {

    }

    public static TaskExecutor getInstance() {
        return Holder.instance;
    }

    public static class Holder {
        private static final TaskExecutor instance = new TaskExecutor();
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
