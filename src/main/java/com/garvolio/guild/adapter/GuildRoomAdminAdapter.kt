/*
 * Shows the room's managers with name, role label and avatar, and opens a user's profile through
 * UserRouter when their row is tapped. Styling is chosen by position: the first row gets the owner
 * background and dark text, and every later row gets the role background and white text. So the
 * order of the inherited data list decides which row looks like the owner. The role label is
 * hidden when the role string is null or empty. An empty list yields one emptyViewType row filled
 * from the admin empty-state string.
 */
package com.garvolio.guild.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ColorResourceHelper
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.ViewUtils
import com.garvolio.guild.R
import com.garvolio.guild.databinding.MuaItemGuildMemberBinding
import com.garvolio.guild.entity.MuaRoomManagerVo
import com.garvolio.provider.router.UserRouter

/**
 * 公会房间管理员适配器
 * 
 * 列表为空时显示空状态视图。
 */
class GuildRoomAdminAdapter(context: Context?) : MuaBaseAdapter<MuaRoomManagerVo>(context) {

    // 空状态视图类型
    private var emptyViewType = 0

    private val TAG = "MuaGuildRoomAdminAdapter"
    
    // 管理员列表视图类型
    private val memberViewType = 1

    /**
     * For an empty list the single row is typed emptyViewType. Otherwise every position is a
     * manager row.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            data.isEmpty() -> emptyViewType
            else -> memberViewType
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            emptyViewType -> {
                val emptyView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.mua_item_guild_empty, parent, false)
                // The empty row needs no holder fields because its bind step finds tv_guild_empty
                // by id.
                object : RecyclerView.ViewHolder(emptyView) {}
            }
            else -> {
                val binding = DataBindingUtil.inflate<MuaItemGuildMemberBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.mua_item_guild_member,
                    parent,
                    false
                )
                AdminMemberViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is AdminMemberViewHolder -> {
                viewHolder.binding.executePendingBindings()
                val bean = data[position]
                
                // 设置成员信息
                viewHolder.binding.tvGuildMemberName.text = bean.userName
                // 第一个成员使用公会长样式，其他使用管理员样式
                when (position) {
                    // Position 0 gets owner styling regardless of bean.role. With managers A, B
                    // and C, only A gets the owner background.
                    0 -> {
                        viewHolder.binding.tvGuildMemberRole.setBackgroundResource(R.drawable.mua_bg_item_member_owner)
                        viewHolder.binding.tvGuildMemberRole.setTextColor(ColorResourceHelper.getColor(com.garvolio.framework.R.color.color_13130F))
                    }
                    else -> {
                        viewHolder.binding.tvGuildMemberRole.setBackgroundResource(R.drawable.mua_bg_item_member_role)
                        viewHolder.binding.tvGuildMemberRole.setTextColor(ColorResourceHelper.getColor(com.garvolio.framework.R.color.white))
                    }
                }
                when {
                    // Both branches set visibility because a recycled holder may still be GONE
                    // from an earlier row that had no role.
                    bean.role.isNullOrEmpty() -> viewHolder.binding.tvGuildMemberRole.visibility = View.GONE
                    else -> viewHolder.binding.tvGuildMemberRole.visibility = View.VISIBLE
                }
                // The text is assigned even when the label was just hidden.
                viewHolder.binding.tvGuildMemberRole.text = bean.role
                
                // 设置头像
                GlideImageLoader.displayUrlWithOptions(
                    context, 
                    bean.avatar, 
                    viewHolder.binding.ivGuildMemberAvatar,
                    com.garvolio.framework.R.mipmap.ic_launcher,
                    com.garvolio.framework.R.mipmap.ic_launcher
                )
                
                // 设置点击事件
                ViewUtils.setDebouncedClickListener(viewHolder.binding.root) {
                    // position and bean are captured at bind time. Every tap is logged, but taps
                    // on rows with userId 0 or below stop here.
                    AppLogger.logInfo(TAG, "onItemClick position = $position, bean = $bean")
                    // 管理员成员点击行为：跳转到用户信息页面
                    if (bean.userId > 0) {
                        // The first argument is passed as null for every row.
                        UserRouter.INSTANCE.openUserInfo(null, bean.userId)
                    }
                }
            }
            else -> {
                // 空状态视图处理
                viewHolder.itemView.findViewById<TextView>(R.id.tv_guild_empty).text = 
                    StringUtils.getStringRes(com.garvolio.resource.R.string.guild_admin_msg_empty)
            }
        }
    }

    /**
     * Reports one row for an empty list so the empty-state view can appear, and data.size
     * otherwise.
     */
    override fun getItemCount(): Int {
        return when {
            data.isEmpty() -> 1
            else -> data.size
        }
    }
    
    /**
     * 管理员成员 ViewHolder 实现
     */
    inner class AdminMemberViewHolder(val binding: MuaItemGuildMemberBinding) : RecyclerView.ViewHolder(binding.root)
}
