/*
 * Reports a permission request outcome as an all-granted flag plus nullable granted, denied and
 * forever-denied name lists.
 */
package com.garvolio.framework.permission.common;

import org.jetbrains.annotations.Nullable;

public interface PermissionResultCallback {
    void onResult(boolean allGranted, @Nullable
    java.util.List<java.lang.String> grantedList, @Nullable
    java.util.List<java.lang.String> deniedList, @Nullable
    java.util.List<java.lang.String> foreverDeniedList);
}
