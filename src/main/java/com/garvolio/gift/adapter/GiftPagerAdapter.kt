/*
 * Spreads a gift catalogue across ViewPager pages, each page being a RecyclerView grid with its
 * own LiveGiftAdapter. Page views are cached by position in pageViews and gift lists by position
 * in pageGifts. This lets setPageGifts run before or after a page exists: the list is always
 * stored, and it is applied to the view at once if the view exists, or later by createPage. The
 * page count must be set and isEnabled turned on before any list is accepted. Taps on a gift and
 * retry requests from a page's holder view are passed on to the PageListener.
 */
package com.garvolio.gift.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import callback.OnItemClickListener
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.GridLayoutManager2
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.muacommon.entity.MuaGiftEntity
import com.garvolio.views.R
import com.garvolio.views.view.MuaHolderView

class GiftPagerAdapter(context: Context?) : PagerAdapter() {
    /**
     * Last page given to setPageGifts; refreshCurrentPage uses it to choose which page to redraw.
     */
    private var currentPosition = 0
    private var context: Context? = context
    private var gifts: List<MuaGiftEntity?>? = null // 礼物列表
    /**
     * Pages stay here after destroyItem, so returning to a position reuses the same RecyclerView
     * and adapter.
     */
    private val pageViews = HashMap<Int, RecyclerView?>()
    private val pageGifts = HashMap<Int, List<MuaGiftEntity?>?>()
    private var listener: PageListener? = null
    private var pageCount = 0
    private var tag: Any? = null
    /**
     * Set from outside, but an item click overwrites it with the clicked item's index within its
     * page and saves the old value in pendingPage.
     */
    private var currentPage = 0 //当前被选中的page
    private var pendingPage = 0
    var isEnabled = false
    private val TAG = "MuaLiveGiftPagerAdapter"

    interface PageListener {
        fun onPageSelected(position: Int)
        fun onGiftSelected(gift: MuaGiftEntity?)
    }

    fun setCurrentPage(currentPage: Int) {
        this.currentPage = currentPage
    }

    fun getGifts(): List<MuaGiftEntity?>? {
        return gifts
    }

    fun getContext(): Context? {
        return context
    }

    fun setContext(context: Context?) {
        this.context = context
    }

    fun getTag(): Any? {
        return tag
    }

    fun setTag(tag: Any?) {
        this.tag = tag
    }

    @Synchronized
    fun setPageGifts(position: Int, list: List<MuaGiftEntity?>?) {
        // Out-of-range positions and calls made while disabled are dropped entirely; the list is
        // not even stored.
        if (position < 0 || position >= pageCount || !isEnabled) {
            return
        }
        currentPosition = position
        pageGifts[position] = list
        // If the page view doesn't exist yet, the list is only stored in pageGifts. createPage
        // applies the stored list when it creates the page.
        var view = pageViews[position]
        if (view != null) {
            var isEmptyList = false
            if (list == null) {
                isEmptyList = true
            } else if (list.isEmpty()) {
                //emptyList
                isEmptyList = true
            }
            AppLogger.logInfo(TAG, "giftList?.isEmpty()=${list?.isEmpty()}")
            AppLogger.logInfo(TAG, "isEmptyList=$isEmptyList")
            try {
                // A null or empty list shrinks the grid to one column holding a single placeholder
                // flagged isEmpty, so the page shows an empty state instead of nothing.
                if (isEmptyList) {
                    //重置成一条，显示empty
                    (view.layoutManager as GridLayoutManager).spanCount = 1
                    val emptyList = arrayListOf(MuaGiftEntity().apply { isEmpty = true })
                    (view.adapter as LiveGiftAdapter?)?.setData(emptyList)
                } else {
                    var isLoading = false
                    // If the first item is flagged isLoading, the whole page is a loading row
                    // shown in one column; otherwise gifts are laid out four per row.
                    if (list != null && list.isNotEmpty()) {
                        //显示loading
                        if ((list[0]?.isLoading ?: false).also { isLoading = it }) {
                            (view.layoutManager as GridLayoutManager).spanCount = 1
                        } else {
                            (view.layoutManager as GridLayoutManager).spanCount = 4

                        }
                    }
                    (view.adapter as LiveGiftAdapter?)?.setData(list)
                    (view.adapter as LiveGiftAdapter?)?.luckyGiftList = gifts
                }
            } catch (e: Exception) {
                // Cast failures on the layout manager or adapter end up here, and the page keeps
                // its previous contents.
                AppLogger.logErrorTagged(TAG, e.message)
            }
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A position past the page count gets a bare view that is not added to the container.
        if (position >= count) {
            return View(context)
        }
        val currentPageView: View = createPage(position) ?: View(context)
        // If inflation failed, an empty View takes the page's place so the pager still has an
        // object for this position.
        container.addView(currentPageView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return currentPageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Only removes the view from the container; it stays in pageViews for createPage to reuse.
        if (position < count) {
            val pageView = pageViews[position]
            if (pageView != null) {
                container.removeView(pageView)
            }
        }
    }

    override fun getCount(): Int {
        return pageCount
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the page view itself, so identity is the test for a match.
        return view === `object`
    }

    override fun getItemPosition(`object`: Any): Int {
        // Reporting every page as changed makes the pager rebuild all pages on
        // notifyDataSetChanged; createPage then returns the cached views and re-applies their
        // stored lists.
        return POSITION_NONE
    }

    fun getPageCount(): Int {
        return pageCount
    }

    fun setPageCount(pageCount: Int) {
        this.pageCount = pageCount
    }

    fun setGifts(gifts: List<MuaGiftEntity?>?) {
        this.gifts = gifts
    }

    fun getListener(): PageListener? {
        return listener
    }

    fun setListener(listener: PageListener?) {
        this.listener = listener
    }

    fun refreshCurrentPage() {
        try {
            val currentPageView = pageViews[currentPosition]
            if (currentPageView != null) (currentPageView.adapter)?.notifyDataSetChanged()
        } catch (e: Exception) {
            AppLogger.logErrorTagged(TAG, e.message)
        }
    }

    fun refreshPage(position: Int) {
        try {
            val currentPageView = pageViews[position]
            if (currentPageView != null) (currentPageView.adapter)?.notifyDataSetChanged()
        } catch (e: Exception) {
            AppLogger.logErrorTagged(TAG, e.message)
        }
    }


    @Synchronized
    fun notifyAllAdapters() {
        // Empties the adapter of every cached page, including pages that are not attached.
        for (pageView in pageViews.values) {
            if (pageView?.adapter!=null){
                (pageView?.adapter as LiveGiftAdapter?)?.clearData()
            }
        }
    }

    fun refreshAllAdapters() {
        // Resets the selection in every cached page's adapter and keeps its data.
        for (pageView in pageViews.values) {
            if (pageView?.adapter!=null){
                (pageView?.adapter as LiveGiftAdapter?)?.resetSelection()
            }
        }
    }

    private fun createPage(position: Int): RecyclerView? {
        var recyclerView: RecyclerView? = pageViews[position]
        if (recyclerView != null) {
            // A cached view may still belong to an old container, and adding a child that already
            // has a parent throws, so it is detached first.
            if (recyclerView.parent != null) {
                (recyclerView.parent as ViewGroup).removeView(recyclerView)
            }
            return recyclerView
        }


        val inflater = LayoutInflater.from(context)
        recyclerView = inflater.inflate(R.layout.mua_item_gift_page, null, false) as RecyclerView?
        recyclerView?.let {
            it.itemAnimator = null
            it.setHasFixedSize(true)
            it.setItemViewCacheSize(8)
            it.addItemDecoration(FloatSpacingItemDecoration(1f,3.5f))
            // Starts with one column; setPageGifts switches to four once real gifts arrive.
            val layoutManager: GridLayoutManager = GridLayoutManager2(it.context, 1)
            it.layoutManager = layoutManager
            val adapter: LiveGiftAdapter = LiveGiftAdapter(it.context)
            adapter.setOnItemClickListener(object : OnItemClickListener<MuaGiftEntity?> {
                override fun onItemClick(position: Int, gift: MuaGiftEntity?) {
                    gift?.let {
                        // Here position is the item's index within the page's list, not the page
                        // index.
                        pendingPage = currentPage
                        currentPage = position
                        listener?.onGiftSelected(gift)
                    }
                }
            })

            adapter.holderListener = object : MuaHolderView.OnRetryListener {
                override fun onRetry() {
                    // Here position is the page index captured by createPage, so a retry asks
                    // again for this page's data.
                    listener?.onPageSelected(position)
                }

            }
            // tag is read only when a page is built, so setTag must be called before pages are
            // created for the value to reach the adapter.
            adapter.glideWith = tag
            it.adapter = adapter
        }
        pageViews[position ] = recyclerView
        if (pageGifts.containsKey(position)) {
            // setPageGifts overwrites currentPosition, so the value is saved and restored to keep
            // refreshCurrentPage aimed at the page last set from outside.
            val savedPosition = currentPosition
            setPageGifts(position, pageGifts[position])
            currentPosition = savedPosition
        }
        return recyclerView
    }
}
