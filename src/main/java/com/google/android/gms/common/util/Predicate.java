package com.google.android.gms.common.util;

import androidx.annotation.NonNull;

import keep.Keep2;

/**
 * Represents a condition which a type must meet.
 */
@Keep2
public interface Predicate<T> {
    /**
     * Evaluates whether item meets a defined condition. e.g. x % 2 == 0
     */
    @Keep2
    boolean apply(@NonNull T item);
}
