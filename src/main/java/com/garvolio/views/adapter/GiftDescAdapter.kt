/*
 * Shows a row of gift icons, one per URL string in the inherited data list. onCreateViewHolder
 * inflates a data-bound item layout, and onBindViewHolder loads the URL at that position into the
 * icon view through GlideImageLoader, with the launcher icon as both placeholder and error image.
 * setData passes the list to the base class, then refreshes only when the list is non-empty.
 */
package com.garvolio.views.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.R
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.views.R as ViewsR
import com.garvolio.views.databinding.MuaItemGiftDescBinding

/**
 * 礼物描述的图标适配器
 */
class GiftDescAdapter(context: Context?) : MuaBaseAdapter<String>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<MuaItemGiftDescBinding>(
            LayoutInflater.from(parent.context),
            ViewsR.layout.mua_item_gift_desc, parent, false
        )
        return GiftDescViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder here only ever returns GiftDescViewHolder.
        holder as GiftDescViewHolder
        // Runs pending binding updates right away rather than waiting for the next frame.
        holder.binding.executePendingBindings()
        GlideImageLoader.displayUrlSizedFlag(
            context,
            data[position],
            holder.binding.ivGiftIcon,
            R.mipmap.ic_launcher,
            R.mipmap.ic_launcher,
            false
        )
    }

    inner class GiftDescViewHolder(var binding: MuaItemGiftDescBinding) :
        RecyclerView.ViewHolder(binding.root)


    override fun setData(list: MutableList<String>) {
        super.setData(list)
        /**
         * An empty list skips this refresh, so clearing the icons depends only on what
         * super.setData does.
         */
        if (data.size > 0) notifyDataChanged()
    }
}
