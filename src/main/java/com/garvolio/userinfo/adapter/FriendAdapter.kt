/*
 * Shows a list of friends as rows with an avatar, nickname, gender icon, signature and follow
 * button. One click handler serves the whole list: every view holder registers the adapter itself
 * on its clickable views, so taps come back to onClick. onClick looks up the row position and
 * entity, then passes them to the OnFriendClickListener callback that matches the tapped view's
 * id. The adapter's mode and tag fields are read again on every bind.
 */
package com.garvolio.userinfo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.usercenter.modelvo.MuaFriendEntity
import com.garvolio.userinfo.R

class FriendAdapter(var adapterContext: Context) : MuaBaseAdapter<MuaFriendEntity>(adapterContext), View.OnClickListener {
    /**
     * Passed as the first argument to GlideImageLoader when each avatar loads.
     */
    var tag: Any? = null
    /**
     * Only the value 3 is checked; it hides the follow button on every row bound afterwards.
     */
    var mode = 0

    /**
     * While this is null, taps are still received but nothing is dispatched.
     */
    var listener: OnFriendClickListener? = null

    interface OnFriendClickListener {
        fun onItemClick(position: Int, entity: MuaFriendEntity)
        fun onAvatarClick(position: Int, entity: MuaFriendEntity)
        fun onFollowClick(position: Int, entity: MuaFriendEntity)
    }

    /**
     * Gets the row through BaseViewHolder2.getPosition, then routes by view id. A tap on a view
     * whose id is not one of the three cases is ignored.
     */
    override fun onClick(view: View?) {
        val position = BaseViewHolder2.getPosition(view)
        // If there is no entity at that position, the tap is dropped before any callback runs.
        val entity = getItem(position) ?: return
        when (view?.id) {
            R.id.cl_root -> listener?.onItemClick(position, entity)
            R.id.riv_avatar -> listener?.onAvatarClick(position, entity)
            R.id.tv_follow -> listener?.onFollowClick(position, entity)
        }
    }

    /**
     * The adapter passes itself as the click listener, so every holder's clicks arrive in onClick.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R
                .layout.mua_item_friend, null)
        return FriendViewHolder(view, this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val viewHolder = holder as FriendViewHolder
        viewHolder.bindPosition(i, getItem(i), this)
    }

    class FriendViewHolder(itemView: View, listener: View.OnClickListener) :
        BaseViewHolder2<MuaFriendEntity, FriendAdapter>(itemView) {

        companion object {
            private fun findAvatar(view: View) =
                view.findViewById<ImageView>(R.id.riv_avatar)

            private fun findRoot(view: View) =
                view.findViewById<ViewGroup>(R.id.cl_root)

            private fun findNickName(view: View) =
                view.findViewById<TextView>(R.id.tv_nickName)

            private fun findFollow(view: View) =
                view.findViewById<TextView>(R.id.tv_follow)

            private fun findDesc(view: View) =
                view.findViewById<TextView>(R.id.tv_desc)
        }

        /**
         * These lazy views are resolved the first time init touches root, avatar and follow in
         * setClickListener.
         */
        val root: ViewGroup by lazy {findRoot(itemView)}
        val avatar: ImageView by lazy {findAvatar(itemView)}
        val nickName: TextView by lazy {findNickName(itemView)}
        val desc: TextView by lazy {findDesc(itemView)}
        val follow: TextView by lazy {findFollow(itemView)}

        init {
            setClickListener(listener, root, avatar, follow)
        }

        override fun bindPosition(position: Int, entity: MuaFriendEntity?, adapter: FriendAdapter) {
            super.bindPosition(position, entity, adapter)
            // mode 3 hides the follow button
            val isEditMode = adapter.mode == 3
            // A mutual follow also counts as followed, so both flags lead to the same button look.
            val isFollow = entity?.isFollow == true || entity?.isFollowEachOther == true
            // A null entity or a false isBoy both pick the girl icon.
            val genderDrawable = if (entity?.isBoy == true) {
                com.garvolio.views.R.drawable.mua_icon_boy
            } else {
                com.garvolio.views.R.drawable.mua_icon_girl
            }
            // Loads the avatar at 55 by 55 and shows the launcher mipmap as the fallback image.
            GlideImageLoader.displayResizedOrFallback(
                adapter.tag, entity?.userHead, avatar,
                55, 55, false, com.garvolio.framework.R.mipmap.ic_launcher)
            nickName.text = entity?.userName

            nickName.setCompoundDrawablesWithIntrinsicBounds(0,0,genderDrawable, 0)
            desc.text = entity?.signature

            // Visibility is set again on every bind, so a recycled row cannot keep an earlier
            // mode's state.
            follow.visibility = if (isEditMode) View.GONE else View.VISIBLE
            // Text, colour and background below all switch on isFollow, so they stay consistent
            // for each row.
            follow.text = follow.context.getString(if (isFollow) com.garvolio.resource.R.string.to_attentioned else com.garvolio.resource.R.string.follow)
            follow.setTextColor(follow.context.getColor(if (isFollow) com.garvolio.framework.R.color.color_40white else com.garvolio.framework.R.color.color_13130F))
            follow.setBackgroundResource(if (isFollow) R.drawable.mua_bg_friend_followed else R.drawable.mua_bg_friend_unfollow)
        }
    }
}
