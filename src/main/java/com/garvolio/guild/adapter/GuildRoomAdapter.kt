/*
 * Lists guild rooms with cover, title and member count, plus one action button per row whose
 * visibility, label and callback depend on the mode field. setMode and setListener only store
 * values. The label is chosen when a row is bound, but the click handler reads mode when it runs.
 * So if setMode is called while rows are on screen, their clicks follow the new mode while their
 * labels keep the old one until the rows are rebound. An empty data list produces a single
 * emptyViewType row whose text is set in the else branch of onBindViewHolder.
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
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.ViewUtils
import com.garvolio.framework.view.makeVisible
import com.garvolio.framework.view.setGone
import com.garvolio.guild.R
import com.garvolio.guild.databinding.MuaItemGuildRoomBinding
import com.garvolio.guild.entity.MuaGuildRoomVo

/**
 * 公会房间列表适配器
 * 
 * 列表为空时显示空状态视图，按钮的文字与回调由当前模式决定。
 */
class GuildRoomAdapter(context: Context?) : MuaBaseAdapter<MuaGuildRoomVo>(context) {

    /**
     * Null until setListener is called. Clicks before then do nothing because of the safe calls.
     */
    private var listener: OnRoomActionListener? = null
    
    // 空状态视图类型
    private var emptyViewType = 0
    
    // 当前模式：0 显示加入按钮，非 0 显示查看按钮（为 1 时隐藏按钮）
    private var mode = 0
    
    // 房间列表视图类型
    private val roomViewType = 1
    
    /**
     * 设置房间操作监听器
     */
    fun setListener(listeners: OnRoomActionListener) {
        // Takes a non-null listener and replaces any earlier one.
        this.listener = listeners
    }
    
    /**
     * 设置模式
     * 
     * @param mode 0 为加入，非 0 为查看
     */
    fun setMode(mode: Int) {
        // Example: 0 shows the join label and calls onRoomJoin. 1 hides the button. 2 shows the
        // check label and calls onRoomCheck.
        this.mode = mode
    }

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
                object : RecyclerView.ViewHolder(emptyView) {}
            }
            else -> {
                val binding = DataBindingUtil.inflate<MuaItemGuildRoomBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.mua_item_guild_room,
                    parent,
                    false
                )
                RoomViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is RoomViewHolder -> {
                viewHolder.binding.executePendingBindings()
                val bean = data[position]
                
                // 设置房间信息
                GlideImageLoader.displayUrlWithOptions(
                    context, 
                    bean.thumb, 
                    viewHolder.binding.ivGuildRoomCover,
                    com.garvolio.framework.R.mipmap.ic_launcher,
                    com.garvolio.framework.R.mipmap.ic_launcher
                )
                viewHolder.binding.tvGuildRoomName.text = bean.title
                // roomNum fills the format placeholder of the guild_room_user_count resource
                // string.
                viewHolder.binding.tvGuildRoomDescription.text = String.format(
                    StringUtils.getStringRes(com.garvolio.resource.R.string.guild_room_user_count), 
                    bean.roomNum
                )
                
                // 设置按钮显示和功能
                if (mode == 1) {
                    // Only mode 1 hides the button. Every other value makes it visible again,
                    // which matters because holders are recycled between rows.
                    setGone(viewHolder.binding.tvGuildRoomCheck)
                } else {
                    makeVisible(viewHolder.binding.tvGuildRoomCheck)
                }
                // The label is join only for mode 0 and check for any other value. In mode 1 the
                // check text is set on a button that is hidden.
                viewHolder.binding.tvGuildRoomCheck.text = if (mode == 0) {
                    StringUtils.getStringRes(com.garvolio.resource.R.string.guild_room_join)
                } else {
                    StringUtils.getStringRes(com.garvolio.resource.R.string.guild_room_check)
                }
                viewHolder.binding.tvGuildRoomCheck.let { textView ->
                    // 按钮点击事件
                    ViewUtils.setDebouncedClickListener(textView) {
                        // mode is read here when the button is tapped, not when the row is bound,
                        // so a later setMode changes what an already bound button calls.
                        when (mode) {
                            0 -> listener?.onRoomJoin(position, bean)
                            else -> listener?.onRoomCheck(position, bean)
                        }
                    }
                }
            }
            else -> {
                // 空状态视图处理
                viewHolder.itemView.findViewById<TextView>(R.id.tv_guild_empty).text = 
                    StringUtils.getStringRes(com.garvolio.resource.R.string.guild_room_msg_empty)
            }
        }
    }

    override fun getItemCount(): Int {
        return when {
            // An empty list still reports one row so the empty-state view has a slot.
            // getItemViewType maps that row to emptyViewType, so data[position] is never
            // read while the list is empty.
            data.isEmpty() -> 1
            else -> data.size
        }
    }
    
    /**
     * ViewHolder 实现
     */
    inner class RoomViewHolder(val binding: MuaItemGuildRoomBinding) : RecyclerView.ViewHolder(binding.root)
    
    /**
     * 房间操作回调接口
     */
    interface OnRoomActionListener {
        /**
         * 模式为 0 时点击按钮的回调
         * 
         * @param position 位置
         * @param bean 房间信息
         */
        fun onRoomJoin(position: Int, bean: MuaGuildRoomVo)
        
        /**
         * 模式非 0 时点击按钮的回调
         * 
         * @param position 位置
         * @param bean 房间信息
         */
        fun onRoomCheck(position: Int, bean: MuaGuildRoomVo)
    }
}
