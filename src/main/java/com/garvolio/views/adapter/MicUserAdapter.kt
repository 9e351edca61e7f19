/*
 * Shows a row of avatar images in a RecyclerView, one item for each URL in avatars. replaceAvatars
 * swaps the contents and redraws every row. Each bind loads the URL at its position into
 * rivMicAvar through GlideImageLoader, passing lifecycle along.
 */
package com.garvolio.views.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.views.R
import com.garvolio.views.databinding.MuaItemMicUserBinding

class MicUserAdapter : RecyclerView.Adapter<MicUserAdapter.MicUserViewHolder>() {
    var lifecycle: Any? = null
    var avatars: MutableList<String>? = ArrayList()

    /**
     * Clears the held list in place before copying, so the argument must not be the list that
     * getAvatarList returns. A null argument leaves the adapter empty.
     */
    fun replaceAvatars(avatars: List<String>?) {
        this.avatars!!.clear()
        if (avatars != null) this.avatars!!.addAll(avatars)
        notifyDataSetChanged()
    }

    fun getAvatarList(): MutableList<String>? {
        return avatars
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MicUserViewHolder {
        val binding = DataBindingUtil.inflate<MuaItemMicUserBinding>(
            LayoutInflater.from(parent.context),
            R.layout.mua_item_mic_user,
            parent,
            false
        )
        return MicUserViewHolder(binding!!)
    }

    override fun getItemCount(): Int {
        return avatars!!.size
    }

    override fun onBindViewHolder(holder: MicUserViewHolder, position: Int) {
        holder.binding.executePendingBindings()
        // Any exception from the image load is caught and dropped, which leaves that row's image
        // view as it was.
        runCatching {
            GlideImageLoader.displayUrlWithFlag(
                lifecycle,
                avatars!![position],
                holder.binding.rivMicAvar
            )
        }
    }


    class MicUserViewHolder internal constructor(var binding: MuaItemMicUserBinding) :
        RecyclerView.ViewHolder(binding.root)
}
