/*
 * Lists online users, where the first row can instead be a "my room" entry. getItemViewType picks
 * TYPE_MY_ROOM for position 0 only when relationText equals SocialGoal.FRIEND.text, and
 * onCreateViewHolder inflates the matching layout. Both holder classes receive the adapter as
 * their click listener, so taps on their root views return to onClick, which resolves the entity
 * and calls listener. On bind, the adapter passes itself to bindPosition so the holders can read
 * relationText and payload.
 */
package com.garvolio.userinfo.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.provider.config.SocialGoal
import com.garvolio.userinfo.R
import com.garvolio.useronline.entity.MuaUserOnlineEntity

class OnlineUserAdapter(context: Context) : MuaBaseAdapter<MuaUserOnlineEntity>(context), View.OnClickListener {

    companion object {
        /**我的房间条目**/
        const val TYPE_MY_ROOM = 0

        /**在线用户条目**/
        const val TYPE_ONLINE_USER = 1
    }

    /**
     * Passed as the first argument to GlideImageLoader when an online-user row loads its avatar
     * and channel icon.
     */
    var payload: Any? = null

    var listener: OnUserClickListener? = null

    /**
     * Compared with SocialGoal.FRIEND.text, both to choose the first row's view type and to choose
     * the my-room row's left padding.
     */
    var relationText: String? = null

    /**
     * Finds the row through BaseViewHolder2.getPosition for the clicked view and stops if getItem
     * returns null there. The view id then tells which row type was tapped: cl_root is the
     * online-user root and ll_root is the my-room root.
     */
    override fun onClick(v: View?) {
        val position = BaseViewHolder2.getPosition(v)
        val muaUserOnlineEntity = getItem(position) ?: return
        when (v?.id) {
            // 点击整个item
            R.id.cl_root -> listener?.onItemClick(position, muaUserOnlineEntity)

            R.id.ll_root -> listener?.onRootClick(position, muaUserOnlineEntity)
        }
    }

    /**
     * Called only from onClick, which has already returned on a null entity, so the entity passed
     * here is non-null.
     */
    interface OnUserClickListener {
        /**点击在线用户条目**/
        fun onItemClick(position: Int, muaUserOnlineEntity: MuaUserOnlineEntity?)

        /**点击我的房间条目**/
        fun onRootClick(position: Int, muaUserOnlineEntity: MuaUserOnlineEntity?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_MY_ROOM) {
            val itemView = inflate2(R.layout.mua_item_my_room)
            MyRoomViewHolder(itemView, this)
        } else {
            val itemView = inflate2(R.layout.mua_item_user_online)
            OnlineUserViewHolder(itemView, this)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val muaFriendOnlineEntity = getItem(position)
        // Both holder classes created above extend BaseViewHolder2 with these type arguments, so
        // the cast holds for every holder this adapter creates.
        val viewHolder2: BaseViewHolder2<MuaUserOnlineEntity, OnlineUserAdapter> = holder as BaseViewHolder2<*, *> as BaseViewHolder2<MuaUserOnlineEntity, OnlineUserAdapter>
        viewHolder2.bindPosition(position, muaFriendOnlineEntity, this)
    }

    /**
     * 根据位置判断是什么view
     *
     * @param position 位置
     * @return 0 或 1
     */
    override fun getItemViewType(position: Int): Int {
        // For example, with relationText equal to the friend text, position 0 is TYPE_MY_ROOM and
        // positions 1 and up are TYPE_ONLINE_USER; with any other value, including null, every row
        // is an online user.
        return if (position == 0 && relationText == SocialGoal.FRIEND.text) {
            TYPE_MY_ROOM
        } else {
            TYPE_ONLINE_USER
        }
    }

    var hostContext: Context = context

    /**
     * 我的房间
     ***/
    internal class MyRoomViewHolder(itemView: View, listener: View.OnClickListener) : BaseViewHolder2<MuaUserOnlineEntity, OnlineUserAdapter>(itemView) {

        private val flRoot by lazy { findRootView(itemView) }

        init {
            // Reading flRoot here forces the lazy lookup of ll_root when the holder is
            // constructed.
            setClickListener(listener, flRoot)
        }

        override fun bindPosition(position: Int, t: MuaUserOnlineEntity?, payload: OnlineUserAdapter) {
            super.bindPosition(position, t, payload)
            // Padding is set only at position 0: the left inset is sw_17dp when relationText is
            // the friend text and sw_12dp otherwise, and the right inset is sw_14dp.
            if (position == 0) {
                var left: Int
                left = if (payload.relationText == SocialGoal.FRIEND.text) {
                    ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_17dp)
                } else {
                    ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_12dp)
                }
                flRoot?.setPadding(left, 0, ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_14dp), 0)
            }
        }

        companion object {

            private fun findRootView(view: View): View {
                return view.findViewById(R.id.ll_root)
            }
        }
    }

    /**
     * 在线用户
     ***/
    internal class OnlineUserViewHolder(itemView: View, listener: View.OnClickListener) : BaseViewHolder2<MuaUserOnlineEntity, OnlineUserAdapter>(itemView) {

        /**
         * Views are found lazily; the init block reads clRoot, so that lookup runs during
         * construction.
         */
        private val clRoot by lazy { findRootView(itemView) }
        private val vAvatarBg by lazy { findAvatarBgView(itemView) }
        private val ivAvatar by lazy { findAvatarView(itemView) }
        private val ivSex by lazy { findSexIcon(itemView) }
        private val ivState by lazy { findStateIcon(itemView) }
        private val tvState by lazy { findStateText(itemView) }

        init {
            setClickListener(listener, clRoot)
        }

        override fun bindPosition(position: Int, muaUserOnlineEntity: MuaUserOnlineEntity?, adapter: OnlineUserAdapter) {
            super.bindPosition(position, muaUserOnlineEntity, adapter)
            //第一项设置左边距
            val leftPadding = if (position == 0) {
                ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_11dp)
            } else {
                0
            }

            clRoot?.setPadding(leftPadding, 0, ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_14dp), 0)
            //加载头像
            GlideImageLoader.displayBitmapFull(adapter.payload, muaUserOnlineEntity?.avatar, ivAvatar, com.garvolio.framework.R.mipmap.ic_launcher, com.garvolio.framework.R.mipmap.ic_launcher)
            //加载头像背景 同步男女性别
            vAvatarBg?.setBackgroundResource(if (muaUserOnlineEntity?.isBoy == true) R.drawable.mua_bg_item_friend_online_boy else R.drawable.mua_bg_item_friend_online_girl)
            //设置性别icon
            ivSex?.setImageResource(if (muaUserOnlineEntity?.isBoy == true) com.garvolio.views.R.drawable.mua_icon_boy_light else com.garvolio.views.R.drawable.mua_icon_girl_light)
            //加载频道图标（如果有频道图标会显示）
            ivState?.visibility = if (muaUserOnlineEntity == null || TextUtils.isEmpty(muaUserOnlineEntity.channelIcon)) View.GONE else View.VISIBLE

            // ivState was just set to GONE for a null entity or an empty channelIcon; the load of
            // channelIcon is issued in either case.
            GlideImageLoader.displayUrlWithFlag(adapter.payload,
                    muaUserOnlineEntity?.channelIcon,
                    ivState
            )
            tvState?.setText(muaUserOnlineEntity?.statusDesc)
        }

        companion object {

            private fun findRootView(view: View): View {
                return view.findViewById(R.id.cl_root)
            }

            private fun findAvatarBgView(view: View): View {
                return view.findViewById(R.id.v_avatar_bg)
            }

            private fun findAvatarView(view: View): ImageView {
                return view.findViewById(R.id.riv_avatar)
            }

            private fun findSexIcon(view: View): ImageView {
                return view.findViewById(R.id.iv_sex)
            }

            private fun findStateIcon(view: View): ImageView {
                return view.findViewById(R.id.iv_state)
            }

            private fun findStateText(view: View): TextView {
                return view.findViewById(R.id.tv_state)
            }
        }
    }
}
