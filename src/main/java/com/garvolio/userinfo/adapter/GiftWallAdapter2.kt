/*
 * Renders each gift wall entity as a gift icon with a count, inflating the golden gift-wall item
 * layout for every row. Binding reads the entity at the position and shows its total, with a
 * missing entity or count read as 0. It then dims the icon when that total is not positive and
 * loads the gift icon URL into the same view.
 */
package com.garvolio.userinfo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.muacommon.model.MuaGiftWallEntity
import com.garvolio.userinfo.R

class GiftWallAdapter2(context: Context?) :
    MuaBaseAdapter<MuaGiftWallEntity?>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.mua_item_gift_wall_golden, parent, false)
        return GiftWallViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val entity = data[position]
        val viewHolder = holder as GiftWallViewHolder
        viewHolder.numberView?.text = (entity?.totalNum ?: 0).toString()
        // Example: totalNum 3 gives full opacity 1.0, while totalNum 0, a null count or a null
        // entity gives 0.21.
        viewHolder.iconView?.alpha = if((entity?.totalNum ?: 0) > 0) 1.0F else 0.21F
        GlideImageLoader.displayUrlWithFlag(context, entity?.gifticon, viewHolder.iconView)
    }

    /**
     * The three views are looked up once when the holder is created, so rebinding a recycled row
     * skips the tree search; each is null if the layout lacks that id.
     */
    inner class GiftWallViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rootLayout: ViewGroup? = itemView.findViewById(R.id.cl_root)
        var iconView: ImageView? = itemView.findViewById(R.id.iv_icon)
        var numberView: TextView? = itemView.findViewById(R.id.tv_number)
    }
}
