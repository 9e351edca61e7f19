/*
 * Shows full-size pictures, one per page, from strings that are http URLs, local file paths or
 * other URIs. The row layout is picked from photoMode and scrollScreenOutside when holders are
 * created, so changing those flags affects only holders created afterwards. On bind, the holder
 * applies the adapter's optional scaleType and then loads the image through GlideImageLoader. URLs
 * load with the adapter's requestContext and placeholder, existing files load as full files, and
 * any other non-empty string is parsed as a Uri and loaded with the current activity.
 */
package com.garvolio.mediatools.adpater

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cc.shinichi.library.view.photoview.PhotoView
import com.garvolio.basis.activty.MuaBaseApplication
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.views.R
import java.io.File

class PicPreviewAdapter(context: Context?) : MuaBaseAdapter<String>(context) {
    private val TAG6 = "MuaPicPreviewAdapter"
    /**
     * When true, the photo layout is chosen whatever scrollScreenOutside holds.
     */
    var photoMode = true
    var requestContext: Any? = null
    var activity: Activity? = null
    /**
     * Maximum zoom factor applied to the PhotoView for URL images in photo or scroll-outside mode.
     */
    val maxScale = 8f
    var scrollScreenOutside = false
    val placeholderRes = R.drawable.mua_ai_default_icon
    /**
     * Null keeps the scale type defined in the layout.
     */
    var scaleType: ImageView.ScaleType? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return PicPreviewViewHolder(
            inflate2(
                if (photoMode)
                    com.garvolio.mediatools.R.layout.mua_item_media_tools_pic_preview_photo
                else if (scrollScreenOutside) {
                    // Used only when photoMode is false.
                    com.garvolio.mediatools.R.layout.mua_item_media_tools_pic_preview_photo_scroll_screen_outside
                } else {
                    com.garvolio.mediatools.R.layout.mua_item_media_tools_pic_preview
                }
            )
        )
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        (viewHolder as PicPreviewViewHolder?)!!.bindPosition(i, getItem(i), this)
    }

    class PicPreviewViewHolder(itemView: View) : BaseViewHolder2<String, PicPreviewAdapter>(itemView) {
        val pictureView: ImageView? by lazy { findPictureView(this) }
        private val TAG = "PicPreviewVH"

        init {
            // Each page fills its parent in both directions, replacing whatever params the
            // inflated root had.
            itemView.setLayoutParams(
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }

        override fun bindPosition(i: Int, data: String?, adapter: PicPreviewAdapter) {
            super.bindPosition(i, data, adapter)
            var scaleType: ImageView.ScaleType? = adapter.scaleType;
            if (scaleType != null) {
                pictureView?.setScaleType(scaleType)
            }
            // Any string starting with "http", including "https", counts as a URL.
            if (data?.startsWith("http") == true) {
                if (adapter.scrollScreenOutside || adapter.photoMode) {
                    (pictureView as PhotoView?)?.setMaximumScale(adapter.maxScale)
                    GlideImageLoader.displayUrlWithOptions(
                        adapter.requestContext,
                        data,
                        pictureView,
                        0,
                        adapter.placeholderRes
                    )
                } else {
                    // The same load as above, without setting a maximum zoom.
                    GlideImageLoader.displayUrlWithOptions(
                        adapter.requestContext,
                        data,
                        pictureView,
                        0,
                        adapter.placeholderRes
                    )
                }
            } else if (data != null && !TextUtils.isEmpty(data)) {
                val file = File(data)
                // A path with no existing file, such as a content Uri string, falls back to Uri
                // parsing.
                if (file.exists()) {
                    GlideImageLoader.displayFileFull(
                        adapter.requestContext,
                        file,
                        pictureView,
                        0,
                        adapter.placeholderRes
                    )
                } else {
                    // This fallback loads without a placeholder and uses the current activity
                    // rather than requestContext.
                    GlideImageLoader.displayUriPlain(
                        MuaBaseApplication.getCurrentActivityRef()?.get(),
                        Uri.parse(data),
                        pictureView
                    )
                }
            }
        }

        private fun findPictureView(holder: PicPreviewViewHolder): ImageView? {
            return holder.findViewById<View>(com.garvolio.mediatools.R.id.iv_pic_preview) as ImageView?
        }
    }
}
