/*
 * Binds a list of MuaRchargeBean recharge levels into rows of the mua_item_dialog_recharge_level
 * layout, showing each level's coin count and its price prefixed with MYR. Rows come from the base
 * adapter's data list. Taps go to the base adapter's itemClickListener with the row position and
 * bean, and a single selected index is kept and updated through setSelectedPosition.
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
import com.garvolio.recharge.databinding.MuaItemDialogRechargeLevelBinding

class DialogRechargeLevelAdapter(context: Context?) : MuaBaseAdapter<MuaRchargeBean>(context) {

    /**
     * Index of the chosen row, starting at the first row.
     */
    private var selectedPosition = 0

    /**
     * Stores the new index and notifies both the previous and the new row so each rebinds; when
     * both are the same row it is notified twice.
     */
    fun setSelectedPosition(position: Int) {
        val oldPosition = selectedPosition
        selectedPosition = position
        notifyItemChanged(oldPosition)
        notifyItemChanged(selectedPosition)
    }

    inner class DialogRechargeLevelViewHolder(var binding: MuaItemDialogRechargeLevelBinding) :
        RecyclerView.ViewHolder(binding.root)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: MuaItemDialogRechargeLevelBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.mua_item_dialog_recharge_level,
                parent,
                false
            )
        return DialogRechargeLevelViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: DialogRechargeLevelViewHolder = holder as DialogRechargeLevelViewHolder
        // Flushes pending data-binding updates on the row before the texts are set by hand below.
        viewHolder.binding.executePendingBindings()

        val data: MuaRchargeBean = data.get(position)

        viewHolder.binding.tvCoinAmount.text = data.coin.toString()
        // A money value that prints as 25 shows as "MYR 25", with a space after the currency.
        viewHolder.binding.tvEqualAmount.text = "MYR " + data.money.toString()

        // Clicks are debounced, and the listener call is null-safe, so taps do nothing until
        // itemClickListener is set.
        viewHolder.binding.clLevelContainer.setDebouncedClickListener {
            itemClickListener?.onItemClick(position, data)
        }
    }
}
