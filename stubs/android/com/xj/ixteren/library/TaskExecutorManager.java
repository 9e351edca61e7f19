// Stand-in for TaskExecutorManager of the com.xj.ixteren task-graph library (renamed package, no artifact served).
package com.xj.ixteren.library;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds the shared pool that runs tasks: between 2 and 4 threads by the number of processors,
 * daemon threads that end after 30 idle seconds, and an unbounded queue.
 */
public final class TaskExecutorManager {

    private static final TaskExecutorManager INSTANCE = new TaskExecutorManager();

    private final ThreadPoolExecutor cpuThreadPoolExecutor;

    private TaskExecutorManager() {
        int processors = Runtime.getRuntime().availableProcessors();
        int threads = Math.max(2, Math.min(processors - 1, 4));
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = runnable -> {
            Thread thread = new Thread(runnable, "IxteRen-cpu-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
        cpuThreadPoolExecutor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), factory);
        cpuThreadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    public static TaskExecutorManager getInstance() {
        return INSTANCE;
    }

    public ThreadPoolExecutor getCpuThreadPoolExecutor() {
        return cpuThreadPoolExecutor;
    }
}
