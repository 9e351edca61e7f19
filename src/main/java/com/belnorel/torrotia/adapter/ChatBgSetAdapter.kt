/*
 * Shows a list of chat backgrounds. Entries with a positive iconId appear as image rows, the rest
 * as a plain none row, and an empty list shows a single placeholder row. getItemViewType picks the
 * row kind, onCreateViewHolder inflates the matching layout, and onBindViewHolder draws the
 * selection mark and wires the clicks. Selection is shared through each item's dressFlag and the
 * mDressedId field. Binding copies a flagged item's iconId into mDressedId. A click moves the flag
 * to the tapped item, redraws the old and new rows, then reports the item to itemClickListener.
 */
package com.belnorel.torrotia.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.backpack.entity.MuaBackDataVos
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.makeVisible
import com.garvolio.framework.view.setGone
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.belnorel.torrotia.R
import com.belnorel.torrotia.databinding.MuaItemChatBgNoneBinding
import com.belnorel.torrotia.databinding.MuaItemChatBgSetBinding

class ChatBgSetAdapter(context: Context?) :
    MuaBaseAdapter<MuaBackDataVos>(context) {
    private val TAG = "MuaChatBgSetAdapter"

    /**
     * Holds the iconId of the worn background and starts at 0. It is overwritten whenever a
     * flagged row is bound or a row is clicked, so it follows the last flagged row drawn.
     */
    private var mDressedId: Long = 0
    private var TYPE_NONE = 0
    private val TYPE_SET = 1


    /**
     * Kind 0 gets the none layout and kind 1 the image layout. Any other kind, which is the empty
     * type 2, gets a bare placeholder holder with no binding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_NONE) {
            return NoneViewHolder(
                DataBindingUtil.inflate<MuaItemChatBgNoneBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.mua_item_chat_bg_none,
                    parent,
                    false
                )!!
            )
        } else if (viewType == TYPE_SET) {
            return SetViewHolder(
                DataBindingUtil.inflate<MuaItemChatBgSetBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.mua_item_chat_bg_set,
                    parent,
                    false
                )!!
            )
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(com.garvolio.views.R.layout.mua_layout_empty_holder, parent, false)
            return object : RecyclerView.ViewHolder(view) {

            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NoneViewHolder) {
            holder.binding.executePendingBindings()
            val dataVos = data[position]
            if (dataVos.dressFlag) {
                mDressedId = dataVos.iconId
                holder.binding.ivSelected.makeVisible()
            } else {
                holder.binding.ivSelected.setGone()
            }
            holder.binding.root.run { setDebouncedClickListener {
                AppLogger.logInfo(TAG, "onClick: $position, mDressedId:$mDressedId")
                // Tapping the row whose iconId equals mDressedId does nothing: no flag changes, no
                // redraw and no callback.
                if (dataVos.iconId == mDressedId) return@setDebouncedClickListener
                // Here the previous wearer is found by matching mDressedId, while the image row
                // below finds it by dressFlag. A result of -1 means nothing matched, and then only
                // the tapped row is redrawn.
                var preSelectedPos = data.indexOfFirst { it.iconId == mDressedId }
                val preSelectedData = data.find { it.iconId == mDressedId }
                preSelectedData?.dressFlag = false
                dataVos.dressFlag = true
                mDressedId = dataVos.iconId
                dataVos.iconUrl = null

                if (preSelectedPos != -1) {
                    notifyItemChanged(preSelectedPos)
                }
                notifyItemChanged(position)
                itemClickListener?.onItemClick(position, dataVos)
            } }
        } else if (holder is SetViewHolder){
            holder.binding.executePendingBindings()
            val dataVos = data[position]
            GlideImageLoader.displayUrlPlain(context,dataVos.iconUrl, holder.binding.rivBg)
            if (dataVos.dressFlag) {
                mDressedId = dataVos.iconId
                holder.binding.ivSelected.makeVisible()
            } else {
                holder.binding.ivSelected.setGone()
            }
            holder.binding.root.setOnClickListener {
                AppLogger.logInfo(TAG, "onClick: $position, mDressedId:$mDressedId bean:$dataVos")
                if (dataVos.iconId == mDressedId) return@setOnClickListener
                // Example: tapping iconId 7 while iconId 3 at position 2 is flagged clears
                // position 2's flag and sets mDressedId to 7. notifyItemChanged then runs for
                // position 2 and the tapped position, so both rebind with the new ivSelected
                // state.
                var preSelectedPos = data.indexOfFirst { it.dressFlag }
                val preSelectedData = data.find { it.dressFlag }
                preSelectedData?.dressFlag = false
                dataVos.dressFlag = true
                mDressedId = dataVos.iconId
                if (preSelectedPos != -1) {
                    notifyItemChanged(preSelectedPos)
                }
                notifyItemChanged(position)
                itemClickListener?.onItemClick(position, dataVos)
            }
        }else {
            // The placeholder row only needs to be made visible; it has no data to bind.
            holder.itemView.visibility = View.VISIBLE
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The empty check runs first because data[position] cannot be read on an empty list. After
        // that, iconId 5 gives TYPE_SET, while iconId 0 or a negative value gives TYPE_NONE.
        if (data.isEmpty()){ // 空数据
            return emptyType
        } else if (data[position].iconId > 0) { // 自定义背景
            return TYPE_SET
        } else { // 默认背景
            return TYPE_NONE
        }
    }

    override fun getItemCount(): Int {
        // Reports one row when the list is empty, so the placeholder kind from getItemViewType
        // gets drawn.
        if (data.isEmpty()) return 1
        return data.size
    }


    inner class SetViewHolder(val binding: MuaItemChatBgSetBinding) : RecyclerView.ViewHolder(binding.root)
    inner class NoneViewHolder(val binding: MuaItemChatBgNoneBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * The value 2 keeps the placeholder kind apart from TYPE_NONE (0) and TYPE_SET (1).
         */
        val emptyType = 2
    }
}
