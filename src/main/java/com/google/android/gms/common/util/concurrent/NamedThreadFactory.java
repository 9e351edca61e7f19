/*
 * Creates threads that all carry the same fixed name. Each thread comes from the JDK default
 * factory, and its task is wrapped in PriorityRunnable so the thread's priority is reset before
 * the task runs.
 */
package com.google.android.gms.common.util.concurrent;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Simple {@link ThreadFactory} that allows names to be set on threads it creates.
 */
@KeepForSdk
public class NamedThreadFactory implements ThreadFactory {
    private final String name;
    private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();

    @KeepForSdk
    public NamedThreadFactory(@NonNull String name) {
        Preconditions.checkNotNull(name, "Name must not be null");
        this.name = name;
    }

    @Override
    @NonNull
    public final Thread newThread(@NonNull Runnable r) {
        // Wrapping before the hand-off means the new thread runs the wrapper, which sets the
        // priority and then calls the original task.
        r = new PriorityRunnable(r, 0);
        Thread thread = this.defaultFactory.newThread(r);
        thread.setName(this.name);
        return thread;
    }
}
