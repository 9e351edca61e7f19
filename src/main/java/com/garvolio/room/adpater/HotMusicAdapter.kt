/*
 * Shows a list of music entries, each with an add button and a try-listen toggle, or one
 * placeholder row when the list is empty. A full bind sets the name, author and both icons and
 * attaches the click handlers. A partial bind keyed by the "add" or "tryListener" payload redraws
 * only one icon. selectedPosition remembers which row last started try-listen, so starting another
 * row resets the old row's listenerState to 0 before marking the new one 1. setAdded and
 * setTryListening let outside code update a row, matched by id, and trigger the matching partial
 * redraw.
 */
package com.garvolio.room.adpater

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.utils.setClickListener
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.music.entity.MuaAppMusicDTO
import com.garvolio.room.databinding.MuaItemHotMusicBinding
import com.garvolio.views.R

class HotMusicAdapter(context: Context?) : MuaBaseAdapter<MuaAppMusicDTO>(context) {
    companion object {
        /**
         * VIEW_TYPE_EMPTY is returned whenever data is empty; VIEW_TYPE_ITEM is returned
         * otherwise.
         */
        private const val VIEW_TYPE_EMPTY = 0
        private const val VIEW_TYPE_ITEM = 1
    }

    /**
     * Stays null until setListener is called; every callback goes through ?. so taps before then
     * only change local state.
     */
    private var listener: OnMusicActionListener? = null

    interface OnMusicActionListener {
        /**
         * open is true when try-listen is being switched on and false when it is being switched
         * off.
         */
        fun onTryListen(music: MuaAppMusicDTO, open: Boolean)
        fun onAdd(music: MuaAppMusicDTO)
    }

    fun setListener(listener: OnMusicActionListener) {
        this.listener = listener
    }

    inner class HotMusicViewHolder(var binding: MuaItemHotMusicBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * -1 means no row has been tapped for try-listen; the try-listen click handler sets it to the
     * tapped position.
     */
    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The placeholder uses a plain layout from the views module and a holder with no binding,
        // which is why onBindViewHolder skips it.
        return if (viewType == VIEW_TYPE_EMPTY) {
            val inflater = LayoutInflater.from(parent.context)
            val emptyBinding: View = inflater.inflate(
                R.layout.mua_recycler_bag_default_layout,
                parent,
                false
            )
            object : RecyclerView.ViewHolder(emptyBinding) {
                // 空视图不需要 binding
            }
        } else {
            val inflater = LayoutInflater.from(parent.context)
            val dataBinding = DataBindingUtil.inflate<MuaItemHotMusicBinding>(
                inflater,
                com.garvolio.room.R.layout.mua_item_hot_music,
                parent,
                false
            )
            // DataBindingUtil.inflate has a nullable return type, so the result is asserted
            // non-null here.
            HotMusicViewHolder(dataBinding!!)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is HotMusicViewHolder) {
            (holder).binding.executePendingBindings()
            val dto = data[position]
            if (dto != null) {
                holder.binding.tvMusicName.setText(dto.name)
                holder.binding.tvAuthor.setText(dto.author)
                // An added value of 0 shows the not-added icon and any other value shows the added
                // icon; a non-zero listenerState shows the pause icon.
                if (dto.added == 0) {
                    holder.binding.ivMusicAdd.setImageResource(com.garvolio.room.R.drawable.mua_music_state_not_add)
                } else {
                    holder.binding.ivMusicAdd.setImageResource(com.garvolio.room.R.drawable.mua_music_state_add)
                }
                if (dto.listenerState != 0) {
                    holder.binding.ivTryListen.setImageResource(com.garvolio.room.R.drawable.mua_room_music_pause)
                } else {
                    holder.binding.ivTryListen.setImageResource(com.garvolio.room.R.drawable.mua_music_try_listen)
                }
                // Taps are debounced by 2000 ms, and onAdd fires only while added is not 1. The
                // icon itself changes only when setAdded is later called.
                holder.binding.ivMusicAdd.setDebouncedClickListener(2000) { view ->
                    if (dto.added != 1) {
                        listener?.onAdd(dto)
                    }
                }
                // Example: with row 2 selected, a tap on row 5 sets row 2 to 0 and redraws it,
                // sets row 5 to 1, reports onTryListen(dto, true) and stores 5. A second tap on
                // row 5 flips it from 1 to 0 and reports false.
                holder.binding.ivTryListen.setClickListener { view ->
                    if (selectedPosition == position) {
                        // 切换当前项的试听状态
                        val newState = if (dto.listenerState == 0) 1 else 0
                        data[position].listenerState = newState
                        notifyItemChanged(position, "tryListener")
                        listener?.onTryListen(dto, newState != 0)
                    } else {
                        // 取消之前的选中项
                        val oldPosition = selectedPosition
                        val size = data.size
                        // The range check skips -1 and any old position past the end of a list
                        // that has since shrunk.
                        if (oldPosition in 0..<size) {
                            data[oldPosition].listenerState = 0
                            notifyItemChanged(oldPosition, "tryListener")
                        }
                        // 设置当前项为选中状态
                        data[position].listenerState = 1
                        notifyItemChanged(position, "tryListener")
                        listener?.onTryListen(dto, true)
                    }
                    // 更新选中位置
                    selectedPosition = position
                }
            }
        }
    }

    fun setAdded(music: MuaAppMusicDTO, added: Int) {
        // Rows are matched by id rather than by reference, and a music entry with no matching row
        // is ignored.
        val position = data.indexOfFirst { it.id == music.id }
        if (position != -1) {
            data[position].added = added
            notifyItemChanged(position, "add")
        }
    }

    /**
     * Changes only the row's state and icon; selectedPosition keeps its value.
     */
    fun setTryListening(music: MuaAppMusicDTO, open: Boolean) {
        val position = data.indexOfFirst { it.id == music.id }
        if (position != -1) {
            data[position].listenerState = if (open) 1 else 0
            notifyItemChanged(position, "tryListener")
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        // An empty payload list falls back to the full bind. Otherwise only the first payload is
        // read, and a value other than "add" or "tryListener" leaves the row as it is.
        if (!payloads.isEmpty()) {
            val dto = data[position]
            if (dto != null) {
                if (payloads[0] == "add") {
                    if (dto.added == 0) {
                        (holder as HotMusicViewHolder).binding.ivMusicAdd
                            .setImageResource(com.garvolio.room.R.drawable.mua_music_state_not_add)
                    } else {
                        (holder as HotMusicViewHolder).binding.ivMusicAdd
                            .setImageResource(com.garvolio.room.R.drawable.mua_music_state_add)
                    }
                } else if (payloads[0] == "tryListener") {
                    if (dto.listenerState != 0) {
                        (holder as HotMusicViewHolder).binding.ivTryListen
                            .setImageResource(com.garvolio.room.R.drawable.mua_room_music_pause)
                    } else {
                        (holder as HotMusicViewHolder).binding.ivTryListen
                            .setImageResource(com.garvolio.room.R.drawable.mua_music_try_listen)
                    }
                }
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The type depends only on whether data is empty, not on the position.
        return if (data.isEmpty()) {
            VIEW_TYPE_EMPTY
        } else {
            VIEW_TYPE_ITEM
        }
    }

    override fun getItemCount(): Int {
        // A count of 1 for an empty list makes room for the single placeholder row.
        return if (data.isEmpty()) {
            1
        } else {
            data.size
        }
    }
}
