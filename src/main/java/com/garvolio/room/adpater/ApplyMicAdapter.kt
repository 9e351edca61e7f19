/*
 * Lists pending mic applications in a RecyclerView, one data-bound row per entity showing avatar,
 * name, formatted age and a sex icon. Each row's agree and reject buttons forward that row's
 * entity and position to listener. The host assigns imageContext and listener; both are read at
 * bind or click time, so a null listener makes the buttons do nothing.
 */
package com.garvolio.room.adpater

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.audioroomcontroller.model.MuaApplyMicEntity
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.room.R
import com.garvolio.room.databinding.MuaItemApplyMicBinding
import com.garvolio.views.utils.DefaultAvatarProvider

class ApplyMicAdapter(context: Context?) : MuaBaseAdapter<MuaApplyMicEntity?>(context) {

    /**
     * Handed to GlideImageLoader as the load context for avatars; it stays null unless the host
     * assigns it.
     */
    var imageContext: Any? = null
    var listener: ApplyMicListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<MuaItemApplyMicBinding>(
            LayoutInflater.from(parent.context),
            R.layout.mua_item_apply_mic,
            parent,
            false
        )
        return ApplyMicViewHolder(binding!!)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ApplyMicViewHolder
        // Flushes pending data-binding work before the views are filled by hand below.
        viewHolder.binding.executePendingBindings()
        // A position past the end of data, or a null entity via the elvis return, leaves the row
        // showing whatever the holder last displayed.
        if (position >= data.size) {
            return
        }
        val entity = data[position] ?: return
        GlideImageLoader.displayBitmapFull(
            imageContext,
            entity.avatar,
            viewHolder.binding.ivHeadAvatar,
            com.garvolio.framework.R.mipmap.ic_launcher,
            com.garvolio.framework.R.mipmap.ic_launcher
        )
        viewHolder.binding.tvUserName.text = entity.userName
        viewHolder.binding.tvAge.text = String.format(
            context.getString(com.garvolio.resource.R.string.room_online_dialog_age),
            entity.age
        )
        viewHolder.binding.layoutSex.setImageResource(
            DefaultAvatarProvider.getInstance()!!.getDefaultAvatarRes(entity.sex)
        )
        // Each lambda captures the entity and position from this bind; a later rebind of the same
        // holder replaces both click listeners.
        viewHolder.binding.tvAgree.setDebouncedClickListener {
            listener?.onAgree(
                entity,
                position
            )
        }
        viewHolder.binding.tvReject.setDebouncedClickListener {
            listener?.onReject(
                entity,
                position
            )
        }
    }

    inner class ApplyMicViewHolder(binding: MuaItemApplyMicBinding) :
        RecyclerView.ViewHolder(binding.root) {
        var binding: MuaItemApplyMicBinding

        init {
            this.binding = binding
        }
    }

    /**
     * At call time the entity is never null, because null entities return before the listeners are
     * set; position is the index captured when the row was bound.
     */
    interface ApplyMicListener {
        fun onAgree(entity: MuaApplyMicEntity?, position: Int)
        fun onReject(entity: MuaApplyMicEntity?, position: Int)
    }
}
