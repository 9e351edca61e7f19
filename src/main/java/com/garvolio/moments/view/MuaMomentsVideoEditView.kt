/*
 * Shows a picked video in one of three states, chosen by updateView: no video, a video with no
 * custom cover, or a video with a custom cover. Callers set videoPath, videoCoverPath and
 * activity, then call updateView, because setting the fields alone changes nothing on screen. Taps
 * on the placeholder or the cover, and on delete, go to listener. The two preview buttons open
 * routes themselves.
 */
package com.garvolio.moments.view

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.VideoUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.moments.R
import ui.Destroyable
import com.garvolio.provider.router.MediaRouter
import com.garvolio.views.utils.ImageBlurLoader

class MuaMomentsVideoEditView @JvmOverloads constructor(context: Context, attrs: AttributeSet?= null, defStyleAttr: Int = 0): ConstraintLayout(context, attrs, defStyleAttr), Destroyable {

    private val TAG = "MuaMomentsVideoEditView"
    /**
     * When null, taps on the cover, the placeholder and delete do nothing.
     */
    var listener: VideoEditListener? = null
    /**
     * Lazy lookups only work after the layout is inflated in init. A lookup that runs earlier
     * stores null and keeps it.
     */
    private val mVideoCoverIV: ImageView? by lazy { findViewById(R.id.riv_video_cover) }
    private val mCustomCoverIV: ImageView? by lazy { findViewById(R.id.riv_custom_cover) }
    private val mNoCoverHolderTV: TextView? by lazy { findViewById(R.id.tv_no_cover_holder) }
    private val mDeleteIV: ImageView? by lazy { findViewById(R.id.iv_delete) }
    private val mPreviewVideoTV: TextView? by lazy { findViewById(R.id.tv_preview_video) }
    private val mPreviewCoverTV: TextView? by lazy { findViewById(R.id.tv_preview_cover) }
    // videoCoverPath videoPath 是否可以在viewModel中托管
    var videoPath: String? = null
    var videoCoverPath: String? = null
    var activity: Activity? = null

    /**
     * Inflation must run before initListener, because the listeners read the lazy views.
     */
    init {
        inflate(context, R.layout.mua_view_moments_video_edit, this)
        initWidget()
        initListener()
    }

    private fun initWidget() {

    }

    private fun initListener() {
        mNoCoverHolderTV?.setDebouncedClickListener {
            listener?.onVideoClicked() }
        mVideoCoverIV?.setDebouncedClickListener {
            listener?.onVideoClicked() }
        mPreviewVideoTV?.setDebouncedClickListener {
            MediaRouter.openVideoPreviewFromContext(context, videoPath)
        }
        // updateView only shows this button when videoCoverPath is non-empty.
        mPreviewCoverTV?.setDebouncedClickListener {
            MediaRouter.openPicPreviewFromContext(context, ArrayList<String>().apply { add(videoCoverPath!!) })
        }
        mDeleteIV?.setDebouncedClickListener {
            listener?.onDeleteRequested() }
    }

    /**
     * Clears only the activity. The listener and the paths stay set.
     */
    override fun destroy() {
        activity = null
    }

    interface VideoEditListener {
        fun onDeleteRequested()
        fun onVideoClicked()
    }

    /**
     * Reads the current paths on each call. For example, videoPath "a.mp4" with an empty
     * videoCoverPath takes the second branch.
     */
    fun updateView() {
        AppLogger.logInfo(TAG, "updateView videoPath=${videoPath}")
        AppLogger.logInfo(TAG, "updateView videoCoverPath=${videoCoverPath}")
        if (TextUtils.isEmpty(videoPath)) {
            mVideoCoverIV?.setImageDrawable(null)
            mCustomCoverIV?.visibility = View.GONE
            mNoCoverHolderTV?.visibility = View.VISIBLE
            mPreviewVideoTV?.visibility = View.GONE
            mPreviewCoverTV?.visibility = View.GONE
            return
        }

        mPreviewVideoTV?.visibility = View.VISIBLE
        // The placeholder stays visible here, on top of the first frame. That frame is then
        // blurred with radius 25.
        if (TextUtils.isEmpty(videoCoverPath)) {
            // no custom cover: show the video's own frame, blurred
            val bitmap = VideoUtils.getFirstFrame(context, Uri.parse(videoPath))
            mNoCoverHolderTV?.visibility = View.VISIBLE
            mPreviewCoverTV?.visibility = View.GONE
            mCustomCoverIV?.visibility = View.GONE
            mVideoCoverIV?.visibility = View.VISIBLE
            mVideoCoverIV?.setImageBitmap(bitmap)
            ImageBlurLoader.applyActivityBlur(activity, mVideoCoverIV, 25, Uri.parse(videoPath))
            return
        }
        // A custom cover hides the video frame and the placeholder, and shows the cover preview
        // button.
        mNoCoverHolderTV?.visibility = View.GONE
        mPreviewCoverTV?.visibility = View.VISIBLE
        mCustomCoverIV?.visibility = View.VISIBLE
        mVideoCoverIV?.visibility = View.GONE
        GlideImageLoader.displayUriPlain(context, Uri.parse(videoCoverPath), mCustomCoverIV)
    }
}
