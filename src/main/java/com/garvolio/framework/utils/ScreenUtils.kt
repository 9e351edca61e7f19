/*
 * Converts between dp, sp and pixels, and reads screen sizes, dimension resources and the
 * status-bar height. Some methods read Resources.getSystem() and others read the ApplicationUtil
 * resources. The dpToPx and pxToDp family uses a density that is cached when the object is first
 * initialised. Display-size queries choose the activity's Display by API level through getDisplay,
 * and use application metrics when no activity is given.
 */
package com.garvolio.framework.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Display
import android.view.WindowManager
import androidx.annotation.RequiresApi

object ScreenUtils {

    /**
     * Read once at object initialisation and never refreshed; dpToPx, dp2px and pxToDp all depend
     * on it.
     */
    private var density = ApplicationUtil.getInstance().resources.displayMetrics.density

    /**
     * Truncates rather than rounds: 10 dp at density 2.75 gives 27, where dpToPx gives 28.
     */
    fun dpToPxSystem(i: Int) =
        (i * Resources.getSystem().displayMetrics.density).toInt()

    fun dpToPxFloat(i: Int) = i * Resources.getSystem().displayMetrics.density

    fun dpFloatToPx(dp: Float) = dp * Resources.getSystem().displayMetrics.density

    @JvmStatic
    fun getScreenHeightPixels(): Int =
        ApplicationUtil.getInstance().resources.displayMetrics.heightPixels

    fun getScreenWidthPixels(): Int =
        ApplicationUtil.getInstance().resources.displayMetrics.widthPixels

    fun getDimenPixelSize(resId: Int): Int =
        ApplicationUtil.getInstance().resources.getDimensionPixelSize(resId)

    fun getDimension(resId: Int): Float =
        ApplicationUtil.getInstance().resources.getDimension(resId)

    @RequiresApi(api = Build.VERSION_CODES.R)
    private fun getDisplayApi30(activity: Activity?): Display? = activity?.display

    @JvmStatic
    fun getStatusBarHeight(): Int {
            var result = 0
            try {
                // Reads the internal status_bar_height field reflectively to get its resource id;
                // any exception on this path switches to a lookup by name in the android package.
                val cls = Class.forName("com.android.internal.R\$dimen")
                val `object`: Any = cls.newInstance()
                val heightResourceId = cls.getField("status_bar_height")[`object`].toString()
                    .toInt()
                result = ApplicationUtil.getInstance().resources.getDimensionPixelSize(heightResourceId)
            } catch (e: Exception) {
                val resources = ApplicationUtil.getInstance().resources
                val heightResourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
                result = resources.getDimensionPixelSize(heightResourceId)
            }
            return result
    }

    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * density + 0.5f).toInt()

    @JvmStatic
    fun dpToPx(dp: Float): Int = (dp * density + 0.5f).toInt()

    fun dp2px(dp: Int): Int = dpToPx(dp)

    fun dp2px(dp: Float): Int = dpToPx(dp)

    fun spToPx(sp: Int): Float {
        // Uses system metrics and returns an unrounded Float, while the Float overload below uses
        // application metrics and truncates to Int.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            sp.toFloat(),
            Resources.getSystem().displayMetrics
        )
    }

    @JvmStatic
    fun spToPx(sp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            sp,
            ApplicationUtil.getInstance().resources.displayMetrics
        ).toInt()
    }

    private fun getDisplay(activity: Activity?): Display? {
        // Activity.display exists only from API 30; older levels use the WindowManager's default
        // display.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getDisplayApi30(activity)
        } else {
            getWindowDisplay(activity)
        }
    }

    @JvmStatic
    fun getScreenWidth(mActivity: Activity?): Int {
        if (mActivity == null) {
            return getScreenWidthPixels()
        }
        val displayMetrics = DisplayMetrics()
        val display: Display? = getDisplay(mActivity)
        // If no Display is found, the metrics stay unfilled and the result is 0.
        display?.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    @JvmStatic
    fun getScreenHeight(mActivity: Activity?): Int {
        if (mActivity == null) {
            return getScreenHeightPixels()
        }
        val displayMetrics = DisplayMetrics()
        val display: Display? = getDisplay(mActivity)
        display?.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    @JvmStatic
    fun pxToDp(px: Int): Int {
        // A non-positive density gives 0 instead of dividing; for example, 32 px at density 3 is
        // 10.67 + 0.5, which gives 11.
        return if (density <= 0) {
            0
        } else {
            (px / density + 0.5f).toInt()
        }
    }

    @JvmStatic
    fun pxToDp(pxValue: Float): Int {
        return (pxValue / density + 0.5f).toInt()
    }

    private fun getWindowDisplay(mActivity: Activity?): Display? {
        // Any exception from the service lookup or the cast yields null, which getScreenWidth and
        // getScreenHeight read as no display.
        return try {
            val width: WindowManager? = mActivity?.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
            width?.defaultDisplay
        } catch (e: Exception) {
            null
        }
    }
}
