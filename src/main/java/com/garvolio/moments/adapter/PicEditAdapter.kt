/*
 * Shows a list of image strings (local file paths or URIs) in a RecyclerView, where each cell
 * holds an add button, a picture and a delete button. The adapter is the click listener for every
 * cell: each view holder registers its add and delete views with it once, and onClick maps the
 * clicked view back to a position and item and forwards them to the PicEditListener. The height
 * from setImageHeight is only applied when a row binds, so it affects rows bound after it is set.
 */
package com.garvolio.moments.adapter

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.moments.R
import java.io.File

/**
 * 图片编辑适配器
 */
class PicEditAdapter(context: Context?) : MuaBaseAdapter<String>(context), View.OnClickListener {

    private val tag = "MuaPicEditAdapter"

    /**
     * A value of 0 or less leaves both heights as the layout defines them; a positive value
     * overrides the add and picture heights.
     */
    private var imageHeight = 0
    private var listener: PicEditListener? = null

    override fun onClick(v: View?) {
        val position = BaseViewHolder2.getPosition(v)
        val item = getItem(position)
        // Clicks whose position resolves to no item are dropped, so the listener never receives a
        // null item.
        if (item != null) {
            val id = v?.id
            if (id == R.id.iv_add) {
                listener?.onAdd(position, item)
            } else if (id == R.id.iv_delete) {
                AppLogger.logInfo(tag, "刪除圖片")
                listener?.onDelete(position, item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val createInflateView = inflate2(R.layout.mua_item_moments_pic_edit)
        return PicEditViewHolder(createInflateView, this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PicEditViewHolder).bindPosition(position, getItem(position), this)
    }

    interface PicEditListener {
        fun onDelete(position: Int, item: String)
        fun onAdd(position: Int, item: String)
    }

    fun setImageHeight(imageHeight: Int) {
        this.imageHeight = imageHeight
    }

    fun getImageHeight(): Int {
        return imageHeight
    }

    fun setListener(listener: PicEditListener?) {
        this.listener = listener
    }

    fun getListener(): PicEditListener? {
        return this.listener
    }

    class PicEditViewHolder(itemView: View, listener: View.OnClickListener) :
        BaseViewHolder2<String, PicEditAdapter>(itemView) {

        private val tag = "PicEditVH"

        /**
         * Renames the generated getter so it does not clash on the JVM with the explicit
         * getAddView below.
         */
        @get:JvmName("addViewLazy")
        private val addView: ImageView? by lazy {
            findViewById(R.id.iv_add) as ImageView?
        }

        @get:JvmName("picViewLazy")
        private val picView: ImageView? by lazy {
            findViewById(R.id.riv_pic) as ImageView?
        }

        @get:JvmName("deleteViewLazy")
        private val deleteView: ImageView? by lazy {
            findViewById(R.id.iv_delete) as ImageView?
        }

        init {
            // Registered once per holder at creation rather than per bind, so recycled holders
            // keep the same listener.
            setClickListener(listener, getAddView(), getDeleteView())
        }

        override fun bindPosition(position: Int, item: String?, adapter: PicEditAdapter) {
            super.bindPosition(position, item, adapter)
            // Position 0 gives notFirst true, which hides the picture and delete views; the add
            // view's visibility is not touched here. For example, position 0 shows only the add
            // view and position 2 shows the picture and delete views.
            val notFirst = position == 0
            if (adapter.getImageHeight() > 0) {
                getAddView()?.layoutParams?.height = adapter.getImageHeight()
                getPicView()?.layoutParams?.height = adapter.getImageHeight()
            }
            getPicView()?.isVisible = !notFirst
            getDeleteView()?.isVisible = !notFirst
            // The item is first tried as a local file path; only if no file exists there is it
            // parsed as a Uri, such as a content URI.
            val file = File(item)
            if (file.exists()) {
                GlideImageLoader.displayFilePlain(
                    adapter.context,
                    file,
                    getPicView()
                )
                // Stops here so the Uri load below does not overwrite the image loaded from the
                // file.
                return
            }
            GlideImageLoader.displayUriPlain(
                adapter.context,
                Uri.parse(item),
                getPicView()
            )
        }

        fun getAddView(): ImageView? {
            return addView
        }

        fun getPicView(): ImageView? {
            return picView
        }

        fun getDeleteView() :ImageView?{
            return deleteView
        }

    }

}
