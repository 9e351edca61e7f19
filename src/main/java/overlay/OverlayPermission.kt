/*
 * Answers whether the app may draw over other apps, and opens the system screen for granting it. A
 * lazily created singleton sends hasOverlayPermission to canDrawOverlays. That method uses the
 * app-op check when OverlayCheckPolicy.useAppOpsCheck() is true, and otherwise calls
 * Settings.canDrawOverlays by reflection. requestOverlayPermission only starts the settings
 * activity and checks nothing.
 */
package overlay

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log

import com.orhanobut.logger.Logger

class OverlayPermission {
    companion object {
        @Volatile
        private var instance: OverlayPermission? = null

        fun getInstance(): OverlayPermission? {
            if (Companion.instance == null) {
                synchronized(OverlayPermission::class.java) {
                    // A second check inside the lock means two threads that both saw null still
                    // create only one instance.
                    if (Companion.instance == null) {
                        Companion.instance = OverlayPermission()
                    }
                }
            }
            return Companion.instance
        }
    }


    /**
     * check for drawing over other permission
     */
    private fun checkAppOpsOverlay(context: Context): Boolean {
        return AppOpsChecker.isSystemAlertWindowAllowed(context);
    }


    private fun canDrawOverlays(context: Context): Boolean {
        if (OverlayCheckPolicy.useAppOpsCheck()) return checkAppOpsOverlay(context)
        // The result starts as true, so if the reflective call throws, the error is logged and the
        // permission is reported as granted.
        var result = true
        try {
            result = Settings::class.java.getDeclaredMethod(
                "canDrawOverlays",
                Context::class.java
            ).invoke(null, context) as Boolean
        } catch (e: Exception) {
            Logger.e(Log.getStackTraceString(e))
        }
        return result
    }


    /**
     * Opens the system screen where the user can allow drawing over other apps.
     */
    fun requestOverlayPermission(mContext: Context) {
        // Both branches start the same intent with a package URI and differ only in how the intent
        // is built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startActivity(
                Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + mContext.packageName)
                )
            )
        } else {
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
            intent.data = Uri.parse("package:" + mContext.packageName)
            mContext.startActivity(intent)
        }
    }

    /**
     * check overlay permission
     *
     * @param context
     * @return false for a null context, else whether the app may draw over other apps
     */
    fun hasOverlayPermission(context: Context?): Boolean {
        // A null context returns false before either check runs.
        if (context == null) return false
        return canDrawOverlays(context)
    }
}
