/*
 * Binds PhotoTask entries to photo cells inflated through data binding and loads each task's
 * photoUrl into ivPhoto with GlideImageLoader. The adapter adds no click handling of its own.
 */
package com.garvolio.userinfo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.userinfo.R
import com.garvolio.userinfo.databinding.MuaItemPhotoCreatingBinding
import app.model.PhotoTask

class PhotoCreatingAdapter(context: Context) : MuaBaseAdapter<PhotoTask?>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: MuaItemPhotoCreatingBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.mua_item_photo_creating, parent, false
        )
        return PhotoCreatingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as PhotoCreatingViewHolder
        viewHolder.binding.executePendingBindings()
        // Each entry must be non-null: the list type allows null, but !! throws
        // NullPointerException for a null task at this position.
        GlideImageLoader.displayUrlWithFlag(context, data[position]!!.photoUrl, viewHolder.binding.ivPhoto)
    }

    inner class PhotoCreatingViewHolder(val binding: MuaItemPhotoCreatingBinding) :
        RecyclerView.ViewHolder(binding.getRoot())
}
