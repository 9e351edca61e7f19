/*
 * Lists hot games, each with an icon and a name. The adapter is itself the View.OnClickListener
 * that every ViewHolder registers on its row root. onClick maps the tapped view back to a position
 * through BaseViewHolder2.getPosition and hands that row's entity to listener. payload is
 * forwarded to GlideImageLoader for each icon load.
 */
package com.garvolio.room.adpater

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.games.entity.MuaHotGameEntity
import com.garvolio.room.R

class HotGameAdapter(
    context: Context?
) : MuaBaseAdapter<MuaHotGameEntity>(context), View.OnClickListener {

    var payload: Any? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int, item: MuaHotGameEntity)
    }

    class ViewHolder(itemView: View, listener: View.OnClickListener) :
        BaseViewHolder2<MuaHotGameEntity, HotGameAdapter>(itemView) {
        /**
         * Each view is looked up on first access, and rootView is touched in init, so it is
         * resolved as soon as the holder is built.
         */
        private val rootView: View by lazy {
            itemView.findViewById<View>(R.id.cl_root)
        }
        private val iconView: ImageView by lazy {
            itemView.findViewById<ImageView>(R.id.iv_game_icon)
        }
        private val nameView: TextView? by lazy {
            itemView.findViewById<TextView>(R.id.tv_game_name)
        }

        init {
            // One adapter instance serves as the click listener for every row.
            setClickListener(listener, rootView)
        }

        override fun bindPosition(
            position: Int,
            item: MuaHotGameEntity?,
            adapter: HotGameAdapter
        ) {
            super.bindPosition(position, item, adapter)
            GlideImageLoader.displayUrlPlain(adapter.payload, item?.icon, iconView)
            // nameView is nullable and written with a safe call, so when tv_game_name is not found
            // only the name is skipped.
            nameView?.text = item?.gameName
        }
    }

    var listener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(inflate2(R.layout.mua_item_game), this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bindPosition(position, getItem(position), this)
    }

    override fun onClick(v: View?) {
        val position = BaseViewHolder2.getPosition(v)
        // Returns without calling the listener when getItem gives null for the position.
        val item = getItem(position) ?: return
        // Only clicks on cl_root reach listener, and any other view id is ignored.
        when (v?.id) {
            R.id.cl_root -> {
                listener?.onItemClick(position, item)
            }
        }
    }
}
