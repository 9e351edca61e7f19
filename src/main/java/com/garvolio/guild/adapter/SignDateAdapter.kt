/*
 * Lists contract durations as choices where only one can be selected at a time. Each item's
 * selectState marks the choice, with 1 meaning selected. selectedPosition remembers which index
 * was marked last. Binding turns selectState into the view's selected state. A tap clears the old
 * item, marks the tapped one, rebinds both rows and then calls itemClickListener.
 */
package com.garvolio.guild.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.guild.R
import com.garvolio.guild.databinding.MuaItemSignDateBinding
import com.garvolio.guild.entity.MuaContractRuleEntity

class SignDateAdapter(context: Context?) : MuaBaseAdapter<MuaContractRuleEntity>(context) {
    /**
     * -1 means nothing has been chosen yet; the indices check in the click handler then skips the
     * clearing step.
     */
    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<MuaItemSignDateBinding>(
            LayoutInflater.from(parent.context),
            R.layout.mua_item_sign_date,
            parent,
            false
        )
        return SignDateViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates SignDateViewHolder.
        val dateViewHolder = holder as SignDateViewHolder
        dateViewHolder.binding.executePendingBindings()

        val contractRule = data[position]

        // Number and unit are joined with no separator between them.
        dateViewHolder.binding.tvSignDate1.text = "${contractRule.contractNum}${contractRule.contractUnit}"
        dateViewHolder.binding.tvSignDate1.isSelected = contractRule.selectState == 1

        dateViewHolder.binding.tvSignDate1.setDebouncedClickListener {
            // Single selection: clear the previous item, then mark this one
            if (selectedPosition in data.indices && data[selectedPosition].selectState == 1) {
                data[selectedPosition].selectState = 0
                notifyItemChanged(selectedPosition)
            }

            // Reads the holder's position at tap time rather than the position captured at bind
            // time. For example, if 0 was selected and row 2 is tapped, item 0 becomes 0 and row 0
            // is rebound, then selectedPosition becomes 2 and row 2 is marked.
            selectedPosition = holder.getBindingAdapterPosition()
            data[selectedPosition].selectState = 1
            notifyItemChanged(selectedPosition)

            itemClickListener?.onItemClick(position, contractRule)
        }
    }

    inner class SignDateViewHolder(val binding: MuaItemSignDateBinding) :
        RecyclerView.ViewHolder(binding.root)
}
