/*
 * Shows topic entities as rows, each labelled with its labelName, with the adapter acting as click
 * listener for every row. Each holder registers its topic text view with the adapter at
 * construction; onClick resolves the row's position and item and calls TopicListener.onItemClick.
 * When a row binds, its start and end margins are set so the first and last rows get different
 * spacing from the rows between them.
 */
package com.garvolio.moments.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basconfig.entity.MuaTopicEntity
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.utils.DensityUtil
import com.garvolio.moments.R

class TopicListAdapter(context: Context?) : MuaBaseAdapter<MuaTopicEntity>(context), View.OnClickListener {

    private val tag = "MuaNewesTopicListAdapter"

    private var compact = false
    private var listener: TopicListener? = null

    override fun onClick(v: View?) {
        val position = BaseViewHolder2.getPosition(v)
        val item = getItem(position)
        if (item != null) {
            val id = v?.id
            // Either id triggers the same callback.
            if (id == R.id.cl_root || id == R.id.tv_topic) {
                listener?.onItemClick(position, item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflate2(R.layout.mua_item_moments_newest_topic, parent)
        return TopicViewHolder(view, this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TopicViewHolder).bindPosition(position, getItem(position), this)
    }

    interface TopicListener {
        fun onItemClick(position: Int, item: MuaTopicEntity)
    }

    fun setListener(listener: TopicListener?) {
        this.listener = listener
    }

    fun getListener(): TopicListener? {
        return this.listener
    }

    fun setCompact(compact: Boolean) {
        this.compact = compact
    }

    fun isCompact(): Boolean {
        return this.compact
    }

    class TopicViewHolder(itemView: View, listener: View.OnClickListener) :
        BaseViewHolder2<MuaTopicEntity, TopicListAdapter>(itemView) {

        private val tag = "TopicVH"

        /**
         * Renamed on the JVM so the generated getter does not clash with the explicit getRootView
         * below.
         */
        @get:JvmName("rootViewLazy")
        private val rootView: View? by lazy {
            findViewById(R.id.ll_root) as View?
        }

        @get:JvmName("topicViewLazy")
        private val topicView: TextView? by lazy {
            findViewById(R.id.tv_topic) as TextView?
        }

        init {
            // Only the topic text view is registered as a click source here.
            setClickListener(listener, getTopicView())
        }

        override fun bindPosition(position: Int, item: MuaTopicEntity?, adapter: TopicListAdapter) {
            super.bindPosition(position, item, adapter)
            val first = position == 0
            val last = position == adapter.itemCount - 1
            getTopicView()?.text = item?.labelName
            // Both margins are set on every bind, because a recycled holder would otherwise keep
            // the margins of the position it showed before. With three items: item 0 gets start
            // sw_10dp and end 0, item 1 gets start sw_8dp and end 0, and item 2 gets start sw_8dp
            // and end sw_15dp. A single item is both first and last, so it gets start sw_10dp and
            // end sw_15dp.
            getRootView()?.layoutParams?.let { param ->
                (param as ViewGroup.MarginLayoutParams).also {
                    val startDimenPixel = if (first) {
                        DensityUtil.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_10dp)
                    } else {
                        DensityUtil.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_8dp)
                    }
                    it.setMarginStart(startDimenPixel)
                }.let {
                    val endDimenPixel = if (last) {
                        DensityUtil.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_15dp)
                    } else {
                        0
                    }
                    it.setMarginEnd(endDimenPixel)
                }
            }
        }

        fun getRootView(): View? {
            return rootView
        }

        fun getTopicView(): TextView? {
            return topicView
        }

    }

}
