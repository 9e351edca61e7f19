/*
 * Answers whether the app runs as an instant app and caches the answer in static state tied to the
 * last application context seen. On Android O and later it asks the PackageManager. On older
 * releases it probes the class loader for an instant-apps runtime class.
 */
package com.google.android.gms.common.wrappers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.util.PlatformVersion;

import com.google.android.gms.common.annotation.KeepForSdk;

/**
 * Determines fast if the app is running as an instant app.
 */
@KeepForSdk
public class InstantAppsChecker {
    @Nullable
    private static Boolean instantAppCache;
    private static Context lastContext;

    @KeepForSdk
    public static synchronized boolean isInstantApp(@NonNull Context context) {
        Context applicationContext = context.getApplicationContext();
        // A cache hit needs the very same application context object, and any other context forces
        // a fresh check.
        if (lastContext != null && instantAppCache != null && lastContext == applicationContext) {
            return instantAppCache;
        }
        // Cleared first, so that an exception during the check leaves the cache empty and the next
        // call recomputes.
        instantAppCache = null;
        if (PlatformVersion.isAtLeastO()) {
            instantAppCache = applicationContext.getPackageManager().isInstantApp();
        } else {
            try {
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                instantAppCache = Boolean.TRUE;
            } catch (ClassNotFoundException e) {
                instantAppCache = Boolean.FALSE;
            }
        }
        lastContext = applicationContext;
        return instantAppCache;
    }
}
