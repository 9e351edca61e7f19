/*
 * Shows a list of picture beans in data-bound rows, each displaying the image from its file path.
 * A row shows a select-order indicator when the bean's num is positive and an unchecked indicator
 * otherwise. Tapping the image opens a full preview of that single path through MediaRouter.
 * Tapping the choice label forwards the row position and bean to the inherited itemClickListener.
 * Both click listeners are debounced and reattached on every bind, so each captures the bean and
 * position of that bind.
 */
package com.garvolio.mediatools.adpater

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.LogUtil
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.mediatools.R
import com.garvolio.mediatools.bean.MuaPicBean
import com.garvolio.mediatools.databinding.MuaItemMediaToolsPicChooseBinding
import com.garvolio.provider.router.MediaRouter

class PicChooseAdapter(context: Context?) : MuaBaseAdapter<MuaPicBean>(context){
    private val TAG7 = "MuaPicChooseAdapter"
    /**
     * Passed to GlideImageLoader as the request context for each row's image.
     */
    var activity: Activity? = null


    private fun onImageClick(adapter: PicChooseAdapter, bean: MuaPicBean, position: Int, v: ImageView) {
        // The preview is opened from the adapter's own context cast to Activity; a context that is
        // not an Activity is passed as null.
        val cxt = adapter.context as? Activity
        MediaRouter.openPicPreviewFull(cxt, arrayListOf<String>(bean.path), false, true, 0)
    }

    private fun onChooseClick(adapter: PicChooseAdapter, position: Int, bean: MuaPicBean, v: TextView) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener?.onItemClick(position, bean)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val binding: MuaItemMediaToolsPicChooseBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(viewGroup.getContext()),
                R.layout.mua_item_media_tools_pic_choose,
                viewGroup,
                false
            )
        return PicChooseViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as PicChooseViewHolder
        // Flushes pending binding changes immediately, so the row's views are current before they
        // are set directly below.
        holder.binding.executePendingBindings()
        // Reads the backing list directly and asserts the element is non-null.
        val bean = data[position]!!
        LogUtil.logInfo(TAG7, "setData -mList[position]!!.path=" + bean.path)
        GlideImageLoader.displayFilePath(activity, bean.path, holder.binding.ivImage)
        // A num above 0 marks a selected picture; for example, num 2 shows the order view and
        // hides the unchecked one, and 0 or less does the reverse.
        if (bean.num > 0) {
            holder.binding.ivSelectOrder.visibility = View.VISIBLE;
            holder.binding.ivUnchecked.visibility = View.GONE;
        } else {
            holder.binding.ivSelectOrder.visibility = View.GONE;
            holder.binding.ivUnchecked.visibility = View.VISIBLE;
        }
        holder.binding.ivImage.setDebouncedClickListener { v ->
            onImageClick(
                this, bean, position, v
            )
        }
        holder.binding.tvChoice.setDebouncedClickListener { v ->
            onChooseClick(
                this, position, bean, v
            )
        }
    }

    inner class PicChooseViewHolder(var binding: MuaItemMediaToolsPicChooseBinding) :
        RecyclerView.ViewHolder(binding.root)
}
