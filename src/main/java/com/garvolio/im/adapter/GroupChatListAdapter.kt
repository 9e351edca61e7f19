/*
 * Draws each group entry with one of two data-bound layouts chosen by isHasJoin. The layout id is
 * the view type, and onCreateViewHolder maps it back to the matching binding and holder. A joined
 * group shows its latest message, time and unread badge. Any other group shows its description,
 * full state and tags. Both kinds report a tap through itemClickListener with the position and the
 * entity.
 */
package com.garvolio.im.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.appChatRooms.entity.MuaGroupChatListEntity
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.setClickListener
import com.garvolio.im.R
import com.garvolio.im.databinding.MuaItemGroupChatJoinedBinding
import com.garvolio.im.databinding.MuaItemGroupChatUnjoinBinding

/**
 * The group chats of one tab: a group the user is in shows its latest message, time and unread
 * count; one the user is not in shows its tags and whether it can be joined (not when full).
 */
class GroupChatListAdapter(context: Context) : MuaBaseAdapter<MuaGroupChatListEntity>(context) {

    override fun getItemViewType(position: Int): Int {
        // Using the layout id as the type keeps this choice and the inflation in
        // onCreateViewHolder in step.
        return if (data[position].isHasJoin) R.layout.mua_item_group_chat_joined else R.layout.mua_item_group_chat_unjoin
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any type other than the joined layout gets the unjoined holder.
        return if (viewType == R.layout.mua_item_group_chat_joined) {
            JoinedViewHolder(DataBindingUtil.inflate(inflater, viewType, parent, false))
        } else {
            UnjoinViewHolder(DataBindingUtil.inflate(inflater, viewType, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val entity = data[position]
        if (holder is JoinedViewHolder) {
            val binding = holder.binding
            // The thumbnail is used when present, otherwise the full cover, and the same holds for
            // unjoined rows.
            GlideImageLoader.displayUrlPlain(context, entity.coverThumbnail ?: entity.coverImage, binding.ivGroupAvatar)
            binding.tvGroupName.text = entity.roomName
            binding.tvGroupMsg.text = entity.latestMsg
            binding.tvGroupTime.text = entity.latestTime
            // The badge hides at zero or below. Counts over 99 read 99+: 150 shows 99+, 7 shows 7.
            binding.tvUnreadCount.isVisible = entity.unreadCount > 0
            binding.tvUnreadCount.text = if (entity.unreadCount > 99) "99+" else entity.unreadCount.toString()
            binding.root.setClickListener { itemClickListener?.onItemClick(position, entity) }
        } else if (holder is UnjoinViewHolder) {
            val binding = holder.binding
            GlideImageLoader.displayUrlPlain(context, entity.coverThumbnail ?: entity.coverImage, binding.ivGroupAvatar)
            binding.tvGroupName.text = entity.roomName
            binding.tvGroupMsg.text = entity.description
            binding.tvGroupStatus.setText(
                if (entity.isHasFull) com.garvolio.resource.R.string.group_status_full else com.garvolio.resource.R.string.group_status_no_full
            )
            // Cleared first because a reused holder keeps the tag views of an earlier group. A
            // null tabList leaves the container empty.
            binding.flexTagContainer.removeAllViews()
            entity.tabList?.forEach { tag ->
                binding.flexTagContainer.addView(TextView(context).apply { text = tag })
            }
            binding.root.setClickListener { itemClickListener?.onItemClick(position, entity) }
        }
    }

    class JoinedViewHolder(val binding: MuaItemGroupChatJoinedBinding) : RecyclerView.ViewHolder(binding.root)

    class UnjoinViewHolder(val binding: MuaItemGroupChatUnjoinBinding) : RecyclerView.ViewHolder(binding.root)
}
