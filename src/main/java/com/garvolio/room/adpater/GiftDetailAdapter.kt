/*
 * Shows a list of image URLs, one receiver avatar per row, for a gift detail view. Rows are
 * inflated through data binding, and each bind loads the URL at that position into the row's
 * avatar with GlideImageLoader.displayUrlPlain. imageContext serves as the load context and must
 * be assigned by the host.
 */
package com.garvolio.room.adpater

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.room.R
import com.garvolio.room.databinding.MuaItemRoomGiftDetailBinding

class GiftDetailAdapter(context: Context) : MuaBaseAdapter<String?>(context) {

    var imageContext: Any? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<MuaItemRoomGiftDetailBinding>(
            LayoutInflater.from(parent.context),
            R.layout.mua_item_room_gift_detail,
            parent,
            false
        )
        return GiftDetailViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as GiftDetailViewHolder
        // Flushes pending data-binding work before the avatar is set by hand.
        viewHolder.binding.executePendingBindings()
        // There is no bounds or null check here: a position outside data throws, and a null URL is
        // passed straight to the loader.
        val imgUrl = data[position]
        GlideImageLoader.displayUrlPlain(
            imageContext,
            imgUrl,
            viewHolder.binding.ivReceiverAvatar
        )
    }

    inner class GiftDetailViewHolder(binding: MuaItemRoomGiftDetailBinding) :
        RecyclerView.ViewHolder(binding.root) {
        var binding: MuaItemRoomGiftDetailBinding

        init {
            this.binding = binding
        }
    }

}
