/*
 * Fills the image slots of a report form from a list of files, where a null entry stands for an
 * empty add slot. Each slot shows either the add drawable with its delete button hidden, or the
 * file loaded through GlideImageLoader with the delete button shown. A tap on the image goes to
 * the base class's item click listener with the position and file. A tap on delete goes to the
 * listener set through setOnImageDeleteListener. The adapter never changes the list itself, so the
 * caller must update data and refresh after a delete.
 */
package com.garvolio.views.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.R
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.views.R as ViewsR
import com.garvolio.views.databinding.MuaItemReportImageBinding
import java.io.File

class ReportImageAdapter(context: Context?) : MuaBaseAdapter<File>(context) {


    /**
     * Null until set, and then delete taps are ignored.
     */
    private var deleteListener: OnImageDeleteListener? = null

    fun setOnImageDeleteListener(listener: OnImageDeleteListener?) {
        deleteListener = listener
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<MuaItemReportImageBinding>(
            LayoutInflater.from(parent.context),
            ViewsR.layout.mua_item_report_image, parent, false
        )
        return ReportImageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ReportImageViewHolder
        holder.binding.executePendingBindings()
        // The first slot becomes the add tile whenever the list holds exactly one entry, whatever
        // that entry is. With a list of fileA and null, slot 0 shows fileA with delete and slot 1
        // shows the add tile.
        if (position == 0) {
            if (data.size == 1) {
                holder.binding.ivUploadImage.setImageResource(ViewsR.drawable.mua_add_90)
                holder.binding.ivDeleteImage.visibility = View.GONE
            } else {
                GlideImageLoader.displayFileFull(
                    context,
                    data[position],
                    holder.binding.ivUploadImage,
                    R.mipmap.ic_launcher,
                    R.mipmap.ic_launcher,
                    false
                )
                holder.binding.ivDeleteImage.visibility = View.VISIBLE
            }
        } else {
            // In any slot after the first, only a null entry produces the add tile.
            if (data[position] == null) {
                holder.binding.ivUploadImage.setImageResource(ViewsR.drawable.mua_add_90)
                holder.binding.ivDeleteImage.visibility = View.GONE
            } else {
                GlideImageLoader.displayFileFull(
                    context,
                    data[position],
                    holder.binding.ivUploadImage,
                    R.mipmap.ic_launcher,
                    R.mipmap.ic_launcher,
                    false
                )
                holder.binding.ivDeleteImage.visibility = View.VISIBLE
            }
        }
        // Both listeners report the position captured at this bind. A tap on an add tile passes a
        // null item to the click listener.
        holder.binding.ivUploadImage.setDebouncedClickListener {
            itemClickListener?.onItemClick(position, data[position])
        }
        holder.binding.ivDeleteImage.setDebouncedClickListener {
            deleteListener?.onImageDelete(position)
        }
    }


    interface OnImageDeleteListener {
        /**
         * 删除图片
         */
        fun onImageDelete(position: Int)
    }

    inner class ReportImageViewHolder(var binding: MuaItemReportImageBinding) :
        RecyclerView.ViewHolder(binding.root)
}
