/*
 * Shows a full-screen dialog that plays an SVGA animation of a group photo and then lets the user
 * save a snapshot of it within a short countdown. onActivityCreated runs initWidget and then
 * initListener. initWidget shows the loading holder, reads the entity from arguments and starts
 * SaveGroupPhotoTask. initListener registers the task callback, whose onResult hands the SVGA file
 * and bitmaps to playSvga. The first animation step past frame 0 hides the holder, enables saving
 * and starts a once-per-second handler countdown that closes the dialog on its own. Saving stops
 * the countdown, and dismiss2 and onDestroy clear the handler and release the task, loader and
 * loading dialog.
 */
package com.garvolio.userinfo.dialog

import android.app.Dialog
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.basis.config.StoragePaths
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.framework.utils.SVGAUtil
import com.garvolio.framework.utils.UriFileUtils
import com.garvolio.framework.utils.ImageUtils
import com.garvolio.framework.utils.FileSaver
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.DateUtil
import com.garvolio.framework.utils.setClickListener
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.usercenter.model.MuaGroupPhotoEntity
import com.garvolio.views.utils.SvgaAttributeBuilder
import com.garvolio.views.utils.FileCacheUtil
import com.garvolio.views.view.MuaHolderView
import com.garvolio.views.svga.SvgaParseCompletion
import com.garvolio.userinfo.R
import com.garvolio.userinfo.asyncproject.SaveGroupPhotoTask
import com.garvolio.userinfo.asyncproject.SaveGroupPhotoCallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.SVGAParser
import org.greenrobot.eventbus.EventBus
import event.SaveGroupPhotoDialogDismissEvent
import animation.AnimationCallback
import ui.WidgetInitializer
import java.io.File
import kotlinx.coroutines.launch

class MuaSaveGroupPhotoDialog : MuaBaseDialogFragment(), WidgetInitializer {


    companion object {
        /**
         * With stepDelayMillis at 1000, the text shows 5s, 4s, … 0s, one value per second. The
         * dialog closes on the tick after 0s, about six seconds after saving is enabled.
         */
        val countdownSeconds = 5
        val stepDelayMillis = 1000L
    }

    private var groupPhotoEntity: MuaGroupPhotoEntity? = null
    private val logTag = "MuaSaveGroupPhotoDialog"
    /**
     * Stays false until the animation reports a step with i > 0. It blocks save taps before then
     * and makes the onStep setup run only once.
     */
    private var saveEnabled = false
    private var loadingDialog: Dialog? = null
    private val rootLayout by lazy { requireRootView().findViewById<View>(R.id.fl_root) }
    private val cardView by lazy { requireRootView().findViewById<CardView>(R.id.cv_group_photo) }
    private val svgaImageView by lazy { requireRootView().findViewById<SVGAImageView>(R.id.siv_group_photo) }
    private val holderView by lazy { requireRootView().findViewById<MuaHolderView>(R.id.mhv_holder) }
    private val saveTextView by lazy { requireRootView().findViewById<TextView>(R.id.tv_save) }
    /**
     * Counts down from countdownSeconds and is never reset, so the countdown starts only once per
     * dialog.
     */
    private var countdown = countdownSeconds
    /**
     * Kept so onDestroy can run it and drop the reference.
     */
    private var svgaLoader: SvgaParseCompletion? = null
    /**
     * Once set, the handler ignores every tick, so the countdown cannot close the dialog during a
     * save.
     */
    private var saving = false

    /**
     * Each message is one tick: it decrements and reschedules while countdown is above 0, and
     * dismisses when it reaches 0.
     */
    private val countdownHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (saving) {
                return
            }
            if (countdown == 0) {
                dismiss2()
            } else {
                --countdown
                updateCountdownText()
                scheduleCountdown()
            }
        }
    }

    private fun playSvga(svga: File, firstBitmap: Bitmap, secondBitmap: Bitmap?) {
        // If the file is missing, nothing plays and the loading holder stays visible until the
        // dialog is closed some other way.
        if (!svga.exists()) {
            return
        }
        svgaLoader = SvgaParseCompletion(object : SvgaParseCompletion.SvgaLoadListener {
            override fun onError() {
                AppLogger.logDebug(logTag, "onError")
                dismiss2()
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                // Skips all binding and playback once the fragment is detached from its activity.
                if (!isDetached) {
                    AppLogger.logDebug(logTag, "onComplete")
                    groupPhotoEntity?.transFormImageAttribute()
                    // Only indices 0 and 1 receive bitmaps; any further entries keep what they
                    // had. The second bitmap may be null.
                    groupPhotoEntity?.imgSvgaKv2?.indices?.forEach { index ->
                        when (index) {
                            0 -> {
                                groupPhotoEntity?.imgSvgaKv2?.get(index)?.bitmap = firstBitmap
                            }

                            1 -> {
                                groupPhotoEntity?.imgSvgaKv2?.get(index)?.bitmap = secondBitmap
                            }
                        }
                    }
                    svgaImageView?.let {
                        SVGAUtil.playVideoItem(
                            videoItem,
                            it,
                            SvgaAttributeBuilder.instance.buildSvgaFromAttributes2(
                                groupPhotoEntity?.textSvgaKv,
                                groupPhotoEntity?.imgSvgaKv2
                            ),
                            groupPhotoEntity?.stopFrame ?: 0
                        )
                    }
                }
            }
        })
        // The photo value becomes the parser's cache key through FileCacheUtil.toFileName.
        val photo = groupPhotoEntity?.photo
        val openFile = svga.inputStream()
        val parser = SVGAParser(ApplicationUtil.getInstance())
        parser.decodeFromInputStream(
            openFile,
            FileCacheUtil.toFileName(photo),
            svgaLoader,
            true
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.mua_dialog_save_group_photo
    }

    override fun initListener() {
        // A tap anywhere on the root outside the card closes the dialog. The card's own empty
        // listener consumes taps on it so they never reach the root.
        rootLayout?.setClickListener {
            dismiss2()
        }
        cardView?.setClickListener {
            //防误触
        }
        // The first step with i > 0 triggers the holder hide, the save enable and the countdown
        // start.
        svgaImageView?.setCallback(object : AnimationCallback {
            override fun onStep(i: Int, d: Double) {
                if (i > 0 && !saveEnabled) {
                    AppLogger.logDebug(logTag, "onStep")
                    holderView?.hide()
                    saveEnabled = true
                    updateCountdownText()
                    scheduleCountdown()
                }
            }
        })
        // Taps before the animation has advanced are ignored.
        saveTextView?.setDebouncedClickListener {
            if (saveEnabled) {
                saveGroupPhoto()
            }
        }

        SaveGroupPhotoTask.setListener(object : SaveGroupPhotoCallback {
            // Shows a toast and closes the dialog straight away.
            override fun onStart() {
                ToastUtils.showResId(com.garvolio.resource.R.string.your_network_has_gone_astray)
                dismiss2()
            }

            override fun onResult(
                groupPhotoEntity: MuaGroupPhotoEntity, svgaFile:
                File, firstBitmap: Bitmap, secondBitmap: Bitmap?
            ) {
                playSvga(svgaFile, firstBitmap, secondBitmap)
            }
        })
    }

    override fun initWidget() {
        holderView?.showLoading()
        // If the argument is missing, listOfNotNull passes no entities to the task.
        groupPhotoEntity = arguments?.getParcelable("groupPhotoEntity")
        SaveGroupPhotoTask.start(context, 10000, *listOfNotNull(groupPhotoEntity).toTypedArray())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initWidget()
        initListener()
    }

    /**
     * The window fills the screen and outside-touch closing is off, so closing on taps relies on
     * the root layout listener.
     */
    override fun setupWindow(window: Window?) {
        window?.run {
            setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
            val params = attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            params.gravity = Gravity.CENTER
            attributes = params
            setCloseOnTouchOutside(false)
        }
    }

    private fun saveGroupPhoto() {
        // The flag plus clearing the handler freezes the countdown at its current value for the
        // rest of the save.
        saving = true
        countdownHandler.removeCallbacksAndMessages(null)
        // The loading dialog is created once and reused on later saves.
        if (loadingDialog == null){
            loadingDialog = LoadingDialogFactory.createDialog(context)
        }
        loadingDialog?.show()
        val filePath = StoragePaths.cameraDcimDir
        // The name uses a millisecond timestamp, so saves made in different milliseconds get
        // distinct PNG names.
        val fileName = DateUtil().format("yyyyMMddHHmmssSSS") + ".png"
        lifecycleScope.launch {
            // A null capture shows the failure toast and saves nothing. Both paths then close the
            // loading dialog and this dialog.
            val capture = ImageUtils.captureView(svgaImageView)
            var sourceFilePath: File? = null
            if (capture != null) {
                sourceFilePath = UriFileUtils.saveBitmap(capture, filePath, fileName)
                // The copy through FileSaver runs only while a context is available; the success
                // toast is shown either way.
                context?.let { FileSaver.saveFile(sourceFilePath, it, fileName, filePath) }
                ToastUtils.showResId(com.garvolio.resource.R.string.photo_prew_save_success)
            } else {
                ToastUtils.showResId(com.garvolio.resource.R.string.photo_prew_save_fail)
            }
            loadingDialog?.dismiss()
            dismiss2()
        }

    }

    private fun scheduleCountdown() {
        // Clearing first keeps at most one tick pending, so repeated calls cannot speed up the
        // countdown.
        countdownHandler.removeCallbacksAndMessages(null)
        countdownHandler.sendEmptyMessageDelayed(0, stepDelayMillis)
    }

    private fun updateCountdownText() {
        // Sets the save label fully opaque and appends the remaining seconds, for example "(3s)".
        saveTextView?.alpha = 1f
        saveTextView?.text = "${getString(com.garvolio.resource.R.string.capture_each_others_moments)}(${countdown}s)"
    }

    /**
     * Every close path goes through here, so pending ticks are cleared and a dismiss event is
     * posted on the default EventBus.
     */
    override fun dismiss2() {
        super.dismiss2()
        countdownHandler.removeCallbacksAndMessages(null)
        EventBus.getDefault().post(SaveGroupPhotoDialogDismissEvent())
    }

    override fun onDestroy() {
        // Releases the task, runs and drops the SVGA loader, clears the ticks and closes any
        // loading dialog before the base class tears down.
        SaveGroupPhotoTask.destroy()
        svgaLoader?.run()
        svgaLoader = null
        countdownHandler.removeCallbacksAndMessages(null)
        loadingDialog?.dismiss()
        super.onDestroy()
    }
}
