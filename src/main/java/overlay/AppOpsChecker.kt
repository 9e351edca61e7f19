package overlay

import android.annotation.TargetApi
import android.app.AppOpsManager
import android.content.Context
import android.os.Binder
import android.os.Build
import android.util.Log

import com.orhanobut.logger.Logger

/**
 * Checks app ops through the hidden AppOpsManager.checkOp method, called by reflection.
 */
internal object AppOpsChecker {

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun checkOp(context: Context, op: Int): Boolean {
        val manager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        try {
            val method = AppOpsManager::class.java.getDeclaredMethod(
                "checkOp",
                Integer.TYPE,
                Integer.TYPE,
                String::class.java
            )
            // Outside an incoming binder call, getCallingUid returns this process's own uid. Any
            // mode other than MODE_ALLOWED counts as not allowed.
            val result = method.invoke(manager, op, Binder.getCallingUid(), context.packageName) as Int
            return result == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
             // Any failure, such as the method being absent or inaccessible, reports the op as not
             // allowed.
             Logger.e(Log.getStackTraceString(e))
            return false
        }
    }

    /**
     * Checks if the "Draw Over other apps" / "System Alert Windows" permission is granted
     * @param context A context
     * @return true if the app op is granted / false in any other case
     */
    fun isSystemAlertWindowAllowed(context: Context): Boolean {
        // 24 is the system alert window app op
        return checkOp(context, 24)
    }


}
