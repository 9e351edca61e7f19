/*
 * Hands the pager, null included, straight to ViewPager2Util.INSTANCE under a static name.
 */
package com.garvolio.framework.utils

import androidx.viewpager2.widget.ViewPager2

/**
 * ViewPager2 helpers, reached through ViewPager2Util.
 */
object ViewPagerUtil {

    @JvmStatic
    fun disableOverScroll(viewPager2: ViewPager2?) = ViewPager2Util.INSTANCE.disableOverScroll(viewPager2)
}
