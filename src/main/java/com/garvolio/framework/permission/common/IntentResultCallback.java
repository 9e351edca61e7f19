/*
 * Callback for an optional result Intent plus a separate finish signal.
 */
package com.garvolio.framework.permission.common;

import org.jetbrains.annotations.Nullable;

public interface IntentResultCallback {
    void onResult(@Nullable
    android.content.Intent data);
    
    void onFinished();
}
