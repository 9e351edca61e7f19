package com.garvolio.framework.utils

import android.util.TypedValue

/**
 * Density and screen-size conversions under the name most callers use. Every value comes from
 * ScreenUtils, so both names convert alike.
 */
object DensityUtil {

    /**
     * The same object, for callers that reach the conversions through an instance.
     */
    @JvmStatic
    val instance: DensityUtil
        get() = this

    @JvmStatic
    fun dpToPx(dp: Int): Int = ScreenUtils.dpToPx(dp)

    @JvmStatic
    fun dpToPx(dp: Float): Int = ScreenUtils.dpToPx(dp)

    fun dp2px(dp: Int): Int = ScreenUtils.dpToPx(dp)

    fun dpToPxSystem(dp: Int): Int = ScreenUtils.dpToPxSystem(dp)

    @JvmStatic
    fun pxToDp(px: Int): Int = ScreenUtils.pxToDp(px)

    @JvmStatic
    fun spToPx(sp: Float): Int = ScreenUtils.spToPx(sp)

    fun getDimenPixelSize(resId: Int): Int = ScreenUtils.getDimenPixelSize(resId)

    fun getDimensionPixelSize(resId: Int): Int = ScreenUtils.getDimenPixelSize(resId)

    fun getScreenWidthPixels(): Int = ScreenUtils.getScreenWidthPixels()

    fun getScreenHeightPixels(): Int = ScreenUtils.getScreenHeightPixels()
}

fun dpToPx(dp: Int): Int = ScreenUtils.dpToPx(dp)

fun Int.dp(): Int = ScreenUtils.dpToPx(this)

/**
 * This many sp in px, at the app's font scale; for example 15f at density 3 and scale 1 gives 45f.
 */
fun Float.spToPx(): Float = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_SP, this, ApplicationUtil.getInstance().resources.displayMetrics
)
