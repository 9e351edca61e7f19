/*
 * Lists picture path strings for editing. Each row shows the picture and a delete button. Both
 * views report clicks to the adapter's onClick, which finds the row position, fetches the path and
 * forwards it to the optional PicEditListener as either an item click or a delete click.
 */
package com.garvolio.moments.adapter

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.moments.R

class PicEditAdapter2(context: Context?) : MuaBaseAdapter<String>(context), View.OnClickListener {

    private val TAG = "MuaPicEditAdapter"

    var listener: PicEditListener? = null

    /**
     * Clicks are ignored when the resolved position has no item, or when the view is neither the
     * picture nor the delete button.
     */
    override fun onClick(v: View?) {
        val position = BaseViewHolder2.getPosition(v)
        val item = getItem(position)
        if (item != null) {
            when(v?.id) {
                R.id.riv_pic->{
                    listener?.onItemClick(position, item)
                }
                R.id.iv_delete->{
                    listener?.onDeleteClick(position, item)
                }
            }
        }
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): RecyclerView.ViewHolder {
        return PicEditViewHolder(
                inflate2(
                    R.layout.mua_item_comment_pic_edit
                ), this
        )
    }

    override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
    ) {
        (holder as PicEditViewHolder).bindPosition(
                position,
                getItem(position),
                this
        )
    }


    interface PicEditListener {
        fun onItemClick(position: Int, item: String)
        fun onDeleteClick(position: Int, item: String)
    }

    class PicEditViewHolder(itemView: View, listener: View.OnClickListener) :
            BaseViewHolder2<String, PicEditAdapter2>(itemView) {

        private val TAG = "PicEditVH"

        val picView: ImageView? by lazy { findViewById(R.id.riv_pic) }
        val deleteView: ImageView? by lazy { findViewById(R.id.iv_delete) }

        init {
            // Only the picture and delete views are registered, so taps elsewhere on the row never
            // reach the adapter's onClick.
            setClickListener(listener,
                picView, deleteView)
        }

        /**
         * The path string is parsed as a Uri and loaded through the adapter's context, so the
         * stored strings are expected in URI form. The item is logged on every bind.
         */
        override fun bindPosition(position: Int, picPath: String?, adapter: PicEditAdapter2) {
            super.bindPosition(position, picPath, adapter)
            AppLogger.logInfo(TAG,"item=${picPath}")
            GlideImageLoader.displayUriPlain(adapter.context, Uri.parse(picPath), picView)
        }

    }


}
