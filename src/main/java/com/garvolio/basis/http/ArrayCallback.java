/*
 * Receives a result code, a message, the request start time and an optional list.
 */
package com.garvolio.basis.http;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * api call back
 */
public interface ArrayCallback<T> {
    void onResult(int code, @Nullable String msg, long time, @Nullable List<T> list);
}
