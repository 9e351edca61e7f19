/*
 * Keeps one process-wide PackageManagerWrapper, created lazily on the first request and reused for
 * every later call.
 */
package com.google.android.gms.common.wrappers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.common.annotation.KeepForSdk;

/**
 * Wraps {@link PackageManagerWrapper}.
 */
@KeepForSdk
public class PackageManagerWrapperHolder {
    @Nullable
    private PackageManagerWrapper wrapper = null;
    private static final PackageManagerWrapperHolder instance = new PackageManagerWrapperHolder();

    /**
     * Provides an instance of {@link PackageManagerWrapper}.
     */
    @KeepForSdk
    public static @NonNull PackageManagerWrapper getInstance(@NonNull Context context) {
        return instance.getWrapper(context);
    }

    @VisibleForTesting
    public final synchronized @NonNull PackageManagerWrapper getWrapper(@NonNull Context context) {
        // Only the first call's context is used, and later contexts are ignored. The synchronized
        // method keeps concurrent first calls from creating two wrappers.
        if (wrapper == null) {
            // Falls back to the given context itself when it returns no application context.
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            wrapper = new PackageManagerWrapper(appContext);
        }
        return wrapper;
    }
}
