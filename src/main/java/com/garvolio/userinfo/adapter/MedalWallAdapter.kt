/*
 * Shows medal logos in a list and reports taps on a medal. Each MedalViewHolder registers the
 * adapter as the click listener on its icon. onClick maps the tapped view back to a position and
 * entity and forwards them to OnMedalClickListener. Binding loads the medal's logo URL using the
 * adapter's tag.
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
import com.garvolio.medal.entify.MuaMedalWallItemEntity
import com.garvolio.userinfo.R

class MedalWallAdapter(context: Context?) : MuaBaseAdapter<MuaMedalWallItemEntity>(context),
    View.OnClickListener {
    /**
     * Read by each holder during bind and passed to GlideImageLoader with the logo load.
     */
    var tag: Any? = null

    fun interface OnMedalClickListener {
        fun onItemClick(position: Int, entity: MuaMedalWallItemEntity?)
    }

    var listener: OnMedalClickListener? = null

    /**
     * If getItem finds no entity, nothing is forwarded; otherwise the listener gets a non-null
     * item.
     */
    override fun onClick(view: View?) {
        val position = BaseViewHolder2.getPosition(view)
        val entity = getItem(position)
        entity?.let { listener?.onItemClick(position, it) }
    }

    /**
     * Every holder receives this adapter as its listener, which routes all taps through onClick.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        MedalViewHolder(this.inflate2(R.layout.mua_item_medal_wall), this)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MedalViewHolder).bindPosition(position, this.getItem(position), this)
    }

    inner class MedalViewHolder(itemView: View, listener: View.OnClickListener) :
        BaseViewHolder2<MuaMedalWallItemEntity, MedalWallAdapter>(itemView) {

        private val icon by lazy { findIcon() }

        init {
            // Registers the listener only on the icon; this also forces the lazy icon lookup at
            // creation time.
            setClickListener(listener, icon)
        }

        private fun findIcon(): ImageView {
            return findViewById<ImageView>(R.id.iv_medal_icon) as ImageView
        }

        override fun bindPosition(
            position: Int,
            entity: MuaMedalWallItemEntity?,
            adapter: MedalWallAdapter
        ) {
            super.bindPosition(position, entity, adapter)
            // Reads tag from the adapter argument on each bind, so a tag changed later applies to
            // the rows bound after the change.
            GlideImageLoader.displayUrlPlain(adapter.tag, entity?.medalLogo, icon)
        }
    }
}
