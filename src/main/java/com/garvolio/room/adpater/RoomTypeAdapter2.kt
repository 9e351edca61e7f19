/*
 * Renders MuaRoomChannelEntity titles as selectable rows. The row at selectedPosition is marked
 * selected and drawn bold in dark text, and every other row is drawn normal and white. Assigning
 * selectedPosition refreshes the list through notifyDataChanged. Taps are forwarded to
 * itemClickListener with the row's position and entity.
 */
package com.garvolio.room.adpater

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.useropera.model.MuaRoomChannelEntity
import com.garvolio.views.R
import com.garvolio.views.databinding.MuaItemRoomlistTypeBinding

class RoomTypeAdapter2 : MuaBaseAdapter<MuaRoomChannelEntity> {

    /**
     * Every assignment triggers a refresh, even with an unchanged value. A value outside the data
     * range leaves no row highlighted.
     */
    var selectedPosition = 0
        set(value) {
            field = value
            notifyDataChanged()
        }

    constructor(context: Context) : super(context) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: MuaItemRoomlistTypeBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.mua_item_roomlist_type,
            parent,
            false)
        return RoomTypeViewHolder(binding)
    }

    /**
     * Selection state, typeface and color are set explicitly in both branches because holders are
     * recycled. Otherwise a reused view would keep the previous row's bold, selected style.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var viewHolder = holder as RoomTypeViewHolder
        viewHolder.binding.executePendingBindings()
        viewHolder.binding.tvRoomType.text = data[position].title
        if (position == selectedPosition) {
            viewHolder.binding.tvRoomType.isSelected = true
            viewHolder.binding.tvRoomType.setTypeface(null, Typeface.BOLD)
            viewHolder.binding.tvRoomType.setTextColor(Color.parseColor("#13130F"))
        } else {
            viewHolder.binding.tvRoomType.isSelected = false
            viewHolder.binding.tvRoomType.setTypeface(null, Typeface.NORMAL);
            viewHolder.binding.tvRoomType.setTextColor(Color.parseColor("#FFFFFF"))
        }
        // The listener is replaced on each bind and captures the position bound at that time.
        // itemClickListener is read at tap time, so a tap is ignored while it is null.
        viewHolder.binding.tvRoomType.setDebouncedClickListener {
            if(itemClickListener != null) {
                itemClickListener!!.onItemClick(position, data[position])
            }
        }
        val layoutParams = viewHolder.binding.tvRoomType.layoutParams as ViewGroup.MarginLayoutParams // 强制转换为 MarginLayoutParams
        // 设置左边距，第一项为 11dp
        val leftMarginInPixels = ScreenUtils.dpToPx(if (position == 0) 11 else 0)
        // Every row gets an explicit margin, so a view recycled from position 0 drops back to 0
        // instead of keeping the extra left margin.
        layoutParams.leftMargin = leftMarginInPixels
    }

    inner class RoomTypeViewHolder(var binding: MuaItemRoomlistTypeBinding) : RecyclerView.ViewHolder(binding.root) {

    }

}
