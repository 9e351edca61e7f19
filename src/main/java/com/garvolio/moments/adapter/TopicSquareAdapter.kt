/*
 * Shows topic-square entries as rows with a built-in icon, the label name, the count and up to
 * four cover images from the entry's dynamic list. The adapter acts as the click listener for
 * every row. It is passed to each holder when the holder is built and wired to the row's root
 * view. The adapter is also passed at bind time, and the holder takes the image-loading context
 * from it. When a row is tapped, onClick maps the view back to a position with
 * BaseViewHolder2.getPosition. It looks up the entry there and forwards it to itemClickListener
 * only when both the entry and the listener are non-null.
 */
package com.garvolio.moments.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.moments.R
import com.garvolio.moments.entity.MuaTopicSquareEntity

class TopicSquareAdapter(context: Context?) : MuaBaseAdapter<MuaTopicSquareEntity>(context),
    View.OnClickListener {

    companion object {
        /**
         * The icon cycles by adapter position, not by data. Position 5 uses index 5 % 4 = 1, which
         * is the second icon.
         */
        val topicIcons = intArrayOf(
            R.drawable.mua_icon_topic_square_1,
            R.drawable.mua_icon_topic_square_2,
            R.drawable.mua_icon_topic_square_3,
            R.drawable.mua_icon_topic_square_4
        )
    }

    var activity: Activity? = null
    /**
     * Gets taps forwarded by onClick. While it is null, taps are ignored.
     */
    var itemClickListener: OnItemClickListener? = null

    // region click
    interface OnItemClickListener {
        fun onItemClick(position: Int, entity: MuaTopicSquareEntity?)
    }

    override fun onClick(view: View?) {
        val position = BaseViewHolder2.getPosition(view)
        // getItem may give null for the resolved position, and then the tap is dropped.
        val entity: MuaTopicSquareEntity? = getItem(position)
        if (entity != null) {
            val listener = itemClickListener
            if (listener != null) {
                listener.onItemClick(position, entity)
            }
        }
    }
    // endregion

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Passing this makes the adapter the listener that the holder's init attaches to the row
        // root.
        return TopicViewHolder(inflate2(R.layout.mua_item_moments_topic_square), this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TopicViewHolder).bindPosition(position, getItem(position), this)
    }

    class TopicViewHolder(itemView: View, listener: View.OnClickListener) :
        BaseViewHolder2<MuaTopicSquareEntity, TopicSquareAdapter>(itemView) {
        /**
         * Each view is looked up once per holder. Because every view is nullable and reached with
         * safe calls, a missing id only skips that part of the binding.
         */
        private val rootView = findViewById(R.id.cl_root) as View?
        private val topicIconView = findViewById(R.id.iv_topic_icon) as ImageView?
        private val topicNameView = findViewById(R.id.tv_topic_name) as TextView?
        private val userCountView = findViewById(R.id.tv_user_count) as TextView?
        private val coverView1 = findViewById(R.id.iv_moments_cover_1) as ImageView?
        private val coverView2 = findViewById(R.id.iv_moments_cover_2) as ImageView?
        private val coverView3 = findViewById(R.id.iv_moments_cover_3) as ImageView?
        private val coverView4 = findViewById(R.id.iv_moments_cover_4) as ImageView?

        init {
            // Only the root container gets the listener, so the whole row is one tap target.
            setClickListener(listener, rootView)
        }

        override fun bindPosition(position: Int, entity: MuaTopicSquareEntity?, listener: TopicSquareAdapter) {
            super.bindPosition(position, entity, listener)
            topicIconView?.setImageResource(topicIcons[position % topicIcons.size])
            topicNameView?.text = entity?.labelName
            userCountView?.text = entity?.count.toString()
            // 加载前四条动态的封面
            val imageCount = entity?.dynamicList?.size ?: 0
            // Cover slot n is filled only when the list has more than n-1 items; otherwise it is
            // cleared so a recycled row drops its old cover. A list of 2 fills covers 1 and 2 and
            // clears 3 and 4. Entries after the fourth are never shown.
            if (imageCount > 0) GlideImageLoader.displayUrlWithOptions(listener.context, entity?.dynamicList?.get(0)?.coverImage, coverView1) else coverView1?.setImageDrawable(null)
            if (imageCount > 1) GlideImageLoader.displayUrlWithOptions(listener.context, entity?.dynamicList?.get(1)?.coverImage, coverView2) else coverView2?.setImageDrawable(null)
            if (imageCount > 2) GlideImageLoader.displayUrlWithOptions(listener.context, entity?.dynamicList?.get(2)?.coverImage, coverView3) else coverView3?.setImageDrawable(null)
            if (imageCount > 3) GlideImageLoader.displayUrlWithOptions(listener.context, entity?.dynamicList?.get(3)?.coverImage, coverView4) else coverView4?.setImageDrawable(null)
        }
    }
}
