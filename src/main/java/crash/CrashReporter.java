package crash;

import android.text.TextUtils;

import com.garvolio.basis.utils.SpUtils;
import com.garvolio.framework.utils.AppLogger;

import org.jetbrains.annotations.NotNull;

/**
 * Reports, once, the crash that CrashHandler stored in the last run: the log goes to the app's
 * log and the stored copy is removed. Run at the end of MuaApp.onCreate.
 */
public final class CrashReporter {
    @NotNull
    public static final CrashReporter INSTANCE = new CrashReporter();

    private static final String TAG = "CrashReporter";

    private CrashReporter() {
    }

    public void execute() {
        Object crashLog = SpUtils.getInstance().get(SpUtils.CRASH_LOG, "");
        if (crashLog instanceof String && !TextUtils.isEmpty((String) crashLog)) {
            AppLogger.logErrorTagged(TAG, "last crash: " + crashLog);
            SpUtils.getInstance().remove(SpUtils.CRASH_LOG);
        }
    }
}
