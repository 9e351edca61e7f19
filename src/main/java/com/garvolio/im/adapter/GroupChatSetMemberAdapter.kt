/*
 * Lists group chat members with their avatar, name and a role badge, using one layout for every
 * row. The holder casts each item to Member. The group owner's badge reads as group leader with
 * the owner background, and any other non-member role reads as admin with the administrator
 * background. The badge is hidden for plain members. The adapter passes itself to each holder as
 * the click listener.
 */
package com.garvolio.im.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.StringUtils
import com.garvolio.im.R
import com.garvolio.im.model.MuaGroupChatMemberEntity

class GroupChatSetMemberAdapter(context: Context?) : MuaBaseAdapter<Any>(context), View.OnClickListener {

    override fun onClick(view: View?) {
        val position = BaseViewHolder2.getPosition(view)
        getItem(position)
    }

    /**
     * The viewType is ignored because every row uses the same set-member layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        SetMemberViewHolder(inflate2(R.layout.mua_item_group_chat_set_member, parent), this)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as SetMemberViewHolder
        viewHolder.bindPosition(position,getItem(position),this)
    }

    /**
     * The views are looked up lazily through delegated properties, so each findViewById runs once
     * on first use.
     */
    class SetMemberViewHolder(itemView: View,listener: View.OnClickListener) : BaseViewHolder2<Any, GroupChatSetMemberAdapter>(itemView) {
        private val avatar = lazy { itemView.findViewById<ImageView>(R.id.ivAvatar)}
        private val userName = lazy { itemView.findViewById<TextView>(R.id.tvUserName) }
        private val role = lazy { itemView.findViewById<TextView>(R.id.tvRole) }

        private val avatarView by avatar
        private val roleView by role
        private val userNameView by userName

        override fun bindPosition(position: Int, item: Any?, adapter: GroupChatSetMemberAdapter) {
            super.bindPosition(position, item, adapter)
            (item as MuaGroupChatMemberEntity.Member?)?.let { member ->
                GlideImageLoader.displayUrlSimple(adapter.context,member.avatar,avatarView)
                userNameView?.text = member.username
                // Example: for an owner, isMember is false, so the badge shows the leader text on
                // the owner background; for a plain member it is hidden regardless of the text
                // set.
                roleView?.apply {
                    text = StringUtils.getStringRes(if (member.isGroupOwner()) com.garvolio.resource.R.string.group_leader else com.garvolio.resource.R.string.admin)
                    // Because this hides the badge for plain members, the admin text is only ever
                    // seen on non-owner, non-member rows.
                    isVisible = !member.isMember()
                    setBackgroundResource(if (member.isGroupOwner()) R.drawable.mua_bg_chat_room_set_role_group_owner else R.drawable.mua_bg_chat_room_set_role_administrator)
                }
            }
        }
    }
}
