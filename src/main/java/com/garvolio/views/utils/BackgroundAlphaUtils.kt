package com.garvolio.views.utils

import android.app.Activity

/**
 * Dims the page behind a popup by setting its window's alpha; 1 restores it.
 */
object BackgroundAlphaUtils {

    @JvmStatic
    fun setBackgroundAlpha(activity: Activity?, alpha: Float) {
        val window = activity?.window ?: return
        val params = window.attributes
        params.alpha = alpha
        window.attributes = params
    }
}
