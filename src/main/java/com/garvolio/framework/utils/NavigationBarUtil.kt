/*
 * Tracks whether the navigation bar shows by comparing an activity's window insets with the
 * platform navigation bar height. listenForNavBarInsets reads that height once and installs a
 * decor-view listener. Each dispatch schedules a check that writes the shared navBarVisible flag,
 * which setNavBarVisible can also overwrite. The last writer wins.
 */
package com.garvolio.framework.utils

import android.app.Activity
import android.content.res.Configuration
import android.view.View
import android.view.WindowInsets

object NavigationBarUtil {
    private var navBarVisible: Boolean = true

    // 监听导航栏显示与否,局部变量navBarHeight在setOnApplyWindowInsetsListener
    // 闭包中始终保持不变
    @JvmStatic
    fun listenForNavBarInsets(activity: Activity?) {
        if (activity == null) return
        val navBarHeight = getNavBarHeight(activity)
        activity.window.decorView.setOnApplyWindowInsetsListener { view, insets ->
            return@setOnApplyWindowInsetsListener onApplyNavBarInsets(
                activity,
                navBarHeight,
                view,
                insets
            )
        }
    }

    private fun updateNavBarVisibility(
        activity: Activity,
        insets: WindowInsets?,
        navBarHeight: Int,
    ) {
        if (activity.isFinishing || activity.isDestroyed) return

        if (isLandscape(activity)) {
            // Landscape checks the right inset and portrait the bottom. With a height of 126, a
            // bottom inset of 126 means visible and 0 means hidden, and null insets give false.
            navBarVisible = insets?.systemWindowInsetRight == navBarHeight
        } else {
            navBarVisible = insets?.systemWindowInsetBottom == navBarHeight
        }
    }

    private fun isLandscape(activity: Activity): Boolean {
        val orientation = activity.resources.configuration.orientation
        return orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    @JvmStatic
    fun getNavBarHeight(activity: Activity?): Int {
        if (activity == null) return 0
        val resources = activity.resources
        val resId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        if (hasNavBar(activity)) {
            return resources.getDimensionPixelSize(resId)
        }
        return 0
    }

    @JvmStatic
    fun isNavBarThin(activity: Activity): Boolean {
        val navBarHeight = getNavBarHeight(activity)
        // Both bounds are exclusive, so a height of 0 from a missing resource is never thin.
        return navBarHeight > ScreenUtils.dpToPx(5) && navBarHeight < ScreenUtils.dpToPx(20)
    }

    @JvmStatic
    fun hasNavBar(activity: Activity): Boolean {
        val resources = activity.resources
        val resId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        // True whenever the platform defines the dimension, even if no bar is on screen.
        return resId > 0
    }

    private fun onApplyNavBarInsets(
        activity: Activity,
        navBarHeight: Int,
        v: View,
        insets: WindowInsets,
    ): WindowInsets {
        val runnable = Runnable {
            updateNavBarVisibility(activity, insets, navBarHeight)
        }
        // Each dispatch posts a new delayed check and none is cancelled. The finishing check above
        // guards late runs, and the view's own inset handling still runs.
        v.postDelayed(runnable, 50)
        return v.onApplyWindowInsets(insets)
    }

    fun setNavBarVisible(visible: Boolean) {
        navBarVisible = visible
    }

    fun isNavBarVisible(): Boolean {
        return navBarVisible
    }

}
