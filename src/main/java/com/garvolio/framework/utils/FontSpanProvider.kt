/*
 * Builds a span from a bold font asset on API levels above P; on P and earlier it returns null, so
 * callers must handle a missing span.
 */
package com.garvolio.framework.utils

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.ParcelableSpan

object FontSpanProvider {
    fun createBoldFontSpan(context: Context): ParcelableSpan? {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            NoOpHelper.noop()
            // The font asset is loaded again on every call; nothing here caches the Typeface.
            return TypefaceSpanUtils.createTypefaceSpan(
                Typeface.createFromAsset(context.assets, "fonts/poppins_bold.ttf")
            )
        }

        return null
    }
}
