/*
 * Displays a list of room messages as rows inflated through data binding from the cross-link list
 * layout. Each view holder keeps its binding, so binding code reaches the row's views directly.
 */
package com.garvolio.room.adpater

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.utils.setClickListener
import com.garvolio.muacommon.modeldo.MuaRoomMsg
import com.garvolio.room.R
import com.garvolio.room.databinding.MuaItemCrossLinkListBinding

class CrossLinkListAdapter(context: Context?) : MuaBaseAdapter<MuaRoomMsg>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<MuaItemCrossLinkListBinding>(LayoutInflater.from(parent.context),
            R.layout.mua_item_cross_link_list, parent, false)
        // The !! turns a null binding into an immediate NullPointerException here, rather than a
        // failure later inside the holder.
        return CrossLinkListViewHolder(binding!!)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CrossLinkListViewHolder
        // Pending bindings are flushed before the null check below, so this runs even for a null
        // entry.
        viewHolder.binding.executePendingBindings()
        // A null entry ends binding before any click handlers are attached.
        data[position] ?: return

        viewHolder.binding.tvCancelLink.setClickListener {
        }

        viewHolder.binding.tvLinkStatus.setClickListener {
        }

    }


    inner class CrossLinkListViewHolder(var binding: MuaItemCrossLinkListBinding) : RecyclerView.ViewHolder(binding.root)
}
