/*
 * On the main process, registers a lifecycle listener that counts started activities and uses that
 * count to drive the minimized-room float view. Each start while the room is minimized checks
 * overlay permission, then either shows the float view or calls goBackRoom. When the count returns
 * to zero, the float and call UI are torn down. UCrop activities also get edge-to-edge layout when
 * created.
 */
package com.garvolio.views.application

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.garvolio.basis.activty.MuaBaseApplication
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.EdgeToEdgeUtil
import com.garvolio.views.component.ComponentRegistry
import com.garvolio.views.dialog.SmallVoiceLiveDialog
import com.yalantis.ucrop.UCropActivity
import overlay.OverlayPermission

open class MuaCommonApplication : MuaBaseApplication() {
    private val appTag = "MuaCommonApplication"

    override fun onCreate() {
        super.onCreate()
        // The listener is registered only when isMainProcess() returns true, so activityCount is
        // tracked only in that process.
        if(isMainProcess()) {
            registerActivityLifecycleCallbacks(ActivityLifecycleListener())
        }
    }

    override fun onTerminate() {
        super.onTerminate()
    }

    private inner class ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            AppLogger.logInfoMessage("$activity onActivityCreated")
            // UCropActivity belongs to the uCrop library, so edge-to-edge has to be applied to it
            // from here rather than from its own code.
            if (activity is UCropActivity) {
                EdgeToEdgeUtil.enableEdgeToEdge(activity)
                EdgeToEdgeUtil.applyEdgeToEdge(activity, true, true)
            }
        }

        override fun onActivityStarted(activity: Activity) {
            AppLogger.logInfoMessage("$activity onActivityStarted")
            // Android starts the next activity before stopping the previous one, so going from A
            // to B takes the count from 1 to 2, then back to 1; teardown runs only when the app
            // truly leaves the foreground.
            activityCount++
            AppLogger.logInfo(appTag, "start-MuaRoomConstants.isMin=" + RoomEventConfig.isRoomMinimized + "-mActivityCount=" + activityCount)
            if (RoomEventConfig.isRoomMinimized) {
                // The !! throws if getInstance() returns null.
                val floatWin = OverlayPermission.getInstance()!!
                val hasPermission = floatWin.hasOverlayPermission(applicationContext)
                // Without overlay permission no float view is drawn; goBackRoom runs instead and
                // the return skips showFloatView. The check repeats on every activity start while
                // minimized.
                if (!hasPermission) {
                    SmallVoiceLiveDialog.getInstance().goBackRoom()
                    return
                }
                SmallVoiceLiveDialog.getInstance().showFloatView()
            }
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
            // This decrement pairs with the increment in onActivityStarted.
            activityCount--
            AppLogger.logInfo(appTag, "stop-MuaRoomConstants.isMin=" + RoomEventConfig.isRoomMinimized + "-mActivityCount=" + activityCount)
            // Runs when the last started activity stops: it resets the component registry, hides
            // the float view and destroys the call window. A null IM provider skips only that step.
            if (activityCount == 0) {
                AppLogger.logInfoMessage("$activity onActivityStopped ActivityCount 0")
                ComponentRegistry.getInstance().init()
                SmallVoiceLiveDialog.getInstance().hideFloatView()
                RelationProviders.AdProviderHolder.getImProvider()?.destroyCallWindow();
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            AppLogger.logInfoMessage("$activity onActivitySaveInstanceState")
        }

        override fun onActivityDestroyed(activity: Activity) {
            AppLogger.logInfoMessage("$activity onActivityDestroyed")
        }
    }
}
