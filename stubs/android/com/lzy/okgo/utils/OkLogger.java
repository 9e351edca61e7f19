// Stand-in for com.lzy.okgo.utils.OkLogger (OkGo 3.x, not served): OkGo's own logging of failures.
package com.lzy.okgo.utils;

import android.util.Log;

/**
 * Writes a failure with its stack trace to the Android log under the tag "OkGo".
 */
public final class OkLogger {

    private static final String TAG = "OkGo";

    private OkLogger() {
    }

    public static void printStackTrace(Throwable t) {
        if (t != null) {
            Log.w(TAG, Log.getStackTraceString(t));
        }
    }
}
