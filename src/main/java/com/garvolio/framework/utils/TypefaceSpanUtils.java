/*
 * Wraps a Typeface in a TypefaceSpan so it can be applied to styled text.
 */
package com.garvolio.framework.utils;

import android.graphics.Typeface;
import android.text.style.TypefaceSpan;

public final class TypefaceSpanUtils {

    public static TypefaceSpan createTypefaceSpan(Typeface typeface) {
        return new TypefaceSpan(typeface);
    }
}
