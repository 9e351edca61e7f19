/*
 * Shows an emoji grid whose content depends on `mode`: default emoji keys drawn from local
 * resources, mike emoji entities loaded by URL, or custom emoji entities with an "add" tile.
 * getItemViewType derives the holder type from `mode`, and in custom mode also from the item's
 * isAdd flag. onCreateViewHolder inflates the matching layout, and onBindViewHolder casts both the
 * holder and the data item to match that type. Every holder uses the adapter itself as its click
 * listener, and the mike and custom holders use it for long clicks too. onClick and onLongClick
 * recover the position from the view and forward the item to EmojiItemListener. itemHeight is
 * applied only when a holder is created, and isEditMode only when it is bound.
 */
package com.garvolio.im.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.audioroomcontroller.entity.MuaEmojiEntity
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.emoji.entity.MuaCustomEmojiEntity
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.EmojiTable
import com.garvolio.im.R

class EmojiAdapter2(context: Context?) : MuaBaseAdapter<Any>(context), View.OnClickListener, View.OnLongClickListener {

    /**
     * mike:mike麦位表情，自定义表情：custom,默认：def
     */
    var mode: Int = 0
    /**
     * Receives every click callback; while it is null, clicks are silently dropped.
     */
    var listener: EmojiItemListener? = null
    /**
     * Read only when a custom emoji item is bound, so toggling it takes effect only after the
     * items are rebound.
     */
    var isEditMode = false
    /**
     * Passed to the image loader only for gif URLs; non-gif images load through the adapter
     * context instead.
     */
    var host: Any? = null

    /**
     * Time of the last click in mike or custom mode, used for the 500 ms debounce below.
     */
    private var lastClickTime = 0L

    /**
     * 默认表情item高度
     */
    var itemHeight: Int = -1


    //根据key点击事件
    override fun onClick(v: View?) {
        // One listener instance serves all holders, so the position must be read back from the
        // clicked view.
        val position = BaseViewHolder2.getPosition(v)
        val item = getItem(position) ?: return
        // The string "<" marks the delete key and is checked before any mode logic, so it works in
        // every mode.
        if ("<" == item) {//点击删除键
            listener?.onDeleteClick(mode)
        } else if (mode == TYPE_MIKE_EMOJI || mode == TYPE_CUSTOM_EMOJI) {
            //mike:mike麦位表情，自定义表情：custom,默认：def
            val current = System.currentTimeMillis()
            // The first click passes because lastClickTime starts at 0; a second click 300 ms
            // later fails 300 > 500 and is ignored.
            if (current - lastClickTime > 500) {
                // In custom mode the add tile goes to onAddCustomEmojiClick instead of
                // onItemClick.
                if (mode == TYPE_CUSTOM_EMOJI && item is MuaCustomEmojiEntity && item.isAdd) {
                    listener?.onAddCustomEmojiClick(mode)
                } else {
                    listener?.onItemClick(mode, item)
                }
            }

            // Updated even for ignored clicks, so a run of taps each under 500 ms apart keeps
            // being suppressed after the first.
            lastClickTime = current
        } else listener?.onItemClick(mode, item)
    }

    override fun onLongClick(v: View?): Boolean {
        val position = BaseViewHolder2.getPosition(v)
        // Returning false when there is no item leaves the long click unconsumed.
        val item = getItem(position) ?: return false
        listener?.onItemLongClick(mode, position, item, v)
        return true
    }

    /**
     * Any view type other than the three named ones falls back to the mike layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TYPE_DEF_EMOJI -> return DefEmojiViewHolder(inflate2(R.layout.mua_item_def_emoji), this)
            TYPE_CUSTOM_EMOJI -> return CustomEmojiViewHolder(inflate2(R.layout.mua_item_custom_emoji), this, this)
            TYPE_ADD_CUSTOM_EMOJI -> return AddCustomEmojiViewHolder(
                inflate2(R.layout.mua_item_add_custom_emoji),
                this
            )

            else -> return MikeEmojiViewHolder(inflate2(R.layout.mua_item_mike_emoji), this, this)
        }
    }


    /**
     * Items are read from data directly; each holder casts its item, so the item types must match
     * the current mode.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_DEF_EMOJI -> (holder as DefEmojiViewHolder).bindPosition(position, data[position], this)
            TYPE_CUSTOM_EMOJI -> (holder as CustomEmojiViewHolder).bindPosition(position, data[position], this)//自定义
            TYPE_ADD_CUSTOM_EMOJI -> (holder as AddCustomEmojiViewHolder).bindPosition(position, data[position], this)
            else -> (holder as MikeEmojiViewHolder).bindPosition(position, data[position], this)//麦位表情
        }
    }

    /**
     * Example: with mode 2, an item whose isAdd is true yields 3, otherwise 2; an unrecognised
     * mode yields TYPE_MIKE_EMOJI.
     */
    override fun getItemViewType(position: Int): Int {
        when (mode) {
            TYPE_DEF_EMOJI -> return TYPE_DEF_EMOJI
            TYPE_MIKE_EMOJI -> return TYPE_MIKE_EMOJI
            TYPE_CUSTOM_EMOJI -> {
                val item = getItem(position)
                if (item is MuaCustomEmojiEntity && item.isAdd) return TYPE_ADD_CUSTOM_EMOJI
                return TYPE_CUSTOM_EMOJI
            }
        }

        return TYPE_MIKE_EMOJI
    }


    override fun getItemCount() = data.size

    /**
     * Each callback receives the adapter's current mode as its type argument.
     */
    interface EmojiItemListener {
        fun onItemClick(type: Int, item: Any)
        fun onDeleteClick(type: Int)
        fun onItemLongClick(type: Int, position: Int, item: Any, view: View?)
        fun onAddCustomEmojiClick(type: Int)
    }

    inner class DefEmojiViewHolder(itemView: View, listener: View.OnClickListener) :
        BaseViewHolder2<Any, EmojiAdapter2>(itemView) {

        val iconView by lazy { itemView.findViewById<ImageView>(R.id.iv_emoji) }

        init {
            // The default itemHeight of -1 equals ViewGroup.LayoutParams.MATCH_PARENT; later
            // changes do not resize holders that already exist.
            iconView?.layoutParams?.height = itemHeight
            setClickListener(listener, iconView)
        }

        override fun bindPosition(position: Int, item: Any?, adapter: EmojiAdapter2) {
            super.bindPosition(position, item, adapter)
            // The delete key shows the delete icon instead of an emoji.
            if ("<" == item) {
                iconView?.setImageResource(R.drawable.mua_icon_del)
            } else {
                val key = item as String?
                if (!TextUtils.isEmpty(key)) {
                    // Returns null for a key with no resource; the error is logged and the icon is
                    // not changed.
                    val resId = EmojiTable.lookupEmojiResource(key!!)
                    if (resId != null) {
                        iconView?.setImageResource(resId)
                    } else {
                        AppLogger.logError("EmojiUtil.getDefEmojiRes(item) return null item:$item")
                    }
                }
            }

        }
    }

    inner class MikeEmojiViewHolder(itemView: View, listener: View.OnClickListener, longClickListener: View.OnLongClickListener) :
        BaseViewHolder2<Any, EmojiAdapter2>(itemView) {
        private val TAG = "MikeEmojiVH"

        val emojiView by lazy { itemView.findViewById<ImageView>(R.id.iv_emoji) }

        init {
            setClickListener(listener, emojiView)
            // Long clicks are taken on the whole item view, while plain clicks are taken only on
            // the emoji image.
            setLongClickListener(longClickListener, itemView)
            emojiView?.layoutParams?.height = itemHeight
        }


        override fun bindPosition(position: Int, item: Any?, adapter: EmojiAdapter2) {
            super.bindPosition(position, item, adapter)
            // In mike mode every item must be a MuaEmojiEntity, or this cast throws.
            val entity = item as MuaEmojiEntity
            AppLogger.logInfo(TAG, "position=$position-name${entity.name}url=${entity.url}")
            // The suffix test ignores case, so "a.GIF" loads through the host-based path, with
            // exceptions logged; a null url takes the fade path.
            if (entity.url?.endsWith(".gif", true) == true) {//显示gif
                emojiView?.isVisible = true
                try {
                    GlideImageLoader.displayUrlPlain(adapter.host, entity.url, emojiView)
                } catch (e: Exception) {
                    AppLogger.logErrorTagged(TAG, e.message)
                }
            } else {
                emojiView?.isVisible = true
                GlideImageLoader.displayUrlWithFade(this@EmojiAdapter2.context, entity.url, emojiView, false)
            }

        }
    }

    inner class CustomEmojiViewHolder(itemView: View, listener: View.OnClickListener, longClickListener: View.OnLongClickListener) :
        BaseViewHolder2<Any, EmojiAdapter2>(itemView) {
        private val TAG = "CustomEmojiVH"

        val emojiView by lazy { itemView.findViewById<ImageView>(R.id.ivEmoji) }
        val checkedView by lazy { itemView.findViewById<ImageView>(R.id.ivChecked) }

        init {
            setClickListener(listener, emojiView)
            // Both clicks and long clicks are registered on the image rather than the whole item.
            setLongClickListener(longClickListener, emojiView)
        }


        override fun bindPosition(position: Int, item: Any?, adapter: EmojiAdapter2) {
            super.bindPosition(position, item, adapter)
            val entity = item as MuaCustomEmojiEntity

            if (entity.content?.endsWith(".gif", true) == true) {
                emojiView?.isVisible = true
                try {
                    GlideImageLoader.displayUrlPlain(adapter.host, entity.content, emojiView)
                } catch (e: Exception) {
                    AppLogger.logErrorTagged(TAG, e.message)
                }
            } else {
                emojiView?.isVisible = true
                GlideImageLoader.displayUrlWithFade(this@EmojiAdapter2.context, entity.content, emojiView, false)
            }

            // The check marker appears only in edit mode, and its icon reflects the entity's
            // isChecked.
            checkedView?.isVisible = isEditMode
            checkedView?.setImageResource(if (entity.isChecked) R.drawable.mua_icon_custom_emoji_check else R.drawable.mua_icon_custom_emoji_un_check)
        }
    }

    inner class AddCustomEmojiViewHolder(itemView: View, listener: View.OnClickListener) :
        BaseViewHolder2<Any, EmojiAdapter2>(itemView) {
        private val TAG = "AddCustomEmojiVH"

        /**
         * Only a click listener is wired here; the tile relies on the base bindPosition.
         */
        private val addEmojiView by lazy { findViewById<ImageView>(R.id.ivAddEmoji) }

        init {
            setClickListener(listener, addEmojiView)
        }
    }

    companion object {
        /**
         * The values 0 to 2 serve both as `mode` values and as view types, while 3 is used only as
         * a view type.
         */
        const val TYPE_DEF_EMOJI = 0

        const val TYPE_MIKE_EMOJI = 1

        const val TYPE_CUSTOM_EMOJI = 2

        const val TYPE_ADD_CUSTOM_EMOJI = 3
    }
}
