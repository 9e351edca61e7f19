/*
 * Shows a row of custom emoji images and reports taps on them. Each holder registers the adapter
 * itself as the click listener of its image. A tap comes back to onClick, which finds the row's
 * position from the view, looks up the item and calls emojiClickListener. Binding loads each
 * item's content URL into the image.
 */
package com.garvolio.im.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.emoji.entity.MuaCustomEmojiEntity
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.im.R

/**
 * Row of custom emoji images; the adapter receives every image click and forwards it to
 * emojiClickListener.
 */
class EmojiAdapter(context: Context?) : MuaBaseAdapter<MuaCustomEmojiEntity?>(context), View.OnClickListener {
    var emojiClickListener: OnEmojiClickListener? = null

    class EmojiViewHolder(
        itemView: View,
        listener: View.OnClickListener
    ) :
        BaseViewHolder2<MuaCustomEmojiEntity?, EmojiAdapter>(itemView) {
        private var imageView: ImageView? = null
        override fun bindPosition(
            position: Int,
            item: MuaCustomEmojiEntity?,
            adapter: EmojiAdapter
        ) {
            super.bindPosition(position, item, adapter)
            // The item's content serves as the image URL; a null item passes null to the loader.
            GlideImageLoader.displayUrlWithFlag(adapter.context, item?.content, imageView)
        }

        private fun findImageView(): ImageView? {
            return findViewById<ImageView>(R.id.ivEmoji)
        }

        init {
            imageView = findImageView()
            // The adapter is the listener, so every image tap ends in the adapter's onClick.
            setClickListener(listener, imageView)
        }
    }

    fun interface OnEmojiClickListener {
        fun onEmojiClick(position: Int, item: Any?)
    }

    override fun onClick(v: View?) {
        val position = BaseViewHolder2.getPosition(v)
        val item: MuaCustomEmojiEntity? = getItem(position)
        // Taps on null items, or taps made while no listener is set, are dropped.
        if (item != null && emojiClickListener != null) {
            emojiClickListener!!.onEmojiClick(position, item)
        }
    }

// 创建ViewHolder的方法
public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return EmojiViewHolder(
        inflate2(
            R.layout.mua_item_chat_hellow_emoji,
            parent
        ),
        this
    )
}

// 绑定数据的方法
public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // Only EmojiViewHolder is ever created, so this cast matches every holder.
    val emojiViewHolder = holder as EmojiViewHolder?
    emojiViewHolder!!.bindPosition(position, getItem(position), this)
}
}
