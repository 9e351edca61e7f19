package crash;

import android.util.Log;

import androidx.annotation.NonNull;

import com.garvolio.basis.utils.SpUtils;
import com.garvolio.framework.utils.AppLogger;

/**
 * The app's handler of uncaught exceptions, installed first in MuaApp.onCreate. It stores the
 * stack trace under SpUtils.CRASH_LOG, written at once since the process is about to end, so that
 * CrashReporter reports it on the next start; then the handler that was installed before it takes
 * over (the system's, which ends the process).
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";

    private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {
        try {
            String crashLog = "thread " + thread.getName() + ": " + Log.getStackTraceString(throwable);
            AppLogger.logErrorTagged(TAG, crashLog);
            SpUtils.getInstance().commitValue(SpUtils.CRASH_LOG, crashLog);
        } catch (Throwable ignored) {
            // Storing the log must never hide the crash itself.
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
