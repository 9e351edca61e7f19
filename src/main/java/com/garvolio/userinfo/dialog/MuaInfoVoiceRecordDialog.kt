/*
 * Keeps three pieces of state in step. The first is recording and elapsedSeconds, driven by a
 * main-thread ticker. The second is recordFile, which exists from the start of a recording until
 * it is discarded, saved or replaced. The third is playing, with a player built on first use.
 * setVoiceData must be called before the view is set up, because onActivityCreated reads voiceUrl
 * once to choose the first screen. Saving runs in lifecycleScope in a fixed order: upload, then
 * UserCenterApi, then the EventBus post and close.
 */
package com.garvolio.userinfo.dialog

import android.Manifest
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.model2.NamedTimestamp
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.config.StoragePaths
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.upload.AliYunOssUploader
import com.garvolio.basis.upload.MuaUploadParams
import com.garvolio.basis.upload.UploadState
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.permission.common.PermissionHelper
import com.garvolio.framework.permission.common.PermissionResultCallback
import com.garvolio.framework.utils.DateUtil
import com.garvolio.framework.utils.MediaRecordUtil
import com.garvolio.framework.utils.ZegoVoicePlayer
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.userinfo.R
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * Records the voice introduction of the profile. Tapping the record button starts recording and
 * tapping it again stops; recording stops by itself at MAX_SECONDS, and one shorter than
 * MIN_SECONDS is thrown away. A kept recording can be played, re-recorded or saved: saving uploads
 * it, stores it as the user's voice and posts a NamedTimestamp (url, seconds) for the edit page.
 * Not possible while the user is in a voice room, which holds the microphone.
 */
class MuaInfoVoiceRecordDialog : MuaBaseDialogFragment() {

    /**
     * Each view is looked up in getRootView() on first access and cached from then on.
     */
    private val recordLayout: LinearLayout? by lazy { getRootView().findViewById(R.id.voice_record_layout) }
    private val recordButton: ImageView? by lazy { getRootView().findViewById(R.id.iv_voice_record_icon) }
    private val countTimeView: TextView? by lazy { getRootView().findViewById(R.id.tv_count_time) }
    private val recordHintView: TextView? by lazy { getRootView().findViewById(R.id.voice_record_hint) }
    private val voiceContentLayout: LinearLayout? by lazy { getRootView().findViewById(R.id.ll_voice_content) }
    private val playButton: ImageView? by lazy { getRootView().findViewById(R.id.iv_voice_record_card) }
    private val durationView: TextView? by lazy { getRootView().findViewById(R.id.tvVoice) }
    private val reRecordButton: ImageView? by lazy { getRootView().findViewById(R.id.iv_voice_reRecode) }
    private val saveButton: TextView? by lazy { getRootView().findViewById(R.id.tv_save) }
    private val closeButton: ImageView? by lazy { getRootView().findViewById(R.id.iv_close) }

    /** The voice the user has now (url) and its length; replaced by a kept recording. */
    private var voiceUrl: String? = null
    /**
     * Sent with the upload on save, so after a kept recording it holds that recording's length
     * rather than the one passed to setVoiceData.
     */
    private var voiceSeconds = 0

    private var recorder: MediaRecordUtil? = null
    /**
     * Set from startRecording until the file is discarded or saved; showVoiceState offers saving
     * only while it is set, and onPlayClick prefers it over voiceUrl.
     */
    private var recordFile: File? = null
    private var recording = false
    private var elapsedSeconds = 0

    private var player: ZegoVoicePlayer? = null
    private var playing = false

    /**
     * Bound to the main looper so ticker updates views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val ticker = object : Runnable {
        override fun run() {
            // Incremented before the check, so the first tick shows 1s and the tick that reaches
            // MAX_SECONDS stops the recording instead of posting again.
            elapsedSeconds++
            countTimeView?.text = formatSeconds(elapsedSeconds)
            if (elapsedSeconds >= MAX_SECONDS) {
                stopRecording()
            } else {
                // Reposts itself each second; stopRecording and onDestroy remove it, which ends
                // the chain.
                handler.postDelayed(this, 1000L)
            }
        }
    }

    /**
     * The voice the profile has now, shown for playing until a new one is recorded; an empty url
     * opens straight on recording.
     */
    fun setVoiceData(url: String?, seconds: Int) {
        voiceUrl = url
        voiceSeconds = seconds
    }

    override fun getLayoutId(): Int {
        return R.layout.mua_dialog_info_voice_record
    }

    override fun onActivityCreated(savedInstanceState: android.os.Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A non-empty url opens on the playback card with no save button, because recordFile is
        // still null at this point.
        showVoiceState(!TextUtils.isEmpty(voiceUrl))
        recordButton?.setDebouncedClickListener { onRecordClick() }
        playButton?.setDebouncedClickListener { onPlayClick() }
        // Stops playback before deleting the file, then returns to the recorder screen.
        reRecordButton?.setDebouncedClickListener {
            stopPlaying()
            deleteRecordFile()
            showVoiceState(false)
        }
        saveButton?.setDebouncedClickListener { saveRecording() }
        closeButton?.setDebouncedClickListener { dismiss2() }
    }

    private fun onRecordClick() {
        // A tap while recording stops it, before any room or permission check.
        if (recording) {
            stopRecording()
            return
        }
        // Checked on each start rather than when the dialog opens, so leaving the room makes
        // recording possible without reopening.
        if (RoomEventConfig.currentRoomId > 0) {
            ToastUtils.showResId(com.garvolio.resource.R.string.voice_record_in_room_tips)
            return
        }
        val activity = activity as? FragmentActivity ?: return
        PermissionHelper(activity).requestPermissions(true, arrayOf(Manifest.permission.RECORD_AUDIO),
            object : PermissionResultCallback {
                override fun onResult(
                    allGranted: Boolean,
                    grantedList: MutableList<String>?,
                    deniedList: MutableList<String>?,
                    foreverDeniedList: MutableList<String>?
                ) {
                    // isAdded guards against a result that arrives after the dialog is detached; a
                    // partial grant starts nothing and shows no message.
                    if (allGranted && isAdded) startRecording()
                }
            })
    }

    private fun startRecording() {
        val dir = File(StoragePaths.musicDir)
        if (!dir.exists()) dir.mkdirs()
        // Named from the current time to the millisecond, so successive recordings get distinct
        // names.
        val file = File(dir, "${DateUtil().format("yyyyMMddHHmmssSSS")}.m4a")
        recordFile = file
        // Created once and reused for later recordings; onDestroy releases it.
        if (recorder == null) recorder = MediaRecordUtil()
        recorder?.startRecordingTo(file.absolutePath)
        recording = true
        elapsedSeconds = 0
        countTimeView?.text = formatSeconds(0)
        countTimeView?.visibility = View.VISIBLE
        recordButton?.setImageResource(R.drawable.mua_bg_info_voice_recording)
        recordHintView?.setText(com.garvolio.resource.R.string.voice_record_hint)
        handler.postDelayed(ticker, 1000L)
    }

    private fun stopRecording() {
        // Returns at once when nothing is recording, so a repeated call has no effect.
        if (!recording) return
        recording = false
        handler.removeCallbacks(ticker)
        recorder?.stopRecording()
        recordButton?.setImageResource(R.drawable.mua_bg_info_voice)
        recordHintView?.setText(com.garvolio.resource.R.string.voice_record_to_record_hint)
        countTimeView?.visibility = View.INVISIBLE
        // Only whole seconds count: a clip stopped at 2.9 s has elapsedSeconds 2 and is discarded,
        // while one stopped at 3.1 s has 3 and is kept.
        if (elapsedSeconds < MIN_SECONDS) {
            ToastUtils.showResId(com.garvolio.resource.R.string.voice_record_too_short)
            deleteRecordFile()
            return
        }
        voiceSeconds = elapsedSeconds
        showVoiceState(true)
    }

    private fun onPlayClick() {
        if (playing) {
            stopPlaying()
            return
        }
        // A new recording plays in preference to the profile url; with neither, the tap does
        // nothing.
        val source = recordFile?.absolutePath ?: voiceUrl
        if (TextUtils.isEmpty(source)) return
        if (player == null) {
            player = ZegoVoicePlayer().apply {
                setOnVoicePlayListener(object : ZegoVoicePlayer.PlayListener() {
                    override fun onPlayEnded() {
                        playing = false
                        playButton?.setImageResource(R.drawable.mua_ic_info_record_play)
                    }
                })
            }
        }
        playing = true
        playButton?.setImageResource(R.drawable.mua_ic_info_record_pause)
        player?.play(source)
    }

    private fun stopPlaying() {
        if (playing) {
            playing = false
            player?.stopAndDestroyPlayer()
            playButton?.setImageResource(R.drawable.mua_ic_info_record_play)
        }
    }

    /**
     * Uploads the kept recording and stores it as the profile voice. Only a successful store
     * closes the dialog.
     */
    private fun saveRecording() {
        val file = recordFile ?: return
        if (!file.exists()) {
            ToastUtils.showResId(com.garvolio.resource.R.string.record_fail_msg)
            return
        }
        stopPlaying()
        // Captured before the coroutine starts, so the stored length is the one current when save
        // was tapped.
        val seconds = voiceSeconds
        val loadingDialog = LoadingDialogFactory.createDialog(requireActivity())
        loadingDialog.show()
        lifecycleScope.launch {
            val params = MuaUploadParams(106, UploadState.getStatePaused())
            // The token suffix is the file's extension, m4a for files made by startRecording.
            params.tokenSufix = file.extension
            val url = AliYunOssUploader.uploadAndAwait(file.absolutePath, params)
            // An empty or null url counts as a failed upload: the loading dialog closes and this
            // dialog stays open for another try.
            if (TextUtils.isEmpty(url)) {
                loadingDialog.dismiss()
                ToastUtils.showResId(com.garvolio.resource.R.string.record_fail_msg)
                return@launch
            }
            UserCenterApi.updateVoice(url, seconds) { code, msg, _ ->
                loadingDialog.dismiss()
                // Only code 1 counts as success; any other code shows the server message and keeps
                // the file so the user can retry.
                if (code == 1) {
                    // Listeners receive the url and the length widened to Long.
                    EventBus.getDefault().post(NamedTimestamp(url, seconds.toLong()))
                    deleteRecordFile()
                    dismiss2()
                } else {
                    ToastUtils.showToast(msg)
                }
            }
        }
    }

    /**
     * Shows the kept voice (hasVoice) or the recorder. Saving is offered only for a new recording.
     */
    private fun showVoiceState(hasVoice: Boolean) {
        recordLayout?.visibility = if (hasVoice) View.GONE else View.VISIBLE
        voiceContentLayout?.visibility = if (hasVoice) View.VISIBLE else View.GONE
        // Saving appears only for a recording made in this dialog; an existing url alone shows
        // playback without it.
        saveButton?.visibility = if (hasVoice && recordFile != null) View.VISIBLE else View.GONE
        // Formatted as whole seconds with an s suffix; for example, 45 becomes 45s.
        durationView?.text = if (hasVoice) formatSeconds(voiceSeconds) else ""
    }

    private fun deleteRecordFile() {
        recordFile?.delete()
        // Cleared whether or not a file was set, so later checks see no pending recording.
        recordFile = null
    }

    private fun formatSeconds(seconds: Int): String {
        return "${seconds}s"
    }

    override fun onDestroy() {
        handler.removeCallbacks(ticker)
        // An unfinished recording is stopped and its file deleted, since it was never checked
        // against MIN_SECONDS.
        if (recording) {
            recording = false
            recorder?.stopRecording()
            deleteRecordFile()
        }
        // Released even when idle, as the recorder may remain from an earlier recording.
        recorder?.release()
        recorder = null
        player?.stopAndDestroyPlayer()
        player = null
        super.onDestroy()
    }

    /**
     * Spans the full width at the bottom of the screen, sized to its content, and animates in from
     * the bottom.
     */
    override fun setupWindow(window: Window?) {
        window?.apply {
            setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
            val layoutParams: WindowManager.LayoutParams = this.attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = Gravity.BOTTOM
            this.attributes = layoutParams
        }
    }

    companion object {
        /** A recording stops by itself at this many seconds. */
        const val MAX_SECONDS = 60

        /** A shorter recording is not kept. */
        const val MIN_SECONDS = 3
    }
}
