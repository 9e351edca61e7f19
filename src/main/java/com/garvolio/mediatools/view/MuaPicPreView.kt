/*
 * A FrameLayout that shows a horizontal swipeable pager of images from a list of paths, plus an
 * "n/total" index label and a row of indicator items with at most five slots visible. Construction
 * inflates the layout, creates both adapters and registers a page-change callback. Callers assign
 * picPathList and then call refreshPics, which pushes the data into the pager and rebuilds the
 * indicators. Each page change updates curPosition, notifies the listener and refreshes the label
 * and indicator row. The photo-mode and scroll-outside setters copy scaleType and their flag into
 * the pager adapter and enlarge the layout.
 */
package com.garvolio.mediatools.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.garvolio.framework.utils.DeviceUtil
import com.garvolio.framework.utils.RecyclerViewUtil
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.ViewPagerUtil
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.mediatools.R
import com.garvolio.mediatools.adpater.PicIndicatorAdapter
import com.garvolio.mediatools.adpater.PicPreviewAdapter
import com.garvolio.mediatools.bean.SelectionState
import ui.Destroyable

class MuaPicPreView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Destroyable {
    private val tag = "MuaPicPreView"

    /**
     * These views are looked up lazily and first read in initViews, which init calls only after
     * inflate has attached the layout.
     */
    private val rootLayout: ViewGroup? by lazy {
        findViewById(R.id.cl_rooot)
    }
    private val picViewPager: ViewPager2? by lazy {
        findViewById(R.id.vp2_pic_view)
    }

    private val picIndexView: TextView? by lazy {
        findViewById(R.id.tv_pic_index)
    }
    private val picsIndicatorView: RecyclerView? by lazy {
        findViewById(R.id.rv_pics_indicator)
    }

    private var picAdapter: PicPreviewAdapter? = null
    private var indicatorAdapter: PicIndicatorAdapter? = null
    /**
     * Written by the page callback; refreshPics returns the pager to this index after reloading
     * data.
     */
    var curPosition = 0

    /**
     * At most this many indicator slots are visible; each slot is indicatorWidth plus
     * indicatorMargin dp wide.
     */
    private val maxIndicatorCount = 5
    val indicatorWidth = 5
    val indicatorMargin = 3
    /**
     * Once true, buildIndicatorItems and updateIndicator return early; showIndicators does not
     * clear it.
     */
    private var indicatorHidden = false
    private var indexHidden = false//角标
    private var photoScrollScreenOutSide = false

    init {
        inflate(context, R.layout.mua_view_media_tools_pic_preview, this)
        initViews()
        addPageChangeCallback()
    }

    var picPathList: ArrayList<String>? = null
        set(value) {
            field = value
            // Keeps picCount in step with the list, because updateIndicator and
            // buildIndicatorItems read picCount rather than the list.
            picCount = value?.size ?: 0
        }

    var scaleType: ImageView.ScaleType? = null
    private var photoStatus = true

    /**
     * Returns an empty string when curPosition is past the end, e.g. a three-item list with
     * curPosition 3.
     */
    val curPicPath: String
        get() {
            return if ((picPathList?.size ?: 0) <= curPosition) "" else {
                picPathList?.get(curPosition) ?: ""
            }
        }

    fun isPhotoScrollScreenOutSide(): Boolean {
        return photoScrollScreenOutSide
    }

    fun isPhotoStatus(): Boolean {
        return photoStatus
    }

    var listener: OnPicSelectedListener? = null

    fun setPreViewHeight(height: Int) {
        picViewPager?.layoutParams?.height = height
    }


    /**
     * Counts the adapter's data, not picPathList; position 0 of 4 shows "1/4", and the label is
     * hidden for one picture or after hidePicIndex.
     */
    fun updatePicIndex() {
        val picCount = picAdapter?.getData()?.size ?: 0
        picIndexView?.text = "${curPosition + 1}/$picCount"
        picIndexView?.visibility =
            if (picCount <= 1 || indexHidden) View.GONE else View.VISIBLE
    }


    fun hideIndicators() {
        indicatorHidden = true
        picsIndicatorView?.visibility = View.GONE
    }

    fun showIndicators() {
        picsIndicatorView?.visibility = View.VISIBLE
    }

    fun hidePicIndex() {
        indexHidden = true
        picIndexView?.visibility = View.GONE
    }


    fun initPicAdapter() {
        picAdapter = PicPreviewAdapter(context)
        picViewPager?.let {
            it.adapter = picAdapter
            it.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            // Keeps fewer neighbouring pages alive when the heap is low.
            it.offscreenPageLimit = if (DeviceUtil.isHeapLowMemory()) 1 else 2
        }
        ViewPagerUtil.disableOverScroll(picViewPager)
    }

    private var picCount = 0
    /**
     * With more than five pictures, the indicator row scrolls by one slot when the current page
     * reaches the first or last fully visible item. The new window is then recomputed, and the
     * items at or beyond its edges are flagged isSelected. Example with 8 pictures: the visible
     * window is 0..4 and curPosition is 4. This moves forward, so first becomes 1 and the row
     * scrolls 8dp. Last becomes 5, so items 0, 1, 5, 6 and 7 are flagged and 2 to 4 are not.
     */
    fun updateIndicator() {
        if (indicatorHidden)
            return
        indicatorAdapter?.selectedIndex
        indicatorAdapter?.selectedIndex = curPosition
        if (picCount > maxIndicatorCount) {
            val dis = ScreenUtils.dpToPx(indicatorWidth + indicatorMargin)
            var firstVisibleItem = RecyclerViewUtil.getFirstCompletelyVisiblePosition(
                picsIndicatorView
            )
            var lastVisibleItem = RecyclerViewUtil.getLastCompletelyVisiblePosition(
                picsIndicatorView
            )
            val moveForward =
                lastVisibleItem > 0 && curPosition >= lastVisibleItem//向前移动
            val moveBackward =
                firstVisibleItem > 0 && curPosition <= firstVisibleItem//向后移动
            // Positive scrolls the row toward later items, negative toward earlier ones.
            val dxDis = if (moveForward) dis else -dis//正负
            // Highest first index that still fills all five slots, e.g. 3 for eight pictures.
            val maxFirstPosition = picCount - maxIndicatorCount//RV滚动的最大位置
            val interpolator = DecelerateInterpolator()
            if (moveForward) {
                if (firstVisibleItem < maxFirstPosition)
                    firstVisibleItem += 1
                picsIndicatorView?.smoothScrollBy(dxDis, 0, interpolator, 500)
            } else if (moveBackward) {
                // Not bounded here; the check below clamps it back to 0.
                firstVisibleItem -= 1
                picsIndicatorView?.smoothScrollBy(dxDis, 0, interpolator, 500)
            }
            if (firstVisibleItem < 0)
                firstVisibleItem = 0
            lastVisibleItem = firstVisibleItem + maxIndicatorCount - 1
            val data = indicatorAdapter?.getData() ?: arrayListOf()
            data.indices.forEach {
                when {
                    (firstVisibleItem == 0 && it >= lastVisibleItem) -> {
                        (data[it] as SelectionState).isSelected = true
                    }
                    (firstVisibleItem == maxFirstPosition && it <= firstVisibleItem) -> {
                        (data[it] as SelectionState).isSelected = true
                    }
                    (it <= firstVisibleItem && firstVisibleItem > 0) || (it >= lastVisibleItem && lastVisibleItem != picCount - 1) -> {
                        (data[it] as SelectionState).isSelected = true
                    }
                    else -> {
                        (data[it] as SelectionState).isSelected = false
                    }
                }
            }
        }
        // Runs even with five or fewer pictures, so the new selectedIndex is redrawn.
        indicatorAdapter?.notifyDataChanged()
    }

    /**
     * Sizes the row to min(picCount, 5) slots, e.g. 3 pictures give 24dp and 8 give 40dp. It
     * creates one item per path, and items from index 5 onward start flagged isSelected.
     */
    fun buildIndicatorItems() {
        if (indicatorHidden)
            return
        val picCount = if (picCount > maxIndicatorCount) maxIndicatorCount else picCount
        picsIndicatorView?.visibility =
            if (picCount > 1 && !indicatorHidden) View.VISIBLE else View.GONE
        picsIndicatorView?.layoutParams?.width =
            ScreenUtils.dpToPx(picCount * (indicatorWidth + indicatorMargin))
        val indicatorData = arrayListOf<SelectionState>()
        (picPathList ?: arrayListOf()).indices.forEach {
            indicatorData.add(SelectionState().apply {
                position = it
                isSelected = it >= maxIndicatorCount
            })
        }
        indicatorAdapter?.setData(indicatorData)
    }


    private fun initViews() {
        initPicAdapter()
        initIndicatorAdapter()
    }

    fun initIndicatorAdapter() {
        indicatorAdapter = PicIndicatorAdapter(context)
        indicatorAdapter?.maxCount = maxIndicatorCount
        // Half the margin goes on each side of an item, so neighbours are separated by the full
        // margin.
        val space = indicatorMargin / 2f
        picsIndicatorView?.let {
            it.adapter = indicatorAdapter
            it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.HORIZONTAL, false)
            it.addItemDecoration(FloatSpacingItemDecoration(space, 0f, space, 0f))
        }
    }

    fun refreshPics() {
        // Captured before setData, so the pager is returned to this page afterwards without
        // animation.
        val curIndex = curPosition
        picAdapter?.setData(picPathList)
        updatePicIndex()
        buildIndicatorItems()
        picViewPager?.setCurrentItem(curIndex, false)
    }

    private fun addPageChangeCallback() {
        picViewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Stored first, because the listener, updatePicIndex and updateIndicator all read
                // curPosition.
                curPosition = position
                listener?.onPicSelected(position)
                updatePicIndex()
                updateIndicator()
            }
        })
    }

    override fun destroy() {

    }

    interface OnPicSelectedListener {
        fun onPicSelected(position: Int)
    }

    /**
     * Forwarded to the current pager adapter as both activity and requestContext; a later
     * initPicAdapter call creates an adapter without these values.
     */
    var activity: Activity? = null
        set(value) {
            field = value
            picAdapter?.activity = value
            picAdapter?.requestContext = value
        }

    /**
     * scaleType must be assigned before this call because it is copied here. Passing false leaves
     * the root height as it was.
     */
    fun setPhotoStatus(status: Boolean) {
        photoStatus = status
        picAdapter?.scaleType = scaleType
        picAdapter?.photoMode = status
        if (photoStatus) {
            rootLayout?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    /**
     * When enabled, the root and pager fill their parent, the pager's top margin and padding are
     * zeroed, and the index label moves to 40dp from the top and 15dp from the end. The casts
     * expect MarginLayoutParams.
     */
    fun setPhotoScrollScreenOutSide(scrollScreenOutSide: Boolean) {
        this.photoScrollScreenOutSide = scrollScreenOutSide
        picAdapter?.scaleType = scaleType
        picAdapter?.scrollScreenOutside = scrollScreenOutSide
        if (photoScrollScreenOutSide) {
            rootLayout?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
            (picIndexView?.layoutParams as ViewGroup.MarginLayoutParams).topMargin = ScreenUtils.dpToPx(40)
            (picIndexView?.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = ScreenUtils.dpToPx(15)
            picViewPager?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
            (picViewPager?.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
            picViewPager?.setPadding(0, 0, 0, 0)
        }
    }

}
