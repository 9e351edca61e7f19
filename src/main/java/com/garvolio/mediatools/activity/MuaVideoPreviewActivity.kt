/*
 * Shows a preview of one video whose path arrives as the key_video_path extra, reached through the
 * route path below. createPageView places the lazily built MuaVideoPreView into the given frame,
 * initWidget hides the right-hand image and sets the bottom holder to black, and initData copies
 * the path into the view and starts loading.
 */
package com.garvolio.mediatools.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.framework.utils.AppLogger
import com.garvolio.mediatools.view.MuaVideoPreView
import kotlin.jvm.JvmField

@Route(path = "/MuaVideoCommon/VideoPreviewActivity")
class MuaVideoPreviewActivity : MuaBasePreviewActivity() {
    /**
     * Filled from the launching intent's extras under this name; stays null when absent.
     */
    @Autowired(name = "key_video_path")
    @JvmField
    var videoPath: String? = null

    private val TAG = "MuaVideoPreviewActivity"

    /**
     * Built on first access and reused, so the view added in createPageView is the same one loaded
     * in initData.
     */
    private val previewView by lazy { MuaVideoPreView(this) }

    var currentPath: String? = null

    private fun getPreview(): MuaVideoPreView? {
        return previewView
    }

    override fun initData() {
        currentPath = videoPath
        getPreview()?.videoPath = videoPath
        getPreview()?.loadVideo()
    }

    override fun initWidget() {
        super.initWidget()
        rightImage?.visibility = View.GONE
        getPreview()?.setBottomHolderViewBg(com.garvolio.framework.R.color.black)
    }

    /**
     * The check action does nothing for video.
     */
    override fun onCheckClick() {}

    /**
     * Finishing reports RESULT_OK with an empty intent; no path is returned.
     */
    override fun onFinishClick() {
        AppLogger.logInfo(TAG, "onClickFinish")
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    override fun createPageView(previewParent: FrameLayout): View? {
        previewParent.addView(getPreview())
        return getPreview()
    }
}
