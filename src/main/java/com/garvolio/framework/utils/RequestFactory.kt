package com.garvolio.framework.utils

import android.app.Activity
import android.view.View
import android.widget.PopupWindow

/**
 * Shows popup windows for an activity. A popup is shown only while its activity is alive, so a
 * late call after the page closed shows nothing; a failure to show is logged, not thrown.
 */
object RequestFactory {

    private const val TAG = "RequestFactory"

    /**
     * The same object, for callers that reach the popup helpers through an instance.
     */
    @JvmStatic
    val instance: RequestFactory
        get() = this

    /**
     * Shows [popup] below [anchor], moved by [xOffset]/[yOffset] px and aligned by [gravity].
     */
    @JvmStatic
    fun showAsDropDown(activity: Activity?, popup: PopupWindow?, anchor: View?, xOffset: Int, yOffset: Int, gravity: Int) {
        if (popup == null || anchor == null || !canShow(activity)) return
        try {
            popup.showAsDropDown(anchor, xOffset, yOffset, gravity)
        } catch (e: Exception) {
            AppLogger.logErrorTagged(TAG, "showAsDropDown error ${e.message}")
        }
    }

    /**
     * Shows [popup] in the window of [parent] at [x]/[y] px, placed by [gravity].
     */
    @JvmStatic
    fun showAtLocation(activity: Activity?, popup: PopupWindow?, parent: View?, x: Int, y: Int, gravity: Int) {
        if (popup == null || parent == null || !canShow(activity)) return
        try {
            popup.showAtLocation(parent, gravity, x, y)
        } catch (e: Exception) {
            AppLogger.logErrorTagged(TAG, "showAtLocation error ${e.message}")
        }
    }

    private fun canShow(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed
}
