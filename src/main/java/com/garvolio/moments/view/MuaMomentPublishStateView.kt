/*
 * A status banner for publishing a moment: a thumbnail, a progress bar and a styled text that
 * shows a percentage, a failure state with resend and close buttons, or a success message that
 * hides itself. showState(progress) is the entry point. 0 starts a publish by reloading the cached
 * dynamic from shared prefs key "moment_cache", 1 to 99 update the percentage, -1 shows failure
 * and 100 shows success. Resend posts that cached dynamic again through MomentPosterManager and
 * resets the banner to its in-progress look. Set glideWith before images load, since it is the
 * Glide context used here.
 */
package com.garvolio.moments.view

import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.garvolio.basis.activty.MuaBaseApplication
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.VideoUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.moments.R
import com.garvolio.moments.entity.MuaAppDynamicDTO
import com.garvolio.moments.manager.MomentPosterManager
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MuaMomentPublishStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {


    private val publishRootView: ConstraintLayout by lazy {
        findViewById<ConstraintLayout>(R.id.cl_publish_layout)
    }

    private val dynamicIconIv: ImageView by lazy {
        findViewById<ImageView>(R.id.iv_dynamic_image)
    }

    private val failedIconIv: ImageView by lazy {
        findViewById<ImageView>(R.id.iv_failed_icon)
    }

    private val publishStateTv: TextView by lazy {
        findViewById<TextView>(R.id.tv_publish_state_desc)
    }

    private val cancelResendIv: ImageView by lazy {
        findViewById<ImageView>(R.id.iv_exit_resend)
    }

    private val resendDynamicTv: TextView by lazy {
        findViewById<TextView>(R.id.tv_resend_dynamic)
    }

    private val sendProcess: ProgressBar by lazy {
        findViewById<ProgressBar>(R.id.pb_publish_progress)
    }

    /**
     * This is filled only by showState(0); while it is null, resend hides the banner instead of
     * posting.
     */
    private var dynamicDTO: MuaAppDynamicDTO? = null

    /**
     * This is passed to GlideImageLoader as the load context for the thumbnail and failure icon.
     */
    var glideWith: Any? = null

    /**
     * One builder is reused and cleared on every update, so old text and spans do not pile up.
     */
    private val publishStateText: SpannableStringBuilder = SpannableStringBuilder()

    /**
     * Inflation must come first, because every lazy view field calls findViewById on the inflated
     * children.
     */
    init {
        inflate(context, R.layout.mua_view_moment_publish_state, this)
        initListener()
        initData()
    }

    private fun initData() {
        // The banner starts by rendering 50: the text reads the progress word plus " 50%" and the
        // bar is at 50, with no thumbnail loaded yet.
        updateState(50)
    }

    private fun initListener() {
        cancelResendIv.setDebouncedClickListener { onCloseClick(this, it) }
        resendDynamicTv.setDebouncedClickListener { onResendClick(this, it) }
    }

    private fun onCloseClick(stateView: MuaMomentPublishStateView, it: ImageView) {
        // Close only hides the root; dynamicDTO is kept, so a later showState call can show the
        // banner again.
        stateView.publishRootView.visibility = GONE
    }

    private fun onResendClick(stateView: MuaMomentPublishStateView, tv: TextView) {
        if (stateView.dynamicDTO != null) {
            // For resourceType 1 with a local video path, the cover is rebuilt from the video's
            // first frame, and the saved file's Uri string is stored in localResourceIcon before
            // the dynamic is posted again.
            if (stateView.dynamicDTO!!.resourceType == 1
                && !stateView.dynamicDTO!!.localVideoPath.isNullOrEmpty()
            ) {
                val bitmap = VideoUtils.getFirstFrame(
                    MuaBaseApplication.getLastActivity(),
                    Uri.parse(stateView.dynamicDTO!!.localVideoPath)
                )
                stateView.dynamicDTO!!.localResourceIcon =
                    VideoUtils.saveFirstFrame(
                        MuaBaseApplication.getLastActivity()!!,
                        bitmap
                    )?.toString()
            }
            AppLogger.logInfo(
                "MuaMomentPosterManager", "postDynamic get uploadCover dynamic:$dynamicDTO"
            )
            // The whole cached dynamic is posted again, together with the current edit state from
            // MomentPosterManager.
            MomentPosterManager.postDynamic(stateView.dynamicDTO, MomentPosterManager.getEditState())
            //更换状态
            if (stateView.dynamicDTO?.resourceType == 1) {
                stateView.dynamicDTO?.localResourceIcon?.let {
                    GlideImageLoader.displayUriFull(
                        stateView.context,
                        Uri.parse(it),
                        stateView.dynamicIconIv
                    )
                }
            } else {
                stateView.dynamicDTO?.apply {
                    val picList = tmpPicList
                    if (picList != null && picList.size > 0) {
                        val file = File(picList[0])
                        if (file.exists()) {
                            GlideImageLoader.displayFileFull(
                                stateView.glideWith,
                                file, stateView.dynamicIconIv
                            )
                        } else {
                            GlideImageLoader.displayUriFull(
                                stateView.glideWith,
                                Uri.parse(picList[0]),
                                stateView.dynamicIconIv
                            )
                        }
                    }
                }
            }
            // These steps restore the in-progress look, like the progress == 0 branch of
            // updateState, but without reloading from prefs.
            stateView.publishRootView.setBackgroundResource(R.drawable.mua_moment_publish_process)
            stateView.resendDynamicTv.visibility = GONE
            stateView.cancelResendIv.visibility = GONE
            stateView.sendProcess.visibility = VISIBLE
            stateView.dynamicIconIv.visibility = VISIBLE
            stateView.failedIconIv.visibility = GONE
            // Calling showState(1) renders "progress 1%" and sets the bar to 1 until real progress
            // arrives.
            stateView.showState(1)
        } else {
            stateView.publishRootView.visibility = GONE
        }
    }

    /**
     * If dynamicDTO is null, or its tmpPicList is null or empty, no image is requested and the
     * view keeps its current image.
     */
    private fun loadDynamicIcon() {
        if (dynamicDTO?.resourceType == 1) {
            dynamicDTO?.localResourceIcon?.let {
                GlideImageLoader.displayUriFull(
                    this.glideWith,
                    Uri.parse(it),
                    dynamicIconIv
                )
            }
        } else {
            dynamicDTO?.apply {
                val picList = tmpPicList
                if (picList != null && picList.size > 0) {
                    // The first picture is loaded as a file when that path exists on disk;
                    // otherwise the same string is parsed as a Uri.
                    val file = File(picList[0])
                    if (file.exists()) {
                        // The label is needed because inside apply, this refers to the DTO, not
                        // the view.
                        GlideImageLoader.displayFileFull(this@MuaMomentPublishStateView.glideWith, file, dynamicIconIv)
                    } else {
                        GlideImageLoader.displayUriFull(this@MuaMomentPublishStateView.glideWith, Uri.parse(picList[0]), dynamicIconIv)
                    }
                }
            }
        }
    }

    private fun updateState(progress: Int) {
        // A progress of 0 marks a new publish, so the cached dynamic and thumbnail are reloaded
        // and every view is reset to the in-progress state.
        if (progress == 0) {
            dynamicDTO = SharedPrefsUtil.getInstance().getObject(
                "moment_cache", MuaAppDynamicDTO::class.java
            )
            loadDynamicIcon()
            publishRootView.visibility = VISIBLE
            publishRootView.setBackgroundResource(R.drawable.mua_moment_publish_process)
            resendDynamicTv.visibility = GONE
            cancelResendIv.visibility = GONE
            sendProcess.visibility = VISIBLE
            dynamicIconIv.visibility = VISIBLE
            failedIconIv.visibility = GONE
        }
        // Values that match no branch, for example 120 or -5, leave the text empty after this
        // clear.
        publishStateText.clear()
        when (progress) {
            in 0 until 100 -> {
                // Example: if the word has length L and progress is 35, progressStr is " 35%"
                // (length 4). The word span covers [0, L), and the colour and bold spans cover [L,
                // L+4).
                val publishProgressWord = context.resources.getString(
                    com.garvolio.resource.R.string.dynamic_publish_progress
                )
                val progressStr = " $progress%"
                publishStateText.apply {
                    append(publishProgressWord).append(progressStr)
                    setSpan(
                        ForegroundColorSpan(
                            context.resources.getColor(
                                com.garvolio.framework.R.color.color_CCFFFFFF
                            )
                        ),
                        0, publishProgressWord.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    setSpan(
                        ForegroundColorSpan(
                            context.resources.getColor(
                                com.garvolio.framework.R.color.bg_BEFB43
                            )
                        ), publishProgressWord.length,
                        publishProgressWord.length + progressStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    setSpan(
                        StyleSpan(Typeface.BOLD),
                        publishProgressWord.length,
                        publishProgressWord.length + progressStr.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                // The bar is only updated here, so after failure or success it keeps the last
                // value it was given.
                sendProcess.progress = progress
            }
            -1 -> {
                // On failure the thumbnail is swapped for the failure icon, the bar is hidden, and
                // resend and close are shown.
                publishStateText.apply {
                    append(resources.getString(com.garvolio.resource.R.string.dynamic_publish_fail))
                    resendDynamicTv.visibility = VISIBLE
                    cancelResendIv.visibility = VISIBLE
                    sendProcess.visibility = GONE
                    dynamicIconIv.visibility = GONE
                    failedIconIv.visibility = VISIBLE
                    GlideImageLoader.displayResource(
                        glideWith, R.drawable.mua_icon_moments_publish_fail,
                        failedIconIv
                    )
                    publishRootView.setBackgroundResource(R.drawable.mua_moment_publish_fail)
                }
            }
            100 -> {
                publishStateText.apply {
                    append(resources.getString(com.garvolio.resource.R.string.dynamic_publish_success))
                    (context as LifecycleOwner).lifecycleScope.launch {
                        delay(3 * 1000L)
                        publishRootView.visibility = GONE
                    }
                }
            }
        }
        // The same builder instance is given to the TextView on every update.
        publishStateTv.text = publishStateText
    }

    /**
     * This is the public entry point; the meaningful inputs are -1, 0 to 99, and 100.
     */
    fun showState(progress: Int) {
        updateState(progress)
    }
}
