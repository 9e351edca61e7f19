/*
 * Shows recommendation notices in a RecyclerView and sends taps to a RecommendItemListener. The
 * adapter is itself the View.OnClickListener given to every RecommendViewHolder, so clicks come
 * back to onClick. There the item is looked up by position and the callback is chosen by view id.
 * Each holder finds its child views lazily, and bindPosition fills them from a MuRecommendInfo.
 */
package com.garvolio.notices.adapter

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
import com.garvolio.msgcontrol.model.MuRecommendInfo
import com.garvolio.notices.R

class RecommendNoticeAdapter(context: Context?) : MuaBaseAdapter<MuRecommendInfo>(context), View.OnClickListener {
    /**
     * Passed as the first argument to GlideImageLoader.displayResizedOrFallback on every bind. It
     * stays null unless a caller sets it.
     */
    var payload: Any? = null
    var listener: RecommendItemListener? = null

    override fun onClick(v: View?) {
        // The position comes from BaseViewHolder2.getPosition for the clicked view. If getItem
        // returns null for it, the click is dropped and no callback runs.
        val position = BaseViewHolder2.getPosition(v)
        val info = getItem(position)
        if (info != null) {
            // Any id other than these two is ignored.
            when(v?.id ) {
                R.id.layoutItemConversation -> {
                    listener?.onItemClick(position, info)
                }
                R.id.ivAvatar -> {
                    listener?.onAvatarClick(position, info)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return RecommendViewHolder(inflate2(R.layout.mua_item_new_recommend_notify), this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as RecommendViewHolder).bindPosition(position, getItem(position), this)
    }

    class RecommendViewHolder(itemView: View, listener: View.OnClickListener) : BaseViewHolder2<MuRecommendInfo, RecommendNoticeAdapter>(itemView) {
        val layoutContainer: ViewGroup? by lazy {
            findLayoutContainer()
        }
        val avatarView: ImageView? by lazy {
            findAvatarView()
        }
        val nameView: TextView? by lazy { findNameView() }
        val contentView: TextView? by lazy { findContentView() }
        val timeView: TextView? by lazy { findTimeView() }
        val unreadView: View? by lazy { findUnreadView() }

        init {
            // Reading layoutContainer and avatarView here forces their lazy lookups at
            // construction time, before both are handed to setClickListener with the adapter's
            // listener.
            setClickListener(listener, layoutContainer, avatarView)
        }

        private fun findLayoutContainer(): ViewGroup? {
            return itemView.findViewById<ViewGroup>(R.id.layoutItemConversation)
        }

        private fun findTimeView(): TextView? {
            return itemView.findViewById<TextView?>(R.id.tvTime)
        }

        private fun findUnreadView(): View? {
            return itemView.findViewById<View?>(R.id.vUnRead)
        }

        private fun findNameView(): TextView? {
            return itemView.findViewById<TextView?>(R.id.tvName)
        }

        private fun findContentView(): TextView? {
            return itemView.findViewById<TextView?>(R.id.tvContent)
        }

        private fun findAvatarView(): ImageView? {
            return itemView.findViewById<ImageView>(R.id.ivAvatar)
        }

        override fun bindPosition(position: Int, info: MuRecommendInfo?, adapter: RecommendNoticeAdapter) {
            super.bindPosition(position, info, adapter)
            // A null item leaves the recycled holder's views showing whatever the previous bind
            // put there.
            if (info != null) {
                // Requests the avatar at 50 by 50, with the framework launcher mipmap as the
                // fallback image.
                GlideImageLoader.displayResizedOrFallback(
                    adapter.payload,
                    info.avatarUrl,
                    avatarView,
                    50,
                    50,
                    false,
                    com.garvolio.framework.R.mipmap.ic_launcher
                )
                nameView?.setText(info.nickName)
                contentView?.setText(info.introduce)
                // A null pushTime becomes an empty string, so a recycled row does not keep an
                // earlier time.
                timeView?.text = (info.pushTime ?: "")
                // The unread dot shows only while isRead is false.
                unreadView?.visibility = if (info.isRead) View.GONE else View.VISIBLE
            }
        }

    }

    interface RecommendItemListener {
        fun onItemClick(position: Int, item: MuRecommendInfo?)

        fun onAvatarClick(position: Int, item: MuRecommendInfo?)
    }
}
