// Stand-in for the RongCloud IM SDK's io.rong.common.RLog (the SDK is served by no registry).
package io.rong.common;

import android.util.Log;

/** The SDK's log helper: hands on to android.util.Log. */
public final class RLog {
    private RLog() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
