// Stand-in for the logger of the com.xj.ixteren task-graph library (renamed package, no artifact served).
package com.xj.ixteren.library.log;

import android.util.Log;

/**
 * Logging of task projects under the tag "IxteRen". A project logs a message when its level is at
 * least the project's threshold: with DEBUG everything (start, each task and its duration,
 * finish), with ERROR only task failures.
 */
public final class LogUtils {

    private static final String TAG = "IxteRen";

    public enum LogLevel {
        DEBUG,
        ERROR
    }

    private LogUtils() {
    }

    public static void log(LogLevel threshold, LogLevel level, String message, Throwable throwable) {
        if (threshold == null || level.ordinal() < threshold.ordinal()) {
            return;
        }
        if (level == LogLevel.ERROR) {
            Log.e(TAG, message, throwable);
        } else {
            Log.d(TAG, message, throwable);
        }
    }
}
