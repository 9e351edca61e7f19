/*
 * Lists rooms, showing each room's title and an "ID <roomId>" line in one shared row layout. It
 * has no placeholder for empty data, so an empty list shows no rows. Taps go to itemClickListener
 * through a plain, non-debounced click listener.
 */
package com.garvolio.guild.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.guild.R
import com.garvolio.guild.databinding.MuaItemSignRoomListBinding
import com.garvolio.guild.entity.MuaGuildRoomVo

class SignRoomAdapter(context: Context?) : MuaBaseAdapter<MuaGuildRoomVo>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<MuaItemSignRoomListBinding>(
            LayoutInflater.from(parent.context),
            R.layout.mua_item_sign_room_list,
            parent,
            false
        )
        return SignRoomViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates SignRoomViewHolder.
        val roomViewHolder = holder as SignRoomViewHolder
        roomViewHolder.binding.executePendingBindings()
        val mdsRoomVo = data[position]
        // toString() turns whatever title holds into text.
        roomViewHolder.binding.tvSignRoomName.text = mdsRoomVo.title.toString()
        roomViewHolder.binding.tvSignRoomId.text = "ID ${mdsRoomVo.roomId}"

        // Unlike the other adapters, this uses a plain click listener, so quick repeated taps each
        // reach the listener; the position passed is the one from bind time.
        roomViewHolder.binding.root.setOnClickListener {
            itemClickListener?.onItemClick(position, mdsRoomVo)
        }
    }

    inner class SignRoomViewHolder(val binding: MuaItemSignRoomListBinding) :
        RecyclerView.ViewHolder(binding.root)
}
