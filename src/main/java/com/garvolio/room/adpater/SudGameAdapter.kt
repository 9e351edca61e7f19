/*
 * Lists hot games with an icon, a name and a played marker, and sends taps to listener. Rows are
 * inflated through data binding. Each bind loads the icon, sets the name, toggles the marker and
 * attaches a debounced click handler.
 */
package com.garvolio.room.adpater

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.makeVisible
import com.garvolio.framework.view.setGone
import com.garvolio.games.entity.MuaHotGameEntity
import com.garvolio.room.R
import com.garvolio.room.databinding.MuaItemSudGameBinding

class SudGameAdapter(context: Context?) : MuaBaseAdapter<MuaHotGameEntity>(context) {

    /**
     * Passed unchanged as the first argument of every icon load, so set it before rows are bound.
     */
    var payload: Any? = null
    var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int, entity: MuaHotGameEntity)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemBinding = DataBindingUtil.inflate<MuaItemSudGameBinding>(
            LayoutInflater.from(parent.context), R.layout.mua_item_sud_game, parent, false
        )
        return SudGameViewHolder(itemBinding!!)
    }

    inner class SudGameViewHolder constructor(var binding: MuaItemSudGameBinding) : RecyclerView.ViewHolder(binding.root) {

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SudGameViewHolder).binding.executePendingBindings()
        // A null item ends the bind here, before any view is touched.
        val entity = getItem(position) ?: return

        GlideImageLoader.displayUrlPlain(payload, entity.icon, holder.binding.ivGameIcon)
        holder.binding.tvGameName.text = entity.gameName

        if (entity.play) {
            //是否游玩
            makeVisible(holder.binding.ivGameOpenStateIcon)
        } else {
            setGone(holder.binding.ivGameOpenStateIcon)
        }

        // Taps within 1000 ms of each other are debounced. The listener is read at tap time, but
        // position and entity are the ones captured at this bind.
        holder.binding.clRoot.setDebouncedClickListener(1000L) { view ->
            listener?.onItemClick(position, entity)
        }
    }
}
