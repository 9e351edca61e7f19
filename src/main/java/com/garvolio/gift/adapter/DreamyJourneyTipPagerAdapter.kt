/*
 * Shows a ViewPager page for each tip string, using one marquee text view per tip. Each view is
 * cached by its page index in pageViews, so it is reused instead of inflated again.
 * instantiateItem takes the cached or new view, detaches it from any old parent, adds it, stops
 * every cached marquee, then binds the text and an optional help icon. destroyItem only detaches
 * the view, so the cache keeps it. Scrolling starts from outside through updateTipPage, and clicks
 * go to OnTipListener.
 */
package com.garvolio.gift.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.room.R
import com.garvolio.views.view.MuaMarqueeTextView
import java.util.concurrent.atomic.AtomicInteger

/**
 * 梦游Tip一个条目采用一个TextView
 */
@Deprecated("已廢棄")
class DreamyJourneyTipPagerAdapter(context: Context?) : PagerAdapter() {
    private val logTag = "MuaDreamyJourneyPanelTipPagerAdapter"
    var hostContext: Context? = context
    /**
     * Keyed by page index and never cleared, so a view created for index i is handed back for i on
     * every later instantiateItem.
     */
    private val pageViews = hashMapOf<Int, MuaMarqueeTextView?>()
    var tips: MutableList<String> = mutableListOf()
    var counter = AtomicInteger(0)
    var listener: OnTipListener? = null
    var showHelpIcon = false

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (position < count) {
            pageViews[position]?.let {
                container.removeView(it)
            }
        }
    }

    private fun bindTipView(i: Int, view: MuaMarqueeTextView) {
        if (i >= tips.size) {
            return
        }
        view.stopMarquee()
        view.isSelected = false
        view.text = tips[i]
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                if (showHelpIcon) R.drawable.mua_icon_dreamy_journey_panel_tip_help else 0, 0)
    }

    fun resetAllTipViews() {
        // stops every cached view, whatever key it is cached under
        for (view in pageViews.values) {
            view?.stopMarquee()
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Past the end of the list (for example position 3 with three tips), a bare view is
        // returned without being added to the container.
        if (position >= count) {
            return MuaMarqueeTextView(hostContext!!)
        }
        val view = getOrCreateTipView(position) ?: MuaMarqueeTextView(hostContext!!)
        container.addView(view, ViewGroup.LayoutParams(-2, -2))

        // Stops all cached marquees before binding, so no earlier page keeps scrolling once a new
        // page is created.
        resetAllTipViews()
        bindTipView(position, view)

        return view
    }

    private fun getOrCreateTipView(i: Int): MuaMarqueeTextView? {
        //找缓存

        val cacheView = pageViews[i]
        if (cacheView != null) {
            if (cacheView.parent != null) {
                (cacheView.parent as ViewGroup).removeView(cacheView)
            }
            return cacheView
        }

        //创建

        val createView = LayoutInflater.from(hostContext)
                .inflate(R.layout.mua_item_dreamy_journey_panel_tip2, null, false)
                as MuaMarqueeTextView?

        createView?.setDebouncedClickListener {
            dispatchTipClick(i, it)
        }

        createView?.listener = object : MuaMarqueeTextView.OnMarqueeListener {
            override fun onScrollEnd(position: Int) {
                listener?.onHelpClicked(position)
            }
        }
        createView?.position = i
        pageViews[i] = createView
        return createView
    }

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun getCount(): Int = tips.size

    /**
     * POSITION_NONE makes ViewPager destroy and recreate every page on notifyDataSetChanged, so
     * changed tips are bound again.
     */
    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }

    /**
     * index picks both the cached view and the tip, while position and the 5000 ms value go to
     * startMarquee. Nothing happens if no view was ever created for index.
     */
    fun updateTipPage(position: Int, index: Int) {
        if (index < tips.size) {
            pageViews[index]?.text = tips[index]
            pageViews[index]?.startMarquee(position, 5000L)
        }
    }

    private fun dispatchTipClick(position: Int, view: View) {
        listener?.onTipClicked(position)
    }

    interface OnTipListener {
        fun onTipClicked(position: Int)
        fun onHelpClicked(position: Int)
    }
}
