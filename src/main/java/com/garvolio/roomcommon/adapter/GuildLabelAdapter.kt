/*
 * Shows a list of image URLs, one guild label image per row. Rows are inflated through data
 * binding, and each bind loads the URL at its position into the row's image view via
 * GlideImageLoader, using whatever request context was last set on the adapter.
 */
package com.garvolio.roomcommon.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.roomcommon.R
import com.garvolio.roomcommon.databinding.MuaItemGuildLabelBinding

class GuildLabelAdapter(context: Context) :
    MuaBaseAdapter<String>(context) {
    /**
     * Passed as the first argument of every image load; set it before rows are bound, since
     * binding reads it at that moment.
     */
    private var requestContext: Any? = null

    fun getRequestContext(): Any? {
        return requestContext
    }

    fun setRequestContext(context: Any?) {
        requestContext = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<MuaItemGuildLabelBinding>(
            LayoutInflater.from(
                parent.context
            ), R.layout.mua_item_guild_label, parent, false
        )
        return GuildLabelViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as GuildLabelViewHolder
        // Flushes pending binding work before the image is loaded into the view.
        holder.binding.executePendingBindings()
        GlideImageLoader.displayUrlPlain(
            requestContext,
            data[position],
            holder.binding.ivGuildLabel
        )
    }

    inner class GuildLabelViewHolder(var binding: MuaItemGuildLabelBinding) :
        RecyclerView.ViewHolder(binding.root)
}
