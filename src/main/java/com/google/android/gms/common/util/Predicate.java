package com.google.android.gms.common.util;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

/**
 * Represents a condition which a type must meet.
 */
@KeepForSdk
public interface Predicate<T> {
    /**
     * Evaluates whether item meets a defined condition. e.g. x % 2 == 0
     */
    @KeepForSdk
    boolean apply(@NonNull T item);
}
