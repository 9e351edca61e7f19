/*
 * Receives a result code, a message, the request start time and an optional object.
 */
package com.garvolio.basis.http;

import androidx.annotation.Nullable;

/**
 * time call back
 */
public interface TimeCallback<T> {
    void onResult(int code, String msg, long time, @Nullable T obj);
}
