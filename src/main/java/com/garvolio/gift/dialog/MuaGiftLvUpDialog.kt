/*
 * Shows a full-screen level-up notice that plays an SVGA animation once, holds it on its final
 * frame, and only then lets a tap on the root close it. The notice entity comes from the fragment
 * arguments. bindNotice combines its text and image attributes with the bitmap and svgaVideo
 * fields to build the SVGA attributes. The lifecycle hook runs initWidget, initListener and
 * initData in that order, so the view is configured and its frame callback attached before
 * playback starts. Once playback reaches the entity's preview frame, the notice is marked played
 * and a request is sent for the current uid.
 */
package com.garvolio.gift.dialog

import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import androidx.constraintlayout.widget.ConstraintLayout
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.SVGAUtil
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.gift.R
import com.garvolio.gift.asyncproject.GiftGradeNoticeAsyncProject
import com.garvolio.giftnobility.entity.MuaGiftClearGradeNoticeEntity
import com.garvolio.giftnobility.entity.MuaGiftGradeNoticeEntity
import com.garvolio.views.utils.SvgaAttributeBuilder
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import animation.AnimationCallback
import api.GradeNoticeApi
import ui.DataInitializer

class MuaGiftLvUpDialog : MuaBaseDialogFragment(), DataInitializer {

    private val logTag = "MuaGiftLvUpDialog"

    private val rootLayout by lazy {
        getRootView()?.findViewById<ConstraintLayout>(R.id.cl_root)
    }

    private val svgaView by lazy {
        getRootView()?.findViewById<SVGAImageView>(R.id.svgaiv_lv_up)
    }

    /**
     * Index of the video's last frame, set by bindNotice. onStep compares each frame against it to
     * decide when to stop.
     */
    var lastFrame = 0
    /**
     * Set by onStep or onFinished. The root click ignores taps until it is true.
     */
    var finished = false
    var entity: MuaGiftGradeNoticeEntity? = null

    var bitmap: Bitmap? = null

    var svgaVideo: SVGAVideoEntity? = null


    /**
     * Every text attribute except the one keyed "huode" becomes bold. The first entry of
     * imageAttributes2 receives bitmap, and an empty list is left untouched.
     */
    private fun bindNotice() {
        entity?.textAttributes?.onEach {
            if (it.key != "huode") {
                it.bold = true
            }
        }
        entity?.transFormImageAttribute()
        entity?.imageAttributes2?.takeIf { it.isNotEmpty() }?.let { imageAttributes2 ->
            imageAttributes2[0]?.bitmap = bitmap
        }
        svgaView?.apply {
            // 播放到最后一帧后停止
            lastFrame = (svgaVideo?.frames ?: 0) - 1
            SVGAUtil.playVideoItem(
                svgaVideo,
                this,
                SvgaAttributeBuilder.buildSvgaFromAttributes2(entity?.textAttributes, entity?.imageAttributes2)
            )
        }
    }

    private fun playAnimation() {
        // onStep calls this on every frame at or past previewFrame, so hadPlay limits the
        // mark-and-request step to one run per entity.
        if (entity?.hadPlay == true) {
            return
        }
        entity?.hadPlay = true
        GiftGradeNoticeAsyncProject.markNoticeAsPlayed()
        GradeNoticeApi.requestNotice(
            this,
            MuaHttpClient.getUid()
        ) { code, msg, data ->
            onNoticeResult(code, msg, data)
        }
    }

    override fun getLayoutId() = R.layout.mua_dialog_gift_lv_up

    override fun initData() {
        entity = arguments?.getParcelable("giftUpGradeNoticeEntity")
        // Without a notice there is nothing to bind, so the dialog closes before any playback.
        if (entity == null) {
            dismiss2()
            return
        }
        bindNotice()
    }

    override fun initListener() {
        svgaView?.apply {
            callback = object : AnimationCallback {
                override fun onStep(frame: Int, percentage: Double) {
                    // A missing previewFrame counts as 0, so the very first step triggers
                    // playAnimation.
                    if (frame >= (entity?.previewFrame ?: 0)) {
                        playAnimation()
                    }
                    if (frame >= lastFrame) {
                        finished = true
                        // Because clearsAfterStop is off, stopping here leaves the last frame on
                        // screen.
                        svgaView?.stopAnimation()
                    }
                }

                override fun onFinished() {
                    AppLogger.logInfo(logTag, "onFinished")
                    finished = true
                }

            }
        }
        rootLayout?.setDebouncedClickListener {
            if (!finished) {
                return@setDebouncedClickListener
            }
            dismiss2()
        }
    }

    override fun initWidget() {
        // Keeps the final frame drawn after stopAnimation and limits the video to a single pass.
        svgaView?.clearsAfterStop = false
        svgaView?.loops = 1
    }

    companion object {
        private fun onNoticeResult(
            code: Int,
            msg: String?,
            data: MuaGiftClearGradeNoticeEntity?
        ) {
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initWidget()
        initListener()
        initData()
    }

    override fun onDestroy() {
        // Halts playback before the fragment is torn down.
        svgaView?.stopAnimation()
        super.onDestroy()
    }

    override fun setupWindow(window: Window?) {
        window?.run {
            setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
            val params = attributes
            // Match-parent width and height make the window cover the screen, with its content
            // centered.
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.gravity = Gravity.CENTER
            attributes = params
        }
    }

}
