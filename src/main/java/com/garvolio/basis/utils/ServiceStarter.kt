/*
 * Starts a service as a foreground service on Android 8 and above, and with a plain start below
 * that. The start is skipped whenever the serviceRunning flag is true. On Android 14 and above,
 * the start also requires the app process to be in the foreground and the keyguard to be unlocked.
 * Any exception thrown along the way is logged and swallowed.
 */
package com.garvolio.basis.utils

import android.app.ActivityManager
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import com.garvolio.framework.utils.AppLogger

object ServiceStarter {
    @JvmStatic
    var serviceRunning: Boolean = false

    @JvmStatic
    fun safeStartService(context: Context?, intent: Intent?) {
        if (context == null || intent == null) {
            return
        }

        try {
            val sdkVersion = Build.VERSION.SDK_INT
            AppLogger.logErrorTagged("safeStartService", "safeStartService start:$sdkVersion isServiceRunning:$serviceRunning")
            if (!serviceRunning) {
                // UPSIDE_DOWN_CAKE is API 34; on API 33, for example, this check is skipped and
                // the service starts even when locked or in the background.
                if (sdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // Android 14+
                    val canStart = canStartService(context)
                    AppLogger.logErrorTagged("safeStartService", "safeStartService canStartMicService:$canStart")
                    if (!canStart) {
                        return
                    }
                }
                if (sdkVersion >= Build.VERSION_CODES.O) {
                    // The started service must call startForeground soon after, or the system
                    // stops it.
                    context.startForegroundService(intent)
                } else {
                    context.startService(intent)
                }
            }
        } catch (e: Exception) {
            AppLogger.logErrorTagged("safeStartService", e.message)
        }
    }

    private fun canStartService(context: Context): Boolean {
        val isInForeGround = isAppInForeground(context)

        /*
         * 鎖屏啟動判斷
         * 通過判斷當前手機是否處於鎖屏狀態,如果鎖屏了,就不啟動前台服務
         */
        val isLocked = isKeyguardLocked2(context)
        AppLogger.logErrorTagged("safeStartService", "isInForeGround:$isInForeGround, isLocked:$isLocked")

        // 以前台且解鎖兩個條件都满足方可啟動前台服務
        return isInForeGround && !isLocked
    }

    fun isKeyguardLocked2(context: Context): Boolean {
        val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return keyguardManager.isKeyguardLocked
    }

    @JvmStatic
    fun init() {
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun isAppInForeground(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null process list counts as not in the foreground.
        val runningAppProcesses = am.runningAppProcesses ?: return false
        val packageName = context.packageName
        for (appProcess in runningAppProcesses) {
            // Only the process named after the package counts, and only IMPORTANCE_FOREGROUND
            // passes, so for example IMPORTANCE_FOREGROUND_SERVICE returns false.
            if (appProcess.processName == packageName) {
                return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            }
        }
        return false
    }
}
