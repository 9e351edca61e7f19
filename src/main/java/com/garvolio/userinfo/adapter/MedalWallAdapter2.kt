/*
 * Shows a list of medal icons, one per item, by loading each item's medalLogo URL into the iv_icon
 * view of the golden medal layout.
 */
package com.garvolio.userinfo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.medal.entify.MuaMedalWallItemEntity
import com.garvolio.userinfo.R

class MedalWallAdapter2(context: Context?) :
    MuaBaseAdapter<MuaMedalWallItemEntity>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.mua_item_medal_wall_golden, parent, false)
        return MedalViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        // Loads with no Context argument, and item?.medalLogo hands the loader whatever URL the
        // item holds, including null.
        GlideImageLoader.displayUrlPlain(null, item?.medalLogo, (holder as MedalViewHolder).iconView)
    }


    inner class MedalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder, so binding does not repeat findViewById.
         */
        var iconView: ImageView? = itemView.findViewById(R.id.iv_icon)

    }
}
