/*
 * Lazily creates one shared fixed thread pool, one thread per available processor, and queues each
 * submitted Runnable on it; eight cores give eight workers.
 */
package com.common.tool.tip;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static TaskExecutor instance;
    private ExecutorService executor;

    private TaskExecutor() {
        int coreCount = Runtime.getRuntime().availableProcessors();
        executor = Executors.newFixedThreadPool(coreCount);
    }

    public static TaskExecutor getInstance() {
        if (instance == null)
            instance = new TaskExecutor();
        return instance;
    }

    public void execute(Runnable r) {
        executor.execute(r);
    }
}
