/*
 * Shows recharge levels as selectable rows of the mua_item_recharge_level layout, each with its
 * coin count and its price followed by MYR. The adapter keeps one selected index.
 * setSelectedPosition rebinds the old and new rows, and onBindViewHolder marks the container
 * selected only for the row at that index, so the highlight moves from one row to the other. Taps
 * go to the base adapter's itemClickListener with the position and bean.
 */
package com.garvolio.muareven.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.muareven.recharge.MuaRchargeBean
import com.garvolio.recharge.R
import com.garvolio.recharge.databinding.MuaItemRechargeLevelBinding

class RechargeLevelAdapter(context: Context?) : MuaBaseAdapter<MuaRchargeBean>(context) {

    /**
     * Starts at 0, so the first row is drawn as selected before any call to setSelectedPosition.
     */
    private var selectedPosition = 0

    /**
     * Rebinding just these two rows is enough because the selected flag in onBindViewHolder
     * depends only on this index.
     */
    fun setSelectedPosition(position: Int) {
        val oldPosition = selectedPosition
        selectedPosition = position
        notifyItemChanged(oldPosition)
        notifyItemChanged(selectedPosition)
    }

    inner class RechargeLevelViewHolder(var binding: MuaItemRechargeLevelBinding) : RecyclerView.ViewHolder(binding.root)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: MuaItemRechargeLevelBinding =
            DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.mua_item_recharge_level, parent, false)
        return RechargeLevelViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: RechargeLevelViewHolder = holder as RechargeLevelViewHolder
        viewHolder.binding.executePendingBindings()

        val data: MuaRchargeBean = data.get(position)

        viewHolder.binding.tvCoinAmount.text = data.coin.toString()
        // There is no space here: a money value that prints as 25 shows as "25MYR".
        viewHolder.binding.tvEqualAmount.text = data.money.toString() + "MYR"

        // For selectedPosition 2, only row 2 gets isSelected true and every other row is set back
        // to false, which recycled views need.
        viewHolder.binding.clLevelContainer.isSelected = position == selectedPosition

        viewHolder.binding.clLevelContainer.setDebouncedClickListener {
            itemClickListener?.onItemClick(position, data)
        }
    }
}
