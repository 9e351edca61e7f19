/*
 * Creates threads named after a base name plus a sequence number kept by this factory. Apart from
 * the naming, threads are built like NamedThreadFactory's: from the default factory, with the task
 * wrapped in PriorityRunnable.
 */
package com.google.android.gms.common.util.concurrent;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Simple {@link ThreadFactory} that allows names to be set on threads it creates.
 */
@KeepForSdk
public class NumberedThreadFactory implements ThreadFactory {
    private final String name;

    /**
     * Shared by all calls on this factory, and the atomic increment keeps numbers unique when
     * threads are created concurrently.
     */
    private final AtomicInteger count = new AtomicInteger();
    private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();

    @KeepForSdk
    public NumberedThreadFactory(@NonNull String name) {
        Preconditions.checkNotNull(name, "Name must not be null");
        this.name = name;
    }

    @NonNull
    @Override
    public final Thread newThread(@NonNull Runnable r) {
        r = new PriorityRunnable(r, 0);
        Thread thread = this.defaultFactory.newThread(r);
        // Numbering starts at 0, so with name "io" the first three threads are io[0], io[1] and
        // io[2].
        int number = this.count.getAndIncrement();
        thread.setName(this.name + "[" + number + "]");
        return thread;
    }
}
