/*
 * Base PagerAdapter for an emoji or sticker panel. Each page is a grid RecyclerView backed by an
 * EmojiAdapter2. Subclasses supply the page count and a page type for each position, and the type
 * picks the column count, the spacing and the cache slot. Pages are built lazily in
 * instantiateItem and kept in pageViews. setPageEmojis stores lists and pushes them into a page
 * that already exists. getItemPosition returns POSITION_NONE, so notifyDataSetChanged rebuilds
 * every page; cached views are detached and added again.
 */
package com.garvolio.im.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.im.R

/**
 * @描述 表情/贴图等表情选择面板ViewPager适配器基类
 */
abstract class ChatFacePagerAdapter @SuppressLint("WrongConstant") constructor(val context: Context?) : PagerAdapter() {

    private val tag = "MuaChatFacePagerAdapter"

    /**
     * Cached pages, keyed by page type rather than position, so all positions that share a type
     * also share one RecyclerView.
     */
    private val pageViews = HashMap<Int, RecyclerView>()

    /**
     * Filled by setPageEmojis under its page argument, but createPageView reads it with the page
     * type. A list reaches a new page only when these two keys are equal.
     */
    private val pageEmojis = HashMap<Int, MutableList<Any>>()

    /**
     * Set by setPageEmojis to the last page it updated.
     */
    var currentPosition: Int = 0  // 当前选中的索引

    var data: Any? = null

    var pageListener: EmojiAdapter2.EmojiItemListener? = null

    /**
     * 根据页面位置索引获取对应的页面状态
     * @param position 页面位置索引
     * @return 对应位置的页面状态
     */
    abstract fun getPageType(position: Int): Int

    /**
     * 根据页面位置索引获取item占比个数
     * @param position 页面位置索引
     */
    abstract fun getItemSpan(position: Int): Int

    /**
     * 委托ViewPager根据页面位置创建对应的页面视图
     * @param position 页面位置索引
     * @return 创建并配置好的RecyclerView页面视图
     */
    private fun createPageView(position: Int): RecyclerView {
        // 查找是否是已经创建的页面
        val type = getPageType(position)
        // A view can have only one parent, so a cached page is removed from its old container
        // before instantiateItem adds it again.
        pageViews[type]?.let { rv ->
            if (rv.parent != null) {
                (rv.parent as ViewGroup).removeView(rv)
            }
            return rv
        }
        // Column count by type: type 0 gives 7, types 1 and 2 give 5, and any other type falls
        // back to 7.
        val spanCount = when (type) {
            0 -> 7 // type.0
            1, 2 -> 5 // type.1 / type.2
            else -> 7
        }
        val recyclerView = LayoutInflater.from(context).inflate(R.layout.mua_layout_emoji_single_page, null, false) as RecyclerView
        // 计算单个表情的宽高
        val floatX = when (type) {
            0 -> 20f // type.0
            1 -> 20f // type.1
            2 -> 11f // type.2
            else -> 20f
        }
        val floatY = when (type) {
            0 -> -2.5f // type.0
            1 -> -6f // type.1
            else -> -2.5f
        }
        val padding = ScreenUtils.dpToPx(5f)
        // Width of one cell: the screen width minus the per-column spacing and both side paddings,
        // divided by the column count. For example, on a 1080px screen where 1dp is 3px, type 0
        // gives (1080 - 420 - 30) / 7 = 90px, which is used as the item height.
        val emojiSize = (ScreenUtils.getScreenWidthPixels() - ScreenUtils.dpToPx(spanCount * floatX) - padding * 2) / spanCount
        recyclerView.apply {
            // 配置recycler
            this@apply.setHasFixedSize(true)
            this@apply.layoutManager = GridLayoutManager(
                this@apply.context,
                spanCount,
                GridLayoutManager.VERTICAL,
                false
            )
            // The spacing is the mean of floatX and floatY: 8.75 for type 0, 7 for type 1, and (11
            // - 2.5) / 2 = 4.25 for type 2.
            this@apply.addItemDecoration(FloatSpacingItemDecoration((floatX + floatY) / 2))
            // 适配器
            this@apply.adapter = EmojiAdapter2(this@apply.context).also {
                it.itemHeight = emojiSize
                it.listener = pageListener
                it.mode = type
                it.setData(pageEmojis[type])
                // pageListener and data are copied into the adapter only when the page is first
                // built. A cached page keeps the values it was built with, so set them before the
                // panel shows its pages.
                it.host = this@ChatFacePagerAdapter.data
            }
            // 设置左右边距
            this.setPadding(
                padding,
                0,
                padding,
                0
            )
        }
        pageViews[type] = recyclerView
        return recyclerView
    }

    /**
     * 销毁指定位置的页面项
     * @param container 包含页面的容器ViewGroup
     * @param position 要销毁的页面位置索引
     * @param item 要销毁的页面对象
     */
    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        // Only positions below the current count are removed from the container.
        if (position < count) {
            // 从父容器中移除页面视图
            (item as? View)?.let {
                container.removeView(it)
            }
        }
    }

    /**
     * 实例化指定位置的页面项
     * @param container 包含页面的容器ViewGroup
     * @param position 要实例化的页面位置索引
     * @return 创建的页面视图对象
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A position beyond count gets an empty placeholder view; isViewFromObject still matches
        // it by identity.
        if (position >= count) {
            return View(context)
        }
        val view = createPageView(position) ?: View(context)
        // 将视图添加到容器中并设置布局参数
        container.addView(view, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
        return view
    }

    /**
     * 确定页面位置变化时的处理策略
     * @param item 要检查位置的页面对象
     * @return POSITION_NONE表示页面位置发生变化
     */
    override fun getItemPosition(item: Any): Int = POSITION_NONE

    /**
     * 判断视图是否来自于之前已经创建的页面
     * @param view 要检查的视图对象
     * @param item 要比较的页面对象
     * @return true表示视图是之前创建的页面
     */
    override fun isViewFromObject(view: View, item: Any): Boolean = (view === item)

    /**
     * 更新指定页面的表情数据
     * @param page 要更新的页面位置索引
     * @param emojis 新的表情数据列表
     */
    fun setPageEmojis(page: Int, emojis: MutableList<Any>) {
        // currentPosition follows whichever page was updated most recently, not the page the user
        // is viewing.
        currentPosition = page
        pageEmojis[page] = emojis
        // If a page is already cached under this key, its adapter gets the list right away;
        // otherwise the list waits in pageEmojis until the page is built.
        pageViews[page]?.let { recyclerView ->
            (recyclerView.adapter as EmojiAdapter2?)?.run {
                setData(emojis)
            }
        }
    }
}
