/*
 * Shows a read-only list of room members from the inherited data list, with one empty-state row
 * when the list is empty. getItemCount and getItemViewType handle the empty case together: they
 * report one row typed emptyViewType, so onCreateViewHolder inflates the empty layout and
 * onBindViewHolder sets its text without reading data. Otherwise each row uses the member layout
 * and shows the name, a styled role label and the avatar. A row tap reaches the inherited
 * itemClickListener only when the member's userId is positive.
 */
package com.garvolio.guild.adapter

import android.content.Context
import android.view.LayoutInflater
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
import app.guild.GuildRoleNames
import com.garvolio.guild.R
import com.garvolio.guild.databinding.MuaItemGuildMemberBinding
import com.garvolio.guild.entity.MuaRoomMemberVo

/**
 * 公会成员只读预览列表适配器
 */
class GuildMemberPreviewAdapter(context: Context?) : MuaBaseAdapter<MuaRoomMemberVo>(context) {

    private var emptyViewType = 0

    private val TAG = "MuaGuildMemberPreviewAdapter"

    private val memberViewType = 1

    /**
     * The type depends only on whether the list is empty, not on the position, so member rows and
     * the empty row never appear together.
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
                // An anonymous holder is enough because this row is only handled by the else
                // branch of onBindViewHolder, which finds its TextView by id.
                object : RecyclerView.ViewHolder(emptyView) {}
            }

            else -> {
                val binding = DataBindingUtil.inflate<MuaItemGuildMemberBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.mua_item_guild_member,
                    parent,
                    false
                )
                PreviewMemberViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is PreviewMemberViewHolder -> {
                viewHolder.binding.executePendingBindings()
                val bean = data[position]

                viewHolder.binding.tvGuildMemberName.text = bean.userName
                viewHolder.binding.tvGuildMemberRole.apply {
                    // Role value 3 gets the owner background with dark text. Every other value,
                    // including unknown ones, gets the role background with white text. Both
                    // branches set the background and the color, so a recycled holder never keeps
                    // the previous row's style.
                    if (bean.role == 3) {
                        setBackgroundResource(R.drawable.mua_bg_item_member_owner)
                        setTextColor(ColorResourceHelper.getColor(com.garvolio.framework.R.color.color_13130F))
                    } else {
                        setBackgroundResource(R.drawable.mua_bg_item_member_role)
                        setTextColor(ColorResourceHelper.getColor(com.garvolio.framework.R.color.white))
                    }
                    text = GuildRoleNames.INSTANCE.getRoleName(bean.role)
                }

                GlideImageLoader.displayUrlWithOptions(
                    context,
                    bean.avatar,
                    viewHolder.binding.ivGuildMemberAvatar,
                    com.garvolio.framework.R.mipmap.ic_launcher,
                    com.garvolio.framework.R.mipmap.ic_launcher
                )

                ViewUtils.setDebouncedClickListener(viewHolder.binding.root) {
                    AppLogger.logInfo(TAG, "onItemClick position = $position, bean = $bean")
                    // The lambda captures position and bean from this bind call. A userId of 0 or
                    // below is logged but not passed to the listener.
                    if (bean.userId > 0) {
                        itemClickListener?.onItemClick(position, bean)
                    }
                }
            }

            else -> {
                viewHolder.itemView.findViewById<TextView>(R.id.tv_guild_empty).text =
                    StringUtils.getStringRes(com.garvolio.resource.R.string.guild_member_no_data)
            }
        }
    }

    /**
     * Returns 1 for an empty list so the empty-state row has a slot. With three members it returns
     * 3.
     */
    override fun getItemCount(): Int {
        return when {
            data.isEmpty() -> 1
            else -> data.size
        }
    }

    inner class PreviewMemberViewHolder(val binding: MuaItemGuildMemberBinding) :
        RecyclerView.ViewHolder(binding.root)

}
