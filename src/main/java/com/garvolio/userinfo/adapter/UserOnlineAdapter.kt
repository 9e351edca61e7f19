/*
 * Binds online-user entries to avatar items that overlap one another, with a background that
 * depends on gender. onCreateViewHolder inflates the folded item layout and turns off child
 * clipping on the parent. Each OnlineViewHolder passes the adapter to setClickListener together
 * with its root view. Clicks come back to onClick, which finds the row position from the view,
 * ignores null items and forwards only cl_root clicks to the OnlineItemListener. The adapter's tag
 * is handed to the image loader on every bind.
 */
package com.garvolio.userinfo.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.useronline.entity.MuaUserOnlineEntity
import com.garvolio.userinfo.R

class UserOnlineAdapter(context: Context) : MuaBaseAdapter<MuaUserOnlineEntity?>(context),
    View.OnClickListener {
    var context = context

    /**
     * Receives only root clicks, and only when the clicked row's item is non-null; when it is
     * null, clicks are dropped silently.
     */
    var listener: OnlineItemListener? = null
    /**
     * Handed unchanged as the first argument to GlideImageLoader.displayBitmapFull for every row.
     */
    var tag: Any? = null

    interface OnlineItemListener {
        fun onItemClick(position: Int, data: MuaUserOnlineEntity?)
    }

    override fun onClick(v: View?) {
        // The position is recovered from the clicked view by BaseViewHolder2 rather than captured
        // at bind time.
        val position = BaseViewHolder2.getPosition(v)
        val data = getItem(position)
        data?.run {
            when (v?.id) {
                R.id.cl_root -> {
                    listener?.onItemClick(position, data)
                }
                else -> {}
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Without this, the negative left margin set in bindPosition would let the parent cut off
        // the overlapping edge of each avatar.
        parent.clipChildren = false
        return OnlineViewHolder(inflate2(R.layout.mua_item_user_online_fold, parent), this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as OnlineViewHolder).bindPosition(position, getItem(position), this)
    }

    class OnlineViewHolder(itemView: View, listener: View.OnClickListener) :
        BaseViewHolder2<MuaUserOnlineEntity?, UserOnlineAdapter>(itemView) {
        /**
         * The JvmName is needed because the property's default getter would be named getRootView,
         * which clashes with the private function of that name.
         */
        @get:JvmName("rootViewLazy")
        private val rootView by lazy {
            itemView.findRootView()
        }

        @get:JvmName("avatarBgViewLazy")
        private val avatarBgView by lazy {
            itemView.findAvatarBgView()
        }

        @get:JvmName("avatarViewLazy")
        private val avatarView by lazy {
            itemView.findAvatarView()
        }

        init {
            (itemView as ViewGroup).clipChildren = false
            // Reading getRootView here resolves the lazy rootView at construction, so the click
            // listener is attached once per holder and not on every bind.
            setClickListener(listener, getRootView())
        }

        private fun View.findAvatarView(): ImageView {
            return findViewById(R.id.riv_avatar)
        }

        private fun View.findAvatarBgView(): View? {
            return findViewById(R.id.v_avatar_bg)
        }

        private fun View.findRootView(): View? {
            return findViewById(R.id.cl_root)
        }

        private fun getRootView(): View? {
            return rootView
        }

        private fun getAvatarView(): ImageView {
            return avatarView
        }


        private fun getAvatarBgView(): View? {
            return avatarBgView
        }

        override fun bindPosition(
            position: Int,
            data: MuaUserOnlineEntity?,
            adapter: UserOnlineAdapter,
        ) {
            // Example: position 0 gets margin 0, while position 3 gets dpToPx(-4), so it slides
            // 4dp under its left neighbour.
            super.bindPosition(position, data, adapter)
            // Every item after the first overlaps the previous one slightly
            getRootView()?.layoutParams.run {
                (this as ViewGroup.MarginLayoutParams).leftMargin =
                    ScreenUtils.dpToPx(if (position == 0) 0 else -4)
            }
            // The same launcher icon is passed for both of the last two image parameters.
            val defaultResId = com.garvolio.framework.R.mipmap.ic_launcher
            GlideImageLoader.displayBitmapFull(
                adapter.tag,
                data?.avatar,
                getAvatarView(),
                defaultResId,
                defaultResId
            )
            // A null item or a null isBoy falls to the girl background, because only an explicit
            // true selects the boy one.
            getAvatarBgView()?.setBackgroundResource(if (data?.isBoy == true) R.drawable.mua_bg_item_friend_online_boy else R.drawable.mua_bg_item_friend_online_girl)
        }
    }
}
