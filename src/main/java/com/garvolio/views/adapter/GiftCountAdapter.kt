/*
 * Shows a list of MuaGiftSendLevel entries, one row each, with the gift count as a number and its
 * text description. onCreateViewHolder inflates the row layout through data binding and wraps it
 * in GiftCountViewHolder. onBindViewHolder fills both text views from data at that position and
 * forwards a tap to itemClickListener.
 */
package com.garvolio.views.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.giftnobility.entity.MuaGiftSendLevel
import com.garvolio.views.R
import com.garvolio.views.databinding.MuaItemLiveGiftCountBinding

/**
 * 直播间的礼物个数Adapter
 */
class GiftCountAdapter(context: Context?) : MuaBaseAdapter<MuaGiftSendLevel>(context) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: ViewDataBinding =
            DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.mua_item_live_gift_count, parent, false)
        // DataBindingUtil returns a plain ViewDataBinding, so this cast only holds while the
        // layout keeps producing MuaItemLiveGiftCountBinding; any other binding class throws
        // ClassCastException here.
        return GiftCountViewHolder(binding as MuaItemLiveGiftCountBinding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as GiftCountViewHolder
        holder.binding.executePendingBindings()
        holder.binding.tvGiftNum.text = data[position].numberOfGifts.toString()
        holder.binding.tvGiftContent.text = data[position].numberDescription
        // Each bind sets a new listener capturing this position, so a reused holder reports the
        // row it shows now.
        holder.binding.root.setDebouncedClickListener {
            itemClickListener?.onItemClick(position, data[position])
        }
    }




    inner class GiftCountViewHolder(var binding: MuaItemLiveGiftCountBinding) : RecyclerView.ViewHolder(binding.root)

}
