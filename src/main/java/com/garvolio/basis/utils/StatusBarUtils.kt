package com.garvolio.basis.utils

import android.view.View
import com.garvolio.framework.utils.ScreenUtils

/**
 * Pages draw under the transparent status bar; each keeps a placeholder view at the top that is
 * given the status bar's height, so the content starts below it.
 */
object StatusBarUtils {

    /**
     * Sets [view]'s height to the status bar's height. A null view (the layout has none) is left
     * alone.
     */
    @JvmStatic
    fun adjustHeight(view: View?) {
        if (view == null) return
        val params = view.layoutParams ?: return
        params.height = ScreenUtils.getStatusBarHeight()
        view.layoutParams = params
    }
}
