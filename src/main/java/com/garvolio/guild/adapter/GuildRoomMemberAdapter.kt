/*
 * Shows room members by reusing the room item layout. The title holds the user name, the
 * description holds "ID " plus the userId, the cover image holds the avatar, and the action button
 * is hidden. Tapping a row opens that user's profile through UserRouter when the userId is
 * positive. When the inherited data list is empty, the adapter reports one emptyViewType row
 * inflated from the empty layout. Its bind step only makes the row visible and does not change its
 * text.
 */
package com.garvolio.guild.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ViewUtils
import com.garvolio.guild.R
import com.garvolio.guild.databinding.MuaItemGuildRoomBinding
import com.garvolio.guild.entity.MuaRoomMemberVo
import com.garvolio.provider.router.UserRouter

/**
 * 公会房间成员列表适配器
 * 
 * 复用房间条目布局展示成员信息，列表为空时显示空状态视图。
 */
class GuildRoomMemberAdapter(context: Context?) : MuaBaseAdapter<MuaRoomMemberVo>(context) {

    // 空状态视图类型
    private var emptyViewType = 0

    private val TAG = "MuaGuildRoomMemberAdapter"
    
    // 房间成员视图类型
    private val roomViewType = 1

    /**
     * An empty list gives its single row emptyViewType. Otherwise every position is a member row
     * bound through RoomMemberViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            data.isEmpty() -> emptyViewType
            else -> roomViewType
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            emptyViewType -> {
                val emptyView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.mua_item_guild_empty, parent, false)
                // The anonymous holder falls to the else branch of onBindViewHolder because it is
                // not a RoomMemberViewHolder.
                object : RecyclerView.ViewHolder(emptyView) {}
            }
            else -> {
                val binding = DataBindingUtil.inflate<MuaItemGuildRoomBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.mua_item_guild_room,
                    parent,
                    false
                )
                RoomMemberViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is RoomMemberViewHolder -> {
                viewHolder.binding.executePendingBindings()
                val bean = data[position]
                
                // 设置成员信息（复用房间布局展示用户信息）
                viewHolder.binding.tvGuildRoomName.text = bean.userName
                // Example: a userId of 1024 shows as "ID 1024". The text is built inline rather
                // than from a string resource.
                viewHolder.binding.tvGuildRoomDescription.text = "ID ${bean.userId}"
                
                // 隐藏操作按钮
                viewHolder.binding.tvGuildRoomCheck.visibility = View.GONE
                
                // 设置用户头像
                GlideImageLoader.displayUrlWithOptions(
                    context, 
                    bean.avatar, 
                    viewHolder.binding.ivGuildRoomCover,
                    com.garvolio.framework.R.mipmap.ic_launcher,
                    com.garvolio.framework.R.mipmap.ic_launcher
                )
                
                // 设置点击事件
                ViewUtils.setDebouncedClickListener(viewHolder.binding.root) {
                    // Every tap is logged with the position and bean captured at bind time. Only a
                    // positive userId goes on to openUserInfo.
                    AppLogger.logInfo(TAG, "onItemClick position = $position, bean = $bean")
                    // 房间成员点击行为：跳转到用户信息页面
                    if (bean.userId > 0) {
                        UserRouter.INSTANCE.openUserInfo(null, bean.userId)
                    }
                }
            }
            else -> {
                // 空状态视图处理
                viewHolder.itemView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns 1 when data is empty so the empty-state row has a slot, and data.size otherwise.
     */
    override fun getItemCount(): Int {
        return when {
            data.isEmpty() -> 1
            else -> data.size
        }
    }
    
    /**
     * 房间成员 ViewHolder 实现
     */
    inner class RoomMemberViewHolder(val binding: MuaItemGuildRoomBinding) : RecyclerView.ViewHolder(binding.root)
}
