/*
 * Shows one cell per emoji reaction on a broadcast: the emoji image looked up from its content,
 * the reaction count and a background. Two fields decide the background. With selectionMode on,
 * only the item at selectedPosition is highlighted; with it off, items whose comment flag is true
 * get the chosen background. setSelectedPosition triggers notifyDataChanged, but setSelectionMode
 * only stores the flag, so a mode change shows only once items are rebound. Clicks go to the
 * inherited itemClickListener, with a debounce that depends on the mode.
 */
package com.garvolio.radio.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.utils.EmojiTable
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.makeVisible
import com.garvolio.radio.R
import com.garvolio.radio.databinding.MuaItemRadioEmotionBinding
import com.garvolio.radio.entity.MuaBroadcastEmojiReplyUserVo

class EmojiAdapter(context: Context?) : MuaBaseAdapter<MuaBroadcastEmojiReplyUserVo>(context) {

    /**
     * Off by default, so vo.comment drives the background until selection mode is enabled.
     */
    private var selectionMode = false
    /**
     * Starts at 0, so in selection mode the first item is highlighted until another position is
     * set.
     */
    private var selectedPosition = 0

    inner class EmojiViewHolder(val binding: MuaItemRadioEmotionBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<MuaItemRadioEmotionBinding>(
            LayoutInflater.from(parent.context),
            R.layout.mua_item_radio_emotion,
            parent,
            false
        )
        return EmojiViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as EmojiViewHolder
        val binding = viewHolder.binding
        binding.executePendingBindings()

        val vo = getItem(position)
        if (vo != null) {
            // 根据 emojiContent 查找对应的表情资源
            val resourceId = EmojiTable.lookupEmojiResource(vo.emojiContent ?: "")
            // A null emojiContent is looked up as an empty string, and any lookup that finds
            // nothing falls back to the launcher icon.
            if (resourceId != null) {
                binding.ivRadioEmotion.setImageResource(resourceId)
            } else {
                // 如果查找不到，使用默认图片
                binding.ivRadioEmotion.setImageResource(com.garvolio.framework.R.mipmap.ic_launcher)
            }

            // 显示表情数量
            binding.tvRadioEmotionCount.makeVisible()
            binding.tvRadioEmotionCount.text = vo.num.toString()

            // 设置选中/未选中背景
            if (selectionMode) {
                // Example: with selectionMode on and selectedPosition 2, only the item at position
                // 2 gets the selected background, whatever its comment flag.
                if (position == selectedPosition) {
                    binding.muaItemRadioEmotion.setBackgroundResource(R.drawable.mua_bg_radio_selected_emotion)
                } else {
                    binding.muaItemRadioEmotion.setBackgroundResource(R.drawable.mua_bg_radio_emotion)
                }
            } else {
                // Outside selection mode, vo.comment alone picks the chosen or the plain
                // background.
                if (vo.comment) {
                    binding.muaItemRadioEmotion.setBackgroundResource(R.drawable.mua_bg_radio_emotion_choiced)
                } else {
                    binding.muaItemRadioEmotion.setBackgroundResource(R.drawable.mua_bg_radio_emotion)
                }
            }
        }

        // Selection taps are debounced for 300 ms, other taps for 1000 ms.
        val debounceInterval = if (selectionMode) 300L else 1000L
        // The listener is replaced on every bind and captures this bind's position; vo is passed
        // on even when getItem returned null.
        binding.root.setDebouncedClickListener(debounceInterval) {
            itemClickListener?.onItemClick(position, vo)
        }
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // A full refresh redraws both the old and the new selected item.
        notifyDataChanged()
    }

    fun setSelectionMode(enabled: Boolean) {
        // Nothing is refreshed here; cells keep their old background until they are bound again.
        selectionMode = enabled
    }
}
