/*
 * Splits a list of emojis into pages of eight and builds every page in the constructor. Each page
 * is a RecyclerView with a four-column grid and its own EmojiAdapter. The pager later only adds or
 * removes these prebuilt views. Item clicks from any page go to the listener stored in this
 * adapter. releaseAdapters clears the list of each page's adapter.
 */
package com.garvolio.room.adpater

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import callback.OnItemClickListener
import com.garvolio.audioroomcontroller.entity.MuaEmojiEntity
import com.garvolio.views.R

@Deprecated(message = "已廢棄")
class EmojiPagerAdapter(context: Context?, emjBeans: List<MuaEmojiEntity>) : PagerAdapter() {

    /**
     * One RecyclerView per page, indexed by pager position; filled once in init and never rebuilt.
     */
    private var pageViews: MutableList<RecyclerView>? = null
    private var onItemClickListener: OnItemClickListener<MuaEmojiEntity>? = null

    companion object {
        /**
         * With the four-column grid below, a full page shows two rows.
         */
        private const val PAGE_SIZE = 8
    }

    init {
        pageViews = ArrayList()

        val size = emjBeans.size
        // Ceiling division: 17 emojis give 17/8 = 2 plus a remainder of 1, so 3 pages; 16 give
        // exactly 2; an empty list gives 0 pages and no views.
        var pageCount = size / PAGE_SIZE
        if (size % PAGE_SIZE > 0) {
            pageCount++
        }

        var currentNum = 0

        val mInflater = LayoutInflater.from(context)
        for (i in 0 until pageCount) {
            // The cast requires the layout's root to be a RecyclerView.
            val rvEmjPage = mInflater.inflate(R.layout.mua_item_emoji_page, null, false) as RecyclerView
            rvEmjPage.setHasFixedSize(true)

            rvEmjPage.layoutManager = GridLayoutManager(context, 4)

            var start = currentNum
            // The last page is clamped: with 17 emojis the third page has start 16 and end 24, cut
            // to 17, so it holds one emoji.
            var end = start + PAGE_SIZE
            if (end > size) {
                end = size
            }

            //已将显示完毕的筛选出来
            val entityList = mutableListOf<MuaEmojiEntity>()
            for (currentEmjIdx in start until end) {
                entityList.add(emjBeans[currentEmjIdx])
            }

            currentNum = end

            // The context must be non-null whenever the list has at least one emoji, because this
            // line only runs once a page exists.
            val emojiAdapter = EmojiAdapter(context!!, entityList)
            emojiAdapter.setOnItemClickListener(object : OnItemClickListener<MuaEmojiEntity> {
                override fun onItemClick(position: Int, bean: MuaEmojiEntity) {
                    // The field is read at click time, so a listener set after construction still
                    // receives clicks.
                    onItemClickListener?.onItemClick(position, bean)
                }
            })

            rvEmjPage.adapter = emojiAdapter
            pageViews!!.add(rvEmjPage)
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The view stays in pageViews, so instantiateItem can add the same instance again later.
        container.removeView(pageViews!![position])
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener<MuaEmojiEntity>?) {
        this.onItemClickListener = onItemClickListener
    }

    fun releaseAdapters() {
        pageViews?.forEach {
            val emojiAdapter = it.adapter as EmojiAdapter?
            emojiAdapter?.clearList()
        }
    }

    /**
     * The page view itself is returned as the key, which is what the identity check in
     * isViewFromObject expects.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = pageViews!![position]
        container.addView(view)
        return view
    }

    override fun getCount(): Int {
        return pageViews!!.size
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view === any
    }


}
