// Stand-in for AnchorProject of the com.xj.ixteren task-graph library (renamed package, no artifact served).
package com.xj.ixteren.library;

import android.content.Context;
import android.os.SystemClock;

import com.xj.ixteren.library.log.LogUtils;
import com.xj.ixteren.library.log.LogUtils.LogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A graph of tasks run on an executor: a task starts once every task it comes after has finished,
 * and tasks without such a wait start together. A task that throws is logged and counts as
 * finished, so the tasks after it and the project still go on. onProjectFinish comes once all
 * required tasks have finished. A project runs once.
 */
public final class AnchorProject {

    private final LogLevel logLevel;
    private final ThreadPoolExecutor executor;
    /** Tasks in the order they were added. */
    private final List<AnchorTask> tasks;
    /** For each task, the tasks that come after it. */
    private final Map<AnchorTask, List<AnchorTask>> followers = new HashMap<>();
    /** For each task, how many of the tasks it comes after have not finished yet. */
    private final Map<AnchorTask, Integer> pendingDependencies = new HashMap<>();
    private final List<OnProjectExecuteListener> listeners = new CopyOnWriteArrayList<>();
    private final AtomicBoolean started = new AtomicBoolean();
    private int unfinishedRequired;
    private long startTime;

    private AnchorProject(Builder builder) {
        this.logLevel = builder.logLevel;
        this.executor = builder.executor != null
                ? builder.executor : TaskExecutorManager.getInstance().getCpuThreadPoolExecutor();
        this.tasks = new ArrayList<>(builder.dependencies.keySet());
        for (Map.Entry<AnchorTask, LinkedHashSet<AnchorTask>> entry : builder.dependencies.entrySet()) {
            pendingDependencies.put(entry.getKey(), entry.getValue().size());
            for (AnchorTask dependency : entry.getValue()) {
                List<AnchorTask> after = followers.get(dependency);
                if (after == null) {
                    after = new ArrayList<>();
                    followers.put(dependency, after);
                }
                after.add(entry.getKey());
            }
        }
        for (AnchorTask task : tasks) {
            if (task.isRequired()) {
                unfinishedRequired++;
            }
        }
    }

    public void addListener(OnProjectExecuteListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void start() {
        if (!started.compareAndSet(false, true)) {
            LogUtils.log(logLevel, LogLevel.ERROR, "project already started", null);
            return;
        }
        startTime = SystemClock.uptimeMillis();
        LogUtils.log(logLevel, LogLevel.DEBUG, "project start, " + tasks.size() + " tasks", null);
        for (OnProjectExecuteListener listener : listeners) {
            listener.onProjectStart();
        }
        List<AnchorTask> ready = new ArrayList<>();
        boolean finished;
        synchronized (this) {
            for (AnchorTask task : tasks) {
                if (pendingDependencies.get(task) == 0) {
                    ready.add(task);
                }
            }
            finished = unfinishedRequired == 0;
        }
        for (AnchorTask task : ready) {
            submit(task);
        }
        if (finished) {
            finishProject();
        }
    }

    private void submit(final AnchorTask task) {
        executor.execute(() -> runTask(task));
    }

    private void runTask(AnchorTask task) {
        long taskStart = SystemClock.uptimeMillis();
        try {
            task.run();
        } catch (Throwable throwable) {
            LogUtils.log(logLevel, LogLevel.ERROR, "task " + task.getName() + " failed", throwable);
        }
        LogUtils.log(logLevel, LogLevel.DEBUG, "task " + task.getName() + " finished in "
                + (SystemClock.uptimeMillis() - taskStart) + " ms on " + Thread.currentThread().getName(), null);
        for (OnProjectExecuteListener listener : listeners) {
            listener.onTaskFinish(task.getName());
        }
        List<AnchorTask> ready = new ArrayList<>();
        boolean finished = false;
        synchronized (this) {
            List<AnchorTask> after = followers.get(task);
            if (after != null) {
                for (AnchorTask follower : after) {
                    int pending = pendingDependencies.get(follower) - 1;
                    pendingDependencies.put(follower, pending);
                    if (pending == 0) {
                        ready.add(follower);
                    }
                }
            }
            if (task.isRequired()) {
                unfinishedRequired--;
                finished = unfinishedRequired == 0;
            }
        }
        for (AnchorTask follower : ready) {
            submit(follower);
        }
        if (finished) {
            finishProject();
        }
    }

    private void finishProject() {
        LogUtils.log(logLevel, LogLevel.DEBUG, "project finish in " + (SystemClock.uptimeMillis() - startTime) + " ms", null);
        for (OnProjectExecuteListener listener : listeners) {
            listener.onProjectFinish();
        }
    }

    /**
     * Collects the tasks and their order. addTask adds a task (once, however often it is named);
     * afterTask makes the task added last wait for the tasks given, adding those that were not
     * added yet. build() refuses a graph in which tasks wait for each other in a circle.
     */
    public static final class Builder {

        private LogLevel logLevel = LogLevel.ERROR;
        private ThreadPoolExecutor executor;
        /** For each task, the tasks it comes after. */
        private final LinkedHashMap<AnchorTask, LinkedHashSet<AnchorTask>> dependencies = new LinkedHashMap<>();
        private AnchorTask lastAdded;

        public Builder() {
        }

        /**
         * Tasks reach what they need themselves; the project keeps no context, so it never holds
         * on to an activity.
         */
        public Builder setContext(Context context) {
            return this;
        }

        public Builder setLogLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder setThreadPoolExecutor(ThreadPoolExecutor executor) {
            this.executor = executor;
            return this;
        }

        public Builder addTask(AnchorTask task) {
            if (task == null) {
                throw new IllegalArgumentException("task == null");
            }
            if (!dependencies.containsKey(task)) {
                dependencies.put(task, new LinkedHashSet<>());
            }
            lastAdded = task;
            return this;
        }

        public Builder afterTask(AnchorTask... tasks) {
            if (lastAdded == null) {
                throw new IllegalStateException("afterTask needs a task added before it");
            }
            for (AnchorTask dependency : tasks) {
                if (dependency == null || dependency == lastAdded) {
                    throw new IllegalArgumentException("a task cannot wait for " + (dependency == null ? "null" : "itself"));
                }
                if (!dependencies.containsKey(dependency)) {
                    dependencies.put(dependency, new LinkedHashSet<>());
                }
                dependencies.get(lastAdded).add(dependency);
            }
            return this;
        }

        public AnchorProject build() {
            Set<AnchorTask> done = new HashSet<>();
            for (AnchorTask task : dependencies.keySet()) {
                checkNoCircle(task, new HashSet<>(), done);
            }
            return new AnchorProject(this);
        }

        private void checkNoCircle(AnchorTask task, Set<AnchorTask> path, Set<AnchorTask> done) {
            if (done.contains(task)) {
                return;
            }
            if (!path.add(task)) {
                throw new IllegalStateException("tasks wait for each other in a circle at " + task.getName());
            }
            for (AnchorTask dependency : dependencies.get(task)) {
                checkNoCircle(dependency, path, done);
            }
            path.remove(task);
            done.add(task);
        }
    }
}
