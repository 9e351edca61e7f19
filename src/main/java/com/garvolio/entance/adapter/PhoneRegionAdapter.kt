/*
 * Lists SMS regions, each as a name and a dial code prefixed with "+", built with data binding.
 * Row taps are passed to the itemClickListener inherited from MuaBaseAdapter. A null item from
 * getItem skips the row's update entirely.
 */
package com.garvolio.entance.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basconfig.entity.MuaPhoneRegionEntity
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.entance.R
import com.garvolio.entance.databinding.MuaItemPhoneRegionBinding
import com.garvolio.framework.utils.setDebouncedClickListener

class PhoneRegionAdapter(context: Context?) : MuaBaseAdapter<MuaPhoneRegionEntity>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<MuaItemPhoneRegionBinding>(layoutInflater, R.layout.mua_item_phone_region, parent, false)
        return PhoneRegionViewHolder(binding!!)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as PhoneRegionViewHolder
        viewHolder.binding.executePendingBindings()
        val item = getItem(position)
        if (item != null) {
            viewHolder.binding.tvRegionName.text = item.smsRegionName
            // Example: a smsRegionCode of 86 is shown as "+86".
            viewHolder.binding.tvRegionNum.text = "+" + item.smsRegionCode
            // The tap reports the position and item captured when this row was bound, not a
            // position looked up at tap time. With a null listener the tap does nothing.
            viewHolder.binding.layoutRegion.setDebouncedClickListener {
                if (this@PhoneRegionAdapter.itemClickListener != null) {
                    this@PhoneRegionAdapter.itemClickListener!!.onItemClick(position, item)
                }
            }
        }
    }

    inner class PhoneRegionViewHolder(var binding: MuaItemPhoneRegionBinding) : RecyclerView.ViewHolder(binding.root)
}
