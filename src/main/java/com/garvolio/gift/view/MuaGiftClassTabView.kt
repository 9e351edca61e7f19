/*
 * Shows gift category tabs in a ViewPager2 as cards that shrink and fade away from the centre,
 * with raw page positions past the tab count folded back by modulo. loadTabs fetches the tabs,
 * gives them to the adapter and jumps to a far-off start page. Page changes go through the
 * registered callback into selectPage, which maps the raw page to a tab, drops quick repeats and
 * reports the tab id to the listener. Taps on the side cards page one step either way. destroy
 * unregisters the callback that init registered.
 */
package com.garvolio.gift.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.viewpager2.widget.ViewPager2

import app.pager.scalealpha.ViewPager2ScaleAlphaTopTransformer
import com.garvolio.framework.R
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.DeviceUtil
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.gift.adapter.GiftClassTabAdapter
import com.garvolio.giftnobility.entity.MuaGiftCategoryTabEntity

import api.GiftCategoryApi
import ui.Destroyable
import ui.WidgetInitializer

class MuaGiftClassTabView@JvmOverloads constructor(context:Context, atts: AttributeSet?=null, style:Int=0):FrameLayout(context, atts, style),WidgetInitializer,Destroyable {
    private val tag= "MuaGiftClassTabView"
    private val tabViewPager by lazy { findViewById<ViewPager2?>(com.garvolio.gift.R.id.vp2_tabs) }
    private val tabAdapter by lazy { GiftClassTabAdapter(context) }
    /**
     * Holds the raw pager position, not the tab index. loadTabs reuses it as the start page when
     * it is positive, and the touch handler pages relative to it.
     */
    var lastPosition=0
    var lastPageSelectedTime = 0L
    private val callback=object :ViewPager2.OnPageChangeCallback(){
        override fun onPageSelected(position: Int) {
            selectPage(position)
        }
    }

    var listener:TabListener?=null
    init {
        inflate(context,com.garvolio.gift.R.layout.mua_view_gift_class_tab,this)
        initWidget()
        initListener()
    }

    private fun selectPage(position: Int) {
        val itemCount = tabAdapter.data?.size ?: 0
        if (itemCount <= 0) {
            return
        }

        // Folds the raw position back onto a tab, e.g. 3 tabs and raw page 30001 give 30001 % 3 =
        // 1, the second tab.
        val realItemCount = position % itemCount
        val currentTime = System.currentTimeMillis()

        // A selection is acted on when 400 ms have passed since the last one, or when the raw
        // position differs from lastPosition.
        if (realItemCount < itemCount && (currentTime - lastPageSelectedTime >= 400 || lastPosition != position)) {
            lastPageSelectedTime = currentTime
            lastPosition = position
            // Rebinds every page after each accepted selection.
            tabAdapter.notifyDataSetChanged()

            listener?.let {
                val item = tabAdapter.getItem(realItemCount)
                // The reported tab id is null when the item is not a MuaGiftCategoryTabEntity.
                val tabId = if (item is MuaGiftCategoryTabEntity) {
                    item.getTabId()
                } else {
                    null
                }
                it.onTabSelected(position, tabId)
            }
        }
    }

    /**
     * Removes the callback added in initListener, so page changes no longer reach selectPage.
     */
    override fun destroy() {
        tabViewPager?.unregisterOnPageChangeCallback(callback)
    }

    override fun initListener() {
        tabViewPager?.registerOnPageChangeCallback(callback)
        // Tapping the side cards pages to the neighbouring tab
        setOnTouchListener{ _: View?, motionEvent: MotionEvent ->
            AppLogger.logDebug(tag, "x=" + motionEvent.x + "-y=" + motionEvent.y)
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                val x = motionEvent.x
                val y = motionEvent.y
                // Only ACTION_DOWN within the top band (y up to sw_85dp) counts. An x between
                // sw_20dp and sw_100dp pages back one, and an x between sw_275dp and sw_355dp
                // pages forward one.
                if (x > ScreenUtils.getDimension(R.dimen.sw_20dp) && x <= ScreenUtils.getDimension(R.dimen.sw_100dp) && y <= ScreenUtils.getDimension(R.dimen.sw_85dp)) {
                    tabViewPager?.setCurrentItem(lastPosition - 1, true)
                } else if (x > ScreenUtils.getDimension(R.dimen.sw_275dp) && x <= ScreenUtils.getDimension(R.dimen.sw_355dp) && y <= ScreenUtils.getDimension(R.dimen.sw_85dp)) {
                    tabViewPager?.setCurrentItem(lastPosition + 1, true)
                }
            }
            // Returning false leaves the touch unconsumed.
            false
        }
    }

    override fun initWidget() {
        tabAdapter.hostContext=context
        tabAdapter.viewPager=tabViewPager
        // Keeps one page on each side when the heap is low, otherwise two.
        tabViewPager?.offscreenPageLimit= if (DeviceUtil.isHeapLowMemory()){1}else{2}
        tabViewPager?.let {
            val transformer=ViewPager2ScaleAlphaTopTransformer().apply {
                minScale=.666f
                minAlpha=.6f
                translationFactor=.0916f
            }
            it.setPageTransformer(transformer)
        }
        tabViewPager?.adapter=tabAdapter
    }

    var userId=-1L
    fun loadTabs(){
        GiftCategoryApi.fetchGiftCategoryTabs(context,userId){ code, msg, tabs->
            if (code==1&& tabs!=null){
                tabAdapter.data=tabs
                listener?.onDataUpdated()
                val size: Int = tabs.size
                if (size >= 1) {
                    // Start far into the looped pages so the tabs can scroll both ways
                    val startIndex = if (lastPosition <= 0) size * 10000 else lastPosition
                    // The jump and the reveal run 100 ms later on this view's message queue. The
                    // pager is made visible only after it has moved to the start page.
                    postDelayed({
                        tabViewPager?.setCurrentItem(startIndex, false)
                        tabViewPager?.visibility = View.VISIBLE
                    }, 100L)
                }
            }else{
                // On failure or null tabs the listener is still notified, and the adapter keeps
                // its old data.
                listener?.onDataUpdated()
            }
        }
    }

    /**
     * Callbacks for a finished load and for each accepted tab selection.
     */
    interface TabListener{
        fun onDataUpdated()
        fun onTabSelected(position: Int, tabId: Long?)
    }
}
