/*
 * Receives a result code, a message and an optional object.
 */
package com.garvolio.basis.http;

import androidx.annotation.Nullable;

/**
 * api call back
 */
public interface ObjectCallback<T> {
    void onResult(int code, String msg, @Nullable T obj);
}
