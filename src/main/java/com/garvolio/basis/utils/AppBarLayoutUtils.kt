/*
 * Stops the user from scrolling an AppBarLayout by dragging the bar itself, by installing a drag
 * callback that always refuses.
 */
package com.garvolio.basis.utils

import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

object AppBarLayoutUtils {
    fun disableDrag(appBarLayout: AppBarLayout?) {
        // Posting defers the work until the view's queue runs, after the parent CoordinatorLayout
        // has had a chance to set the behavior.
        appBarLayout?.post {
            applyDisableDrag(appBarLayout)
        }
    }

    // 禁止通過拖拽AppBarLayout本身來滾動
    private fun applyDisableDrag(appBarLayout: AppBarLayout) {
        val layoutParams = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams

        // The bar must sit in a CoordinatorLayout with an AppBarLayout.Behavior, or the cast or !!
        // throws inside the posted runnable.
        val behavior = layoutParams.behavior as AppBarLayout.Behavior?

        behavior!!.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return false
            }
        })
    }
}
