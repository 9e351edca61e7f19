/*
 * Shows country regions with an optional flag image and the area name, using data binding for the
 * row views. Row taps are reported through the itemClickListener inherited from MuaBaseAdapter.
 * Each bind fetches the item by position, and a null item skips every update below.
 */
package com.garvolio.entance.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basconfig.entity.MuaCountryRegionEntity
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.entance.R
import com.garvolio.entance.databinding.MuaItemCountryRegionBinding
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.setDebouncedClickListener

class CountryRegionAdapter(context: Context?) : MuaBaseAdapter<MuaCountryRegionEntity>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<MuaItemCountryRegionBinding>(layoutInflater, R.layout.mua_item_country_region, parent, false)
        return CountryRegionViewHolder(binding!!)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CountryRegionViewHolder
        // Any pending data-binding updates are applied now, before the views are set by hand
        // below.
        viewHolder.binding.executePendingBindings()
        val item = getItem(position)
        if (item != null) {
           // A null or empty icon hides the image view, so a recycled row does not keep showing
           // the flag of the row it held before.
           if (!TextUtils.isEmpty(item.icon)){
               GlideImageLoader.displayUrlWithFlag(context, item.icon, viewHolder.binding.ivCountry)
               viewHolder.binding.ivCountry.visibility = View.VISIBLE
           }else{
               viewHolder.binding.ivCountry.visibility = View.GONE
           }
            viewHolder.binding.tvRegionName.text = item.area
            // The count view is hidden for every row in this list.
            viewHolder.binding.tvRegionNum.visibility = View.GONE
            // The tap reports the position and item captured at this bind, not a position read at
            // tap time. With a null listener the tap does nothing.
            viewHolder.binding.layoutRegion.setDebouncedClickListener {
                if (this@CountryRegionAdapter.itemClickListener != null) {
                    this@CountryRegionAdapter.itemClickListener!!.onItemClick(position, item)
                }
            }
        }
    }

    inner class CountryRegionViewHolder(var binding: MuaItemCountryRegionBinding) : RecyclerView.ViewHolder(binding.root)
}
