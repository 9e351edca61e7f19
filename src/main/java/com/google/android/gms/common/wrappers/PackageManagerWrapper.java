/*
 * Thin pass-through over one stored Context's PackageManager, AppOpsManager and permission checks.
 * Callers use it to ask about packages, uids and the current binder caller. Lookups by package
 * name let PackageManager.NameNotFoundException propagate for unknown packages, and permission
 * methods return the platform's grant or deny int unchanged.
 */
package com.google.android.gms.common.wrappers;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Binder;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.google.android.gms.common.util.PlatformVersion;

import com.google.android.gms.common.annotation.KeepForSdk;

/**
 * Wraps access to {@link android.content.pm.PackageManager}.
 */
@KeepForSdk
public class PackageManagerWrapper {
    @NonNull
    protected final Context context;

    @KeepForSdk
    public int checkPermission(@NonNull String permission, @NonNull String packageName) {
        return this.context.getPackageManager().checkPermission(permission, packageName);
    }

    /**
     * Returns true if the calling app is running as an Instant App.
     */
    @KeepForSdk
    public boolean isCallerInstantApp() {
        // When the binder call comes from this same process, or no binder call is in progress, the
        // uids match and the cached local check answers.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantAppsChecker.isInstantApp(this.context);
        }
        // The per-package query needs Android O. On older releases, and when the calling uid has
        // no name, the method falls through to false.
        if (PlatformVersion.isAtLeastO()) {
            String nameForUid = this.context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (nameForUid != null) {
                return this.context.getPackageManager().isInstantApp(nameForUid);
            }
        }
        return false;
    }

    @KeepForSdk
    public @NonNull Pair<CharSequence, Drawable> getAppNameAndIcon(@NonNull String packageName) throws PackageManager.NameNotFoundException {
        // Flags 0 request no extra data, and the same ApplicationInfo feeds both the label lookup
        // and the icon lookup.
        ApplicationInfo applicationInfo = this.context.getPackageManager().getApplicationInfo(packageName, 0);
        return Pair.create(this.context.getPackageManager().getApplicationLabel(applicationInfo), this.context.getPackageManager().getApplicationIcon(applicationInfo));
    }

    @KeepForSdk
    public int checkCallingOrSelfPermission(@NonNull String permission) {
        return this.context.checkCallingOrSelfPermission(permission);
    }

    @KeepForSdk
    public @NonNull CharSequence getAppLabel(@NonNull String packageName) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationLabel(
                this.context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    @KeepForSdk
    public @NonNull PackageInfo getPackageInfo(@NonNull String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, flags);
    }

    @KeepForSdk
    public @NonNull ApplicationInfo getApplicationInfo(@NonNull String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    /**
     * Checks whether the given package belongs to the given uid.
     */
    @TargetApi(19)
    public final boolean checkAppOp(int uid, @NonNull String packageName) {
        try {
            // checkPackage throws SecurityException when the package does not belong to the uid,
            // and that becomes false. A missing service instead surfaces as NullPointerException,
            // which is not caught.
            Object systemService = this.context.getSystemService("appops");
            if (systemService == null) {
                throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
            }
            ((AppOpsManager) systemService).checkPackage(uid, packageName);
            return true;
        } catch (SecurityException e) {
            return false;
        }
    }

    @KeepForSdk
    public @NonNull String[] getPackagesForUid(int uid) {
        return this.context.getPackageManager().getPackagesForUid(uid);
    }

    /**
     * The context is stored as given. PackageManagerWrapperHolder passes the application context
     * when one exists.
     */
    public PackageManagerWrapper(@NonNull Context context) {
        this.context = context;
    }
}
