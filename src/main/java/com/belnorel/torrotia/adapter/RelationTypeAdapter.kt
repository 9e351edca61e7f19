/*
 * Shows a row of relation type labels with one selected at a time, tracked by selectedPosition. A
 * tap reports the label to itemClickListener first and then moves the selection. Moving the
 * selection redraws every row through the property's setter.
 */
package com.belnorel.torrotia.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.utils.setDebouncedClickListener
import com.belnorel.torrotia.R
import com.belnorel.torrotia.databinding.MuaItemRelationTypeBinding

class RelationTypeAdapter(context: Context?) : MuaBaseAdapter<String>(context) {

    /**
     * Starts on the first label. Assigning any value, even the current one, calls
     * notifyDataSetChanged, so all rows rebind with the new highlight.
     */
    var selectedPosition = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<MuaItemRelationTypeBinding>(
            LayoutInflater.from(parent.context),
            R.layout.mua_item_relation_type,
            parent,
            false
        )
        return ViewHolder(binding!!)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        viewHolder.binding.executePendingBindings()
        val relationType = data[position]
        viewHolder.binding.tvRelationName.text = relationType
        
        // 设置选中样式
        if (position == selectedPosition) {
            // Both branches set isSelected and the text colour, so a reused view never keeps an
            // old highlight.
            viewHolder.binding.tvRelationName.isSelected = true
            viewHolder.binding.tvRelationName.setTextColor(Color.parseColor("#13130F"))
        } else {
            viewHolder.binding.tvRelationName.isSelected = false
            viewHolder.binding.tvRelationName.setTextColor(Color.parseColor("#FFFFFF"))
        }
        
        viewHolder.binding.tvRelationName.setDebouncedClickListener {
            // The listener runs before selectedPosition changes, so during the callback
            // selectedPosition still holds the previous choice.
            itemClickListener?.onItemClick(position, relationType)
            selectedPosition = position
        }
    }

    inner class ViewHolder(val binding: MuaItemRelationTypeBinding) : RecyclerView.ViewHolder(binding.root)
}
