/*
 * Binds anchor tool cards (title, icon, subtitle, text and button label) from the adapter's data
 * list. Each card's send button gets a debounced click handler that reports the row's position and
 * entity to the single registered OnSendListener. The icon field is passed as the first argument
 * of every icon load, so set it before the rows bind.
 */
package com.garvolio.im.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.im.R
import com.garvolio.im.databinding.MuaItemAnchorToolBinding
import com.garvolio.im.model.MuaAnchorToolEntity

class MuaAnchorToolAdapter(context: Context) : MuaBaseAdapter<MuaAnchorToolEntity>(context) {
    private var sendListener: OnSendListener? = null
    /**
     * Handed unchanged to GlideImageLoader.displayUrlWithFlag for every row's icon.
     */
    var icon: Any? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<MuaItemAnchorToolBinding>(
            LayoutInflater.from(parent.context),
            R.layout.mua_item_anchor_tool, parent, false
        )
        return AnchorToolViewHolder(binding!!)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as AnchorToolViewHolder
        // Flushes pending data-binding work before the views are set directly below.
        viewHolder.binding.executePendingBindings()
        val entity = data[position]
        viewHolder.binding.tvToolsTitle.text = entity.title
        GlideImageLoader.displayUrlWithFlag(icon, entity.icon, viewHolder.binding.ivToolIcon)
        viewHolder.binding.tvTitleSub.text = entity.subTitle
        viewHolder.binding.tvTitleDesc.text = entity.text
        viewHolder.binding.tvToSend.text = entity.buttonText
        // The lambda captures this bind's position and entity, and each rebind replaces it. The
        // callback therefore reports the row as it was last bound.
        viewHolder.binding.tvToSend.setDebouncedClickListener {
            sendListener?.onSend(position, entity)
        }
    }

    inner class AnchorToolViewHolder(var binding: MuaItemAnchorToolBinding) :
        RecyclerView.ViewHolder(binding.root)

    interface OnSendListener {
        fun onSend(position: Int, entity: MuaAnchorToolEntity)
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    fun setOnSendListener(listener: OnSendListener) {
        sendListener = listener
    }
}
