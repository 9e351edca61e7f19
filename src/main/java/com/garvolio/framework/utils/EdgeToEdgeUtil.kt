/*
 * Sets up edge-to-edge drawing on API levels above R. enableEdgeToEdge lets a ComponentActivity
 * draw behind the system bars, and applyEdgeToEdge installs an insets listener on the content view
 * that pads it back away from them. Both do nothing for a null activity.
 */
package com.garvolio.framework.utils

import android.app.Activity
import android.os.Build
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object EdgeToEdgeUtil {
    private fun applyWindowPadding(
        applyTop: Boolean,
        applyBottom: Boolean,
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // Top padding comes from all system bars and bottom padding only from the navigation bar.
        // Left and right padding are set to zero, replacing whatever the view had.
        val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val navBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        AppLogger.logDebug("16kb", "navBarInsets=${navBarInsets.bottom}")
        v.setPadding(
            0,
            if (applyTop) statusBarInsets.top else 0,
            0,
            if (applyBottom) navBarInsets.bottom else 0
        )
        return insets
    }

    fun applyEdgeToEdge(
        activity: Activity?,
        bottomPadding: Boolean = true,
        topPadding: Boolean = false
    ) {
        if (activity == null) return
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            // The !! throws if the decor view has no content view, and this listener replaces any
            // earlier one on that view.
            ViewCompat.setOnApplyWindowInsetsListener(
                activity.window.decorView.findViewById<View>(
                    android.R.id.content
                )!!
            ) { v: View, insets: WindowInsetsCompat ->
                applyWindowPadding(topPadding, bottomPadding, v, insets)
            }
        }
    }

    fun enableEdgeToEdge(activity: Activity?) {
        if (activity == null) return
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            if (activity is ComponentActivity) {
                activity.enableEdgeToEdge()
            }
        }
    }

}
