/*
 * Renders room type tabs from MuaCommonTabEntity items, showing each tagName and styling one tab
 * as selected. Setting selectedPosition refreshes every row through the base class. Each bind then
 * compares its own position with selectedPosition and applies either bold dark text or normal
 * white text. Taps pass the position and entity to the base class's item click listener. The
 * adapter never changes selectedPosition on its own, so the caller must set it to move the
 * highlight.
 */
package com.garvolio.views.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.appChatRooms.entity.MuaCommonTabEntity
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.utils.dpToPx
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.views.R
import com.garvolio.views.databinding.MuaItemRoomlistTypeBinding

/**
 * 房间类型适配器
 */
class RoomTypeAdapter(context: Context) : MuaBaseAdapter<MuaCommonTabEntity>(context) {

    /**
     * 选中的位置
     */
    var selectedPosition: Int = 0
        set(value) {
            field = value
            // Every assignment refreshes all rows, even when the new value equals the old one.
            notifyDataChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<MuaItemRoomlistTypeBinding>(
            LayoutInflater.from(parent.context),
            R.layout.mua_item_roomlist_type,
            parent,
            false
        )
        return RoomTypeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as RoomTypeViewHolder
        holder.binding.executePendingBindings()

        // An out-of-range position returns early, leaving the reused holder's earlier text and
        // style in place.
        if (position < 0 || position >= data.size)
            return
        val item = data[position]
        holder.binding.tvRoomType.text = item.tagName
        // The selected flag, typeface and colour are each set in both branches, because holders
        // are reused across positions.
        if (position == selectedPosition) {
            holder.binding.tvRoomType.isSelected = true
            holder.binding.tvRoomType.setTypeface(null, Typeface.BOLD)
            holder.binding.tvRoomType.setTextColor(Color.parseColor("#13130F"))
        } else {
            holder.binding.tvRoomType.isSelected = false
            holder.binding.tvRoomType.setTypeface(null, Typeface.NORMAL)
            holder.binding.tvRoomType.setTextColor(Color.parseColor("#FFFFFF"))
        }
        // Taps report the position and item captured at this bind. After this, only the first tab
        // gets an 11 dp left margin, and every other tab is reset to 0.
        holder.binding.tvRoomType.setDebouncedClickListener {
            itemClickListener?.onItemClick(position, item)
        }
        (holder.binding.tvRoomType.layoutParams as ViewGroup.MarginLayoutParams).leftMargin =
            dpToPx(
                if (position == 0)
                    11
                else 0
            )
    }

    inner class RoomTypeViewHolder(var binding: MuaItemRoomlistTypeBinding) :
        RecyclerView.ViewHolder(binding.root)
}
