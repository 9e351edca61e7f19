/*
 * Shows room managers in a data-bound list and reports taps on a row's delete button by position.
 * The owner sets the list with setData, which swaps the stored reference and redraws every row. It
 * also registers an OnItemDeleteListener, which receives the position of the tapped row.
 */
package com.garvolio.roomcommon.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.roomcommon.R
import com.garvolio.roomcommon.databinding.MuaItemLiveAdminListBinding
import com.garvolio.useropera.model.MuaRoomManagerEntity

class LiveAdminListAdapter(private val mContext: Context) :
    RecyclerView.Adapter<LiveAdminListAdapter.AdminViewHolder>() {

    private var data: List<MuaRoomManagerEntity> = ArrayList()
    private var deleteListener: OnItemDeleteListener? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AdminViewHolder {
        val binding: MuaItemLiveAdminListBinding = DataBindingUtil.inflate(
            LayoutInflater.from(mContext),
            R.layout.mua_item_live_admin_list,
            parent,
            false
        )
        return AdminViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: AdminViewHolder,
        position: Int
    ) {
        holder.setEntity(data[position])
        // The handler captures the position given at bind time and dereferences deleteListener
        // with !!. setDeleteListener must therefore be called with a non-null listener before any
        // delete button is tapped.
        holder.binding.btnDelete.setOnClickListener { v: View? ->
            deleteListener!!.onDelete(position)
        }
    }

    fun setDeleteListener(listener: OnItemDeleteListener?) {
        deleteListener = listener
    }

    fun setData(data: List<MuaRoomManagerEntity>) {
        // Keeps the passed list itself rather than a copy. notifyDataSetChanged rebinds every row,
        // so each delete handler picks up its current position.
        this.data = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class AdminViewHolder(binding: MuaItemLiveAdminListBinding) :
        RecyclerView.ViewHolder(binding.getRoot()) {
        var binding: MuaItemLiveAdminListBinding

        init {
            this.binding = binding
            binding.executePendingBindings()
        }

        fun setEntity(entity: MuaRoomManagerEntity?) {
            // Assigns the layout's viewModel variable, and the row's views update from the entity
            // through data binding.
            binding.viewModel = entity
        }
    }

    interface OnItemDeleteListener {
        fun onDelete(position: Int)
    }
}
