/*
 * Shows emoji entries, each an image loaded from its url plus a name, from a mutable list handed
 * in by the caller; the adapter reads that same list and can clear it. During bind each item view
 * stores its position in its tag. The click listener, attached once per holder, reads the tag back
 * to report the tapped position and its entity to the registered OnItemClickListener.
 */
package com.garvolio.room.adpater

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import callback.OnItemClickListener
import com.garvolio.audioroomcontroller.entity.MuaEmojiEntity
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.room.R

@Deprecated(message = "已廢棄")
class EmojiAdapter(
    private val mContext: Context,
    private val emojiList: MutableList<MuaEmojiEntity>?
) : RecyclerView.Adapter<EmojiAdapter.ViewHolder>() {
    private var onItemClickListener: OnItemClickListener<MuaEmojiEntity>? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated without a parent, which the InflateParams suppression acknowledges.
        @SuppressLint("InflateParams") val view =
            LayoutInflater.from(mContext).inflate(com.garvolio.room.R.layout.mua_item_emj, null, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(emojiList!![position], position)
    }

    override fun getItemCount(): Int {
        // emojiList must be non-null once the RecyclerView asks for a count or a bind, because the
        // !! throws otherwise.
        return emojiList!!.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView
        var nameView: TextView

        init {
            imageView = itemView.findViewById(R.id.ivHeadImg)
            nameView = itemView.findViewById(R.id.tvEmjName)
            itemView.setDebouncedClickListener { v: View ->
                val it = v.tag ?: return@setDebouncedClickListener
                val position = it as Int
                if (onItemClickListener != null) {
                    onItemClickListener!!.onItemClick(position, emojiList!![position])
                }
            }
        }

        fun bind(bean: MuaEmojiEntity, i: Int) {
            // The tag is rewritten on every bind, so a recycled holder reports its current
            // position rather than an old one.
            itemView.tag = i
            GlideImageLoader.displayUrlPlain(null, bean.url, imageView)
            nameView.text = bean.name
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener<MuaEmojiEntity>?) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * This call makes no notify call, so the RecyclerView only shows the empty list after the
     * caller notifies it.
     */
    fun clearList() {
        emojiList?.clear()
    }
}
