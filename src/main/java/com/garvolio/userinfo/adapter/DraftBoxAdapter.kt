/*
 * Binds PhotoItem entries to draft-box cells inflated through data binding. onCreateViewHolder
 * wraps each binding in a DraftViewHolder. onBindViewHolder then loads the item's url image,
 * forwards taps to the base adapter's itemClickListener and sets the selection mark from isSelect.
 */
package com.garvolio.userinfo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.userinfo.R
import com.garvolio.userinfo.databinding.MuaItemDraftBoxBinding
import model.PhotoItem

class DraftBoxAdapter(context: Context?) : MuaBaseAdapter<PhotoItem?>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: MuaItemDraftBoxBinding = DataBindingUtil.inflate<MuaItemDraftBoxBinding>(
                LayoutInflater.from(parent.context),
                R.layout.mua_item_draft_box, parent, false
        )
        return DraftViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as DraftViewHolder
        viewHolder.binding.executePendingBindings()
        val ivPhoto: ImageView = viewHolder.binding.ivPhoto
        GlideImageLoader.displayUrlWithFlag(context, data[position]?.url, ivPhoto)
        // The lambda keeps the bound position and reads data[position] only when the tap happens,
        // so it reports whatever item occupies that index at that moment.
        ivPhoto.setDebouncedClickListener {
            itemClickListener?.onItemClick(position, data[position])
        }
        // The mark is visible only when isSelect is true; false, null or a null item set it to
        // GONE, which also clears a mark left on a recycled cell.
        viewHolder.binding.ivChoice.setVisibility(if (data[position]?.isSelect == true) View.VISIBLE else View.GONE)
    }

    inner class DraftViewHolder(val binding: MuaItemDraftBoxBinding) : RecyclerView.ViewHolder(binding.getRoot())
}
