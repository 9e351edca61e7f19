/*
 * Shows the list of kicked users, and each row binds its MuaKickEntity to the layout's viewModel
 * variable. setItems replaces the whole list and redraws every row. The delete button reports only
 * a position to OnDeleteListener, and the caller maps it back to its own list.
 */
package com.garvolio.roomcommon.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.framework.utils.ViewUtils
import com.garvolio.muacommon.modelvo.MuaKickEntity
import com.garvolio.roomcommon.R
import com.garvolio.roomcommon.databinding.MuaItemRoomKickManagerBinding

class KickManagerAdapter(private val context: Context) :
    RecyclerView.Adapter<KickManagerAdapter.KickManagerHolder>() {
    /**
     * It starts empty, so getItemCount is 0 until setItems is called.
     */
    private var items:List<MuaKickEntity> = mutableListOf()
    private var listener: OnDeleteListener?= null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KickManagerHolder {
        val binding = DataBindingUtil.inflate<MuaItemRoomKickManagerBinding>(
            LayoutInflater.from(context),
            R.layout.mua_item_room_kick_manager,
            parent,
            false
        )
        // This inflates with the adapter's own context rather than the parent's.
        return KickManagerHolder(binding!!)
    }

    override fun onBindViewHolder(holder: KickManagerHolder, position: Int) {
        holder.bind(items[position])
        // The listener is read when the click happens, so a setListener call made after binding
        // still takes effect. The position is the one captured at bind time.
        ViewUtils.setDebouncedClickListener(holder.binding.btnDelete) {
            listener?.onDelete(position)
        }
    }

    inner class KickManagerHolder(var binding: MuaItemRoomKickManagerBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // This runs once when the holder is created, before bind has set any viewModel.
            binding.executePendingBindings()
        }
        fun bind(entity: MuaKickEntity?) {
            binding.viewModel = entity
        }
    }

    fun setListener(listener: OnDeleteListener?) {
        this.listener = listener
    }

    fun setItems(data:List<MuaKickEntity>) {
        // The list is kept by reference and not copied.
        items = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    interface OnDeleteListener{
        fun onDelete(position: Int)
    }
}
