/*
 * Shows room channels as rows with a title and an image, and keeps exactly one row highlighted by
 * selectedPosition. Tapping another row moves the selection, rebinds every row so the old
 * highlight clears, and reports the tap through the base adapter's itemClickListener. The first
 * row gets a start margin and the last row an end margin.
 */
package com.garvolio.room.adpater

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.room.R
import com.garvolio.room.databinding.MuaItemRoomTypeBinding
import com.garvolio.useropera.model.MuaRoomChannelEntity

class RoomTypeAdapter(context: Context?) : MuaBaseAdapter<MuaRoomChannelEntity>(context) {
    /**
     * Passed unchanged to GlideImageLoader on every bind.
     */
    var requestManager: Any? = null

    inner class RoomTypeViewHolder(var binding: MuaItemRoomTypeBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * -1 means nothing is highlighted; a tap or setSelectedPosition changes it.
     */
    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val dataBinding =
            DataBindingUtil.inflate<MuaItemRoomTypeBinding>(inflater, R.layout.mua_item_room_type, parent, false)
        return RoomTypeViewHolder(dataBinding!!)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val vh = holder as RoomTypeViewHolder
        vh.binding.executePendingBindings()
        vh.binding.tvChannelName.setText(data[position]!!.title)
        GlideImageLoader
            .displayUrlPlain(requestManager, data[position]!!.image, vh.binding.ivTypeIcon)
        if (position == selectedPosition) {
            vh.binding.clRoomType.setBackgroundResource(R.drawable.mua_hotline_room_type)
        } else {
            vh.binding.clRoomType.setBackgroundResource(R.drawable.mua_hotline_room_type_unselect)
        }
        vh.binding.clRoomType.setOnClickListener { v: View? ->
            if (selectedPosition != position) {
                selectedPosition = position
                // A full refresh is used because both the previous and the new row need new
                // backgrounds.
                notifyDataSetChanged()
                itemClickListener?.onItemClick(position, data[position])
            }
        }

        val clRoomType = vh.binding.clRoomType
        val lp: ViewGroup.MarginLayoutParams = clRoomType.getLayoutParams() as ViewGroup.MarginLayoutParams
        // Margins are set on every bind so that reused holders lose old values. With a single
        // item, that row gets both the start and the end margin.
        lp.leftMargin =
            if (position == 0) ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_15dp) else 0
        lp.rightMargin =
            if (position == getItemCount() - 1) ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_15dp) else 0
    }

    /**
     * Sets the highlight from outside without calling itemClickListener.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }
}
