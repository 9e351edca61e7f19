/*
 * Shows user images from a list of URL strings, loading each into its image view through
 * GlideImageLoader with the launcher icon as placeholder and error image. The loader receives
 * imageTag, which the caller sets, in the place where GiftDescAdapter passes a context. A tap on
 * an image reports its position and URL to the base class's item click listener. setData refreshes
 * only for a non-empty list.
 */
package com.garvolio.views.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.R
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.views.R as ViewsR
import com.garvolio.views.databinding.MuaItemUserImagesRadius12Binding

/**
 * 用户头像列表适配器
 */
class UserImageAdapter(context: Context?) : MuaBaseAdapter<String>(context) {


    /**
     * 加载图片时传给图片加载器的标记对象
     */
    var imageTag: Any? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<MuaItemUserImagesRadius12Binding>(
            LayoutInflater.from(parent.context),
            ViewsR.layout.mua_item_user_images_radius12,
            parent,
            false
        )
        return UserImageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as UserImageViewHolder
        holder.binding.executePendingBindings()
        // imageTag is read on every bind, so a new value applies only to rows bound after the
        // change.
        GlideImageLoader.displayUrlSizedFlag(
            imageTag,
            data[position],
            holder.binding.rivUserImage,
            R.mipmap.ic_launcher,
            R.mipmap.ic_launcher,
            false
        )
        // The listener is replaced on each bind, so a reused holder reports its current position
        // and URL.
        holder.binding.rivUserImage.setDebouncedClickListener {
            itemClickListener?.onItemClick(position, data[position])
        }
    }

    override fun setData(list: MutableList<String>) {
        super.setData(list)
        // An empty list skips this refresh, leaving any clearing to super.setData.
        if (data.size > 0) notifyDataChanged()
    }


    inner class UserImageViewHolder(var binding: MuaItemUserImagesRadius12Binding) :
        RecyclerView.ViewHolder(binding.root)
}
