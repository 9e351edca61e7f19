/*
 * Wraps a task so that the running thread's priority is set to 0 through android.os.Process before
 * the task itself runs.
 */
package com.google.android.gms.common.util.concurrent;

final class PriorityRunnable implements Runnable {
    private final Runnable delegate;

    @Override
    public void run() {
        android.os.Process.setThreadPriority(0);
        this.delegate.run();
    }

    public PriorityRunnable(Runnable runnable, int priority) {
        this.delegate = runnable;
    }
}
