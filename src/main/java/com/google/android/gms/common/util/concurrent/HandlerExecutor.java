package com.google.android.gms.common.util.concurrent;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.common.zzi;

import keep.Keep2;

import java.util.concurrent.Executor;

/**
 * Runs each command on the given looper's thread by posting it; execute returns without waiting
 * for the command to run.
 */
@Keep2
public class HandlerExecutor implements Executor {
    private final Handler handler;

    @Keep2
    public HandlerExecutor(@NonNull Looper looper) {
        this.handler = new zzi(looper);
    }

    @Override
    public final void execute(@NonNull Runnable command) {
        this.handler.post(command);
    }
}
