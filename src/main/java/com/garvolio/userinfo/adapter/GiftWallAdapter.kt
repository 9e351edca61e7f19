/*
 * Shows gift icons in a grid-like list and reports taps on an icon. The adapter is the only click
 * listener: each GiftViewHolder registers it on its icon, and onClick turns the tapped view back
 * into a position and entity before calling OnGiftClickListener. Binding loads the gift's icon URL
 * into the holder's image.
 */
package com.garvolio.userinfo.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.muacommon.model.MuaGiftWallEntity
import com.garvolio.userinfo.R

class GiftWallAdapter(context: Context?) : MuaBaseAdapter<MuaGiftWallEntity>(context),
    View.OnClickListener {
    /**
     * Stored here to go with image loads; the holder passes a tag to GlideImageLoader.
     */
    var tag: Any? = null

    fun interface OnGiftClickListener {
        fun onItemClick(position: Int, entity: MuaGiftWallEntity?)
    }

    var listener: OnGiftClickListener? = null

    /**
     * Only a non-null entity reaches the listener, even though the callback accepts null.
     */
    override fun onClick(view: View?) {
        val position = BaseViewHolder2.getPosition(view)
        val entity = getItem(position)
        entity?.let { listener?.onItemClick(position, it) }
    }

    /**
     * The adapter passes itself as listener so icon taps come back to onClick.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        GiftViewHolder(this.inflate2(R.layout.mua_item_gift_wall), this)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as GiftViewHolder).bindPosition(position, this.getItem(position), this)
    }

    inner class GiftViewHolder(itemView: View, listener: View.OnClickListener) :
        BaseViewHolder2<MuaGiftWallEntity, GiftWallAdapter>(itemView) {

        private val icon by lazy { findIcon() }

        init {
            // Only the icon is clickable, and reading it here resolves the lazy lookup at
            // construction.
            setClickListener(listener, icon)
        }

        private fun findIcon(): ImageView {
            return findViewById<ImageView>(R.id.iv_gift_icon) as ImageView
        }

        override fun bindPosition(
            position: Int,
            entity: MuaGiftWallEntity?,
            adapter: GiftWallAdapter
        ) {
            super.bindPosition(position, entity, adapter)
            // Called on every bind, so a recycled holder's image is replaced with the current
            // gifticon.
            GlideImageLoader.displayUrlPlain(tag, entity?.gifticon, icon)
        }
    }
}
