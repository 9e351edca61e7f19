/*
 * A FrameLayout editor for one chat script entry, numbered by editIndex, whose content is text, an
 * image or a voice clip. setType picks the content type and shows its container, and a popup under
 * the switch label lets the user change type. Image picking is handed to scriptListener and comes
 * back through onImageLoaded. Voice goes through the recording state machine in startRecord, then
 * audioCompleteListener, then onAudioEvent. getScript reads whichever field matches contentType
 * into a ChatScriptItem, and release must be called to stop the recorder, the timer and both
 * players.
 */
package com.garvolio.im.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import app.audio.SoundPlayer
import app.relation.TitledRecord

import com.garvolio.basis.config.StoragePaths
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.permission.common.PermissionHelper
import com.garvolio.framework.permission.common.PermissionResultCallback
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.framework.utils.DateUtil
import com.garvolio.framework.utils.DensityUtil
import com.garvolio.framework.utils.LogUtil
import com.garvolio.framework.utils.MediaRecordUtil
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.ZegoVoicePlayer
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.DonutProgress
import com.garvolio.framework.view.setVisibilities
import com.garvolio.im.R
import com.garvolio.im.model.ChatScriptItem
import playback.PlaybackListener
import script.ScriptListener

import java.io.File

/**
 * The context must be a FragmentActivity, because initViews casts it to build the
 * PermissionHelper, so any other context throws ClassCastException during construction.
 */
class MuaItemScriptEdit @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    /**
     * Title label that setType fills with the numbered-script text followed by the content-type
     * text.
     */
    private lateinit var editNoTv: TextView
    /**
     * Tapping it opens the type popup, which is anchored just below this view.
     */
    private lateinit var editSwitchTv: TextView

    /**
     * Container for text content; setType shows this one or imageLayout or voiceLayout and hides
     * the other two.
     */
    private lateinit var textLayout: RelativeLayout
    private lateinit var editTextView: EditText
    /**
     * Shows the current text length as "n/100", updated by the TextWatcher in initListeners.
     */
    private lateinit var editCountTv: TextView

    private lateinit var imageLayout: ConstraintLayout
    private lateinit var imageView: ImageView
    /**
     * Delete button; showImage shows it and clearing the image hides it, together with imageView.
     */
    private lateinit var imageViewDelete: ImageView

    /**
     * Holds both the recording controls and the finished-voice bubble; resetRecordUi and
     * showVoiceDuration choose which of the two is visible.
     */
    private lateinit var voiceLayout: ConstraintLayout

    //录音标签页
    private lateinit var recordCancelIv: ImageView
    private lateinit var recordCancelTv: TextView
    private lateinit var recordIv: ImageView
    /**
     * Ring progress measured in seconds; initViews sets its max to maxRecordSec, and the timer
     * uses that max to auto-stop.
     */
    private lateinit var donutProgress: DonutProgress
    /**
     * Shows the elapsed time while recording, the listen hint while previewing, and the to-record
     * hint when idle.
     */
    private lateinit var recordTimeTv: TextView
    private lateinit var recordFinishIv: ImageView
    private lateinit var recordFinishTv: TextView

    //语音内容容器
    private lateinit var voiceOkContentRl: RelativeLayout
    /**
     * Voice bubble icon; it shows the animated drawable while zegoVoicePlayer plays and returns to
     * the static icon when playback stops or ends.
     */
    private lateinit var voiceIv: ImageView
    /**
     * Receives the duration number exactly as passed to showVoiceDuration, with no unit added.
     */
    private lateinit var voiceDurationTv: TextView
    private lateinit var voiceReRecordTv: TextView

    /**
     * Receives the finished local recording file together with voiceTimeSec and editIndex from
     * finishVoiceRecord.
     */
    private var audioCompleteListener: MuaAudioRecordLayout.AudioCompleteListener? = null
    /**
     * Told when this entry wants an image (onScriptFocus) and when voice playback starts here
     * (onScriptLeave).
     */
    private var scriptListener: ScriptListener? = null

    /**
     * Selects which of editTextView, imagePath or voicePath feeds getScript and isContentEmpty.
     */
    private var contentType: ContentType = ContentType.TEXT // 内容类型
    private var imagePath: String? = null // 图片路径字段

    /**
     * Set only by setVoiceContent, from onAudioEvent's subtitle or from the edited script's
     * content, and never to the local recording path; this is what the bubble plays and what
     * getScript saves.
     */
    private var voicePath: String? = null // 语音路径字段，与图片分开
    /**
     * Whole seconds: set when recording stops, or parsed from the script in edit mode.
     */
    private var voiceTimeSec: Long = 0 //语音时间
    /**
     * Local file being recorded or previewed; it is nulled whenever deleteVoiceFile runs,
     * including once showVoiceDuration displays the result.
     */
    private var voiceFile: File? = null // 语音文件对象

    /**
     * Only values 1 to 3 add a numbered prefix in setType; this index is also echoed to both
     * listeners to tell entries apart.
     */
    private var editIndex: Int = 1 // 文案编号，默认为脚本1
    /**
     * getScript mutates this instance in place, so the object passed to setType receives the
     * edits.
     */
    private var script: ChatScriptItem? = null // 脚本实例

    //录音逻辑
    private val maxRecordSec = 60
    private var audioRecorder: MediaRecordUtil? = null // 录音工具类
    /**
     * Plays the finished voicePath from the bubble; local previews of a fresh recording use
     * SoundPlayer instead.
     */
    private var zegoVoicePlayer: ZegoVoicePlayer? = null
    private var permissionHelper: PermissionHelper? = null // 权限Helper实例

    /**
     * Timer tick in milliseconds; each tick adds exactly this amount to elapsedMs.
     */
    private val delayMs: Int = 100
    /**
     * Cycle driven by startRecord: NORMAL to RECORDING, then PAUSE (or back to NORMAL if too
     * short), then toggling between PAUSE and PLAY; resetRecordUi returns it to NORMAL.
     */
    private var recordState = RecordState.NORMAL  // 录音的中间状态
    /**
     * Recording time counted from timer ticks rather than from the recorder, so it moves in steps
     * of delayMs; stopTimer zeroes it.
     */
    private var elapsedMs = 0L // 累计毫秒
    /**
     * Bound to the main looper so the runnable can touch views directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val tag = "MuaItemScriptEdit"
    /**
     * Heartbeat posted by postTimer; it reposts itself only while recording, so any state change
     * ends the loop.
     */
    private val timerRunnable = object : Runnable {
        override fun run() {
            elapsedMs += delayMs //每 delayMs 一次心跳，刷新 UI
            val text = DateUtil().formatMillis(elapsedMs, "mm:ss")
            // Progress is set in seconds, for example elapsedMs 2500 gives 2.5 on a 60-second
            // ring.
            donutProgress.setProgress(elapsedMs / 1000f)
            recordTimeTv.text = text
            // Auto-stop: with max 60 this fires at 60000 ms, after 600 ticks, and startRecord in
            // the RECORDING state stops the recorder.
            if (elapsedMs >= donutProgress.max * 1000) {
                startRecord()
            }
            // Reposts only while still in voice mode and recording, so after the auto-stop or a
            // type switch the loop ends by itself.
            if (contentType == ContentType.VOICE
                && recordState == RecordState.RECORDING
            ) handler.postDelayed(this, delayMs.toLong())
        }
    }

    /**
     * Opaque handle passed through to GlideImageLoader for both the image preview and the
     * playing-voice icon.
     */
    private var glideWith: Any? = null
    fun getGlideWith(): Any? {
        return glideWith
    }

    fun setGlideWith(glideWith: Any?) {
        this.glideWith = glideWith
    }

    /**
     * Creates a ChatScriptItem if none was set, then writes uid, isValid and the message type and
     * content for the current contentType into it, and returns that same instance.
     */
    fun getScript(): ChatScriptItem {
        if (script == null)
            script = ChatScriptItem()
        return script!!.apply {
            uid = HttpClient.getUid()
            isValid = 1
            when (contentType) {
                ContentType.TEXT -> {
                    msgType = ContentType.TEXT.value
                    content = editTextView.text?.toString()
                }

                ContentType.IMAGE -> {
                    msgType = ContentType.IMAGE.value
                    content= imagePath
                }

                ContentType.VOICE -> {
                    msgType = ContentType.VOICE.value
                    content = voicePath
                    // Only voice writes voiceTimeSec, as a string; text and image leave the item's
                    // previous value untouched.
                    voiceTimeSec = this@MuaItemScriptEdit.voiceTimeSec.toString()
                }
            }
        }
    }

    fun setOnAudioComplete(listener: MuaAudioRecordLayout.AudioCompleteListener?) {
        this.audioCompleteListener = listener
    }

    fun setScriptLisener(listener: ScriptListener) {
        this.scriptListener = listener
    }

    // 内容类型枚举
    enum class ContentType(val value: Int) {
        /**
         * These numbers are written to ChatScriptItem.msgType by getScript.
         */
        TEXT(1),
        IMAGE(2),
        VOICE(3)
    }

    //录音状态管理
    enum class RecordState {
        NORMAL, RECORDING, PLAY, PAUSE,
    }

    /**
     * Order matters: views must be inflated before initViews finds them, and the lateinit fields
     * must be set before initListeners uses them.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.mua_item_sript_edit, this, true)
        initViews()
        initListeners()
        initPlaceholder()
    }

    /**
     * Builds a new popup on every tap; it offers the two types other than the current one and
     * calls setType with the current index and script, with isEdit false, so the existing content
     * is not reloaded.
     */
    private fun showTypePopup() {
        // 1. Inflate 弹窗内容
        val inflater = LayoutInflater.from(context)
        val popupView = inflater.inflate(R.layout.mua_pop_script_switch, null)
        val popupWindow = PopupWindow(popupView).apply {
            width = DensityUtil.dp2px(70)
            height = DensityUtil.dp2px(75)
            isOutsideTouchable = true
            // Focusable plus outside-touchable lets a tap outside, or back, dismiss it, which
            // triggers the alpha restore.
            isFocusable = true
        }
        val tvText = popupView.findViewById<TextView>(R.id.tv_type_text)
        val tvImage = popupView.findViewById<TextView>(R.id.tv_type_image)
        val tvVoice = popupView.findViewById<TextView>(R.id.tv_type_voice)

        tvText.setDebouncedClickListener {
            popupWindow.dismiss()
            setType(ContentType.TEXT, editIndex, script)
        }

        tvImage.setDebouncedClickListener {
            popupWindow.dismiss()
            setType(ContentType.IMAGE, editIndex, script)
        }

        tvVoice.setDebouncedClickListener {
            popupWindow.dismiss()
            setType(ContentType.VOICE, editIndex, script)
        }

        //初始化状态
        when (contentType) {
            // The option for the current type is hidden, so each popup shows exactly two choices.
            ContentType.TEXT -> {
                setVisibilities(
                    tvText to View.GONE,
                    tvImage to View.VISIBLE,
                    tvVoice to View.VISIBLE,
                )
            }

            ContentType.IMAGE -> {
                setVisibilities(
                    tvText to View.VISIBLE,
                    tvImage to View.GONE,
                    tvVoice to View.VISIBLE,
                )
            }

            ContentType.VOICE -> {
                setVisibilities(
                    tvText to View.VISIBLE,
                    tvImage to View.VISIBLE,
                    tvVoice to View.GONE,
                )
            }
        }

        // 3. 在 editSwitchTv 下方展示
        popupWindow.showAsDropDown(editSwitchTv)
        // 4. 设置窗口背景透明并变暗外部背景
        val activityWindow = (context as FragmentActivity).window
        // Dims the host activity to alpha 0.7 while the popup is open; this needs the
        // FragmentActivity cast to succeed.
        val attrs = activityWindow.attributes
        attrs.alpha = 0.7f
        activityWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        activityWindow.attributes = attrs
        // 当弹窗关闭时恢复背景
        popupWindow.setOnDismissListener {
            // On dismiss, only the window alpha is set back to 1.0.
            val a = activityWindow.attributes
            a.alpha = 1.0f
            activityWindow.attributes = a
        }
    }

    /**
     * Binds every view and creates the helpers; it runs once, from init.
     */
    private fun initViews() {
        // 顶部
        editNoTv = findViewById(R.id.tv_script_edit_no)
        editSwitchTv = findViewById(R.id.tv_script_edit_switch)
        // 文本
        textLayout = findViewById(R.id.rl_script_text)
        editTextView = findViewById(R.id.et_script_edit)
        editCountTv = findViewById(R.id.tv_edit_count)
        // 图片
        imageLayout = findViewById(R.id.ll_script_image)
        imageView = findViewById(R.id.iv_script_image)
        imageViewDelete = findViewById(R.id.iv_image_delete)
        // 录音
        voiceLayout = findViewById(R.id.cl_script_voice)
        //录音标签页
        recordCancelIv = findViewById(R.id.btnRecordCancel)
        recordCancelTv = findViewById(R.id.recordCancel)
        recordIv = findViewById(R.id.btnRecord)
        donutProgress = findViewById(R.id.donutProgress)
        // Sets the ring's max to 60, which is also the timer's auto-stop limit in seconds.
        donutProgress.max = maxRecordSec

        recordTimeTv = findViewById(R.id.recordTime)
        recordFinishIv = findViewById(R.id.btnRecordFinish)
        recordFinishTv = findViewById(R.id.recordFinish)
        //语音标签页
        voiceOkContentRl = findViewById(R.id.layoutVoiceContent)

        voiceIv = findViewById(R.id.ivVoice)
        voiceDurationTv = findViewById(R.id.durationTv)
        voiceReRecordTv = findViewById(R.id.tv_voice_reRecode)

        //  init帮助类
        audioRecorder = MediaRecordUtil()
        permissionHelper = PermissionHelper(context as FragmentActivity)
        zegoVoicePlayer = ZegoVoicePlayer()
        // When playback finishes by itself, the playing flag and the bubble icon are reset,
        // matching a manual stop.
        zegoVoicePlayer?.setOnVoicePlayListener(object :
            ZegoVoicePlayer.PlayListener() {
            override fun onPlayEnded() {
                voicePlaying = false
                voiceIv.setImageResource(R.drawable.mua_icon_voice_modle)
            }
        })
    }

    /**
     * Wires the type switch, the text counter, image focus and all recording and playback buttons.
     */
    private fun initListeners() {
        editSwitchTv.setDebouncedClickListener {
            showTypePopup()
        }
        editTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int, count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // For example, 37 characters gives "37/100"; this view only displays the count.
                editCountTv.text = "%s/100".format(s?.length)
            }
        })
        // 图片区域点击：通知监听方
        imageLayout.setDebouncedClickListener {
            // Records the tap time in lastClick, which only this listener writes.
            lastClick = System.currentTimeMillis()
            // The image is chosen by the listener, and the result returns through onImageLoaded
            // with this same index.
            scriptListener?.onScriptFocus(editIndex)
        }
        // 取消录音：重置录音布局
        recordCancelIv.setDebouncedClickListener {
            // Discards the current recording: clears voicePath, resets the controls, stops the
            // timer and playback, and deletes the local file.
            voicePath = null
            resetRecordUi()
            deleteVoiceFile()
        }

        recordIv.setDebouncedClickListener {
            // One button drives the whole recording state machine: start, stop, play preview and
            // pause preview.
            startRecord()
        }

        recordFinishIv.setDebouncedClickListener {
            // Hands the local file to audioCompleteListener; voicePath stays null until a matching
            // onAudioEvent arrives.
            voicePath = null
            finishVoiceRecord()
        }
        voiceOkContentRl.setDebouncedClickListener {
            // Toggles playback of voicePath in the bubble, swapping the icon between static and
            // animated.
            if (voicePlaying) {
                voicePlaying = false
                zegoVoicePlayer?.stopAndDestroyPlayer()
                voiceIv.setImageResource(R.drawable.mua_icon_voice_modle)
            } else {
                voicePlaying = true
                // Tells the listener before playback starts on this entry.
                scriptListener?.onScriptLeave(editIndex)
                zegoVoicePlayer?.play(voicePath)
                GlideImageLoader.displayResourceFull(
                    glideWith, com.garvolio.views.R.drawable.mua_gift_voice_b, voiceIv
                )
            }
        }

        voiceReRecordTv.setDebouncedClickListener {
            // Clears the saved voice and returns to the idle recorder UI; the local file was
            // already deleted when the bubble appeared.
            voicePath = null
            zegoVoicePlayer?.stopAndDestroyPlayer()
            resetRecordUi()
        }
        // 删除图片
        imageViewDelete.setDebouncedClickListener {
            // Clearing imagePath makes isContentEmpty true for image mode; the layout stays
            // visible so it can be tapped again.
            imagePath = null
            imageView.visibility = View.GONE
            imageViewDelete.visibility = View.GONE
        }
    }

    /**
     * Accepts an audio result only in voice mode and only when its title equals the current local
     * file path; subtitle becomes voicePath and timestamp becomes the shown duration.
     */
    fun onAudioEvent(it: TitledRecord) {
        if (contentType == ContentType.VOICE) {
            if (it.title == voiceFile?.absolutePath) {
                setVoiceContent(it.subtitle, it.timestamp)
            }
        }

    }

    /**
     * Switches the visible content type and rebinds the index and script; with isEdit true it also
     * loads the script's saved content into the matching view.
     */
    fun setType(type: ContentType, editIndex: Int, script: ChatScriptItem?, isEdit: Boolean = false) {
        contentType = type
        this.editIndex = editIndex
        this.script = script
        val contentBuilder = StringBuffer()
        // An index outside 1 to 3 adds no prefix, so the title then shows only the type text.
        when (editIndex) {
            1 -> contentBuilder.append(resources.getString(com.garvolio.resource.R.string.anchor_script_edit_no1))
            2 -> contentBuilder.append(resources.getString(com.garvolio.resource.R.string.anchor_script_edit_no2))
            3 -> contentBuilder.append(resources.getString(com.garvolio.resource.R.string.anchor_script_edit_no3))
        }
        when (contentType) {
            ContentType.TEXT -> {
                textLayout.visibility = View.VISIBLE
                imageLayout.visibility = View.GONE
                imageViewDelete.visibility = View.GONE
                voiceLayout.visibility = View.GONE
                contentBuilder.append(resources.getString(com.garvolio.resource.R.string.anchor_script_type_text))
                if (isEdit)
                    // A null script or null content puts an empty string in the field.
                    editTextView.setText(script?.content ?: "")
            }

            ContentType.IMAGE -> {
                textLayout.visibility = View.GONE
                imageLayout.visibility = View.VISIBLE
                voiceLayout.visibility = View.GONE
                contentBuilder.append(resources.getString(com.garvolio.resource.R.string.anchor_script_type_image))
                if (isEdit)
                    // showImage ignores a null or empty path, so the image views keep their
                    // previous state.
                    showImage(script?.content)
            }

            ContentType.VOICE -> {
                textLayout.visibility = View.GONE
                imageLayout.visibility = View.GONE
                imageViewDelete.visibility = View.GONE
                voiceLayout.visibility = View.VISIBLE
                contentBuilder.append(resources.getString(com.garvolio.resource.R.string.anchor_script_type_voice))
                if (isEdit) {
                    // The script stores seconds as a string; null gives 0, and a non-numeric
                    // string would throw from toLong.
                    voiceTimeSec = script?.voiceTimeSec?.toLong() ?: 0L
                    setVoiceContent(script?.content, voiceTimeSec)
                }
            }
        }
        editNoTv.text = contentBuilder
        // Leaving voice mode in the middle of a recording stops the recorder, deletes the partial
        // file and resets the controls.
        if (contentType != ContentType.VOICE && recordState == RecordState.RECORDING) {
            audioRecorder?.stopRecording()
            deleteVoiceFile()
            resetRecordUi()
        }
        // Runs on every type change, so no preview or bubble playback keeps going after a switch.
        stopPlayback()
    }

    /**
     * Time of the last image-area tap in milliseconds, written only by that click listener.
     */
    private var lastClick = 0L
    /**
     * Ignores results meant for another entry or arriving after the type is no longer image.
     */
    fun onImageLoaded(path: String, index: Int) {
        if (contentType == ContentType.IMAGE && editIndex == index) {
            showImage(path)
        }
    }

    private fun initPlaceholder() {
    }

    /**
     * Names the file with a millisecond timestamp plus .m4a inside the music directory, creating
     * the directory if needed, and remembers it in voiceFile.
     */
    private fun createVoiceFile(): File {
        val dir = File(StoragePaths.musicDir)
        if (!dir.exists()) dir.mkdirs()
        return File(dir, "${DateUtil().format("yyyyMMddHHmmssSSS")}.m4a").also { voiceFile = it }
    }


    /**
     * Created once on the first preview and reused; it lets the end of a preview step the state
     * machine back to PAUSE.
     */
    private var voicePlayCallback: PlaybackListener? = null
    /**
     * Stops any preview, then reports the file only if it still exists on disk.
     */
    private fun finishVoiceRecord() {
        stopPlayback()
        voiceFile?.let {
            if (it.exists()) {
                audioCompleteListener?.onAudioRecorded(it, voiceTimeSec, editIndex)
            }
        }
    }

    /**
     * True only while zegoVoicePlayer plays the bubble's voicePath; it decides what a bubble tap
     * does.
     */
    private var voicePlaying = false
    /**
     * Every step first requests RECORD_AUDIO, and the action for the current recordState runs only
     * when the callback reports the permission granted.
     */
    private fun startRecord() {
        permissionHelper!!.requestPermissions(
            true,
            arrayOf(android.Manifest.permission.RECORD_AUDIO), object : PermissionResultCallback {
                override fun onResult(
                    allGranted: Boolean,
                    grantedPermissions: MutableList<String>?,
                    deniedPermissions: MutableList<String>?,
                    permanentlyDeniedPermissions: MutableList<String>?,
                ) {
                    // If permission is denied, nothing changes and the state stays where it was.
                    if (allGranted) {
                        when (recordState) {
                            RecordState.NORMAL -> {
                                // NORMAL: starts recording into a new file, shows the ring and the
                                // timer, moves to RECORDING and starts the heartbeat.
                                audioRecorder!!.startRecordingTo(createVoiceFile().absolutePath)
                                setVisibilities(
                                    recordCancelIv to View.GONE,
                                    recordCancelTv to View.GONE,
                                    recordIv to View.VISIBLE,
                                    donutProgress to View.VISIBLE,
                                    recordTimeTv to View.VISIBLE,
                                    recordFinishIv to View.GONE,
                                    recordFinishTv to View.GONE,
                                    voiceOkContentRl to View.GONE,
                                    voiceReRecordTv to View.GONE,
                                )
                                recordState = RecordState.RECORDING
                                recordIv.setImageResource(R.drawable.mua_bg_voice_recording)
                                donutProgress.setProgress(0f)
                                recordTimeTv.text = "00:00"
                                postTimer()
                            }

                            RecordState.RECORDING -> {
                                // 停止录音并记录时长（秒）
                                voiceTimeSec = audioRecorder!!.stopRecording() / 1000
                                // Checked before stopTimer zeroes elapsedMs; stopping at 900 ms
                                // deletes the file, shows a toast and returns to NORMAL.
                                if (elapsedMs < 1000) {
                                    deleteVoiceFile()
                                    ToastUtils.showToast(StringUtils.getStringRes(com.garvolio.resource.R.string.anchor_script_record_to_short))
                                    resetRecordUi()
                                } else {
                                    setVisibilities(
                                        recordCancelIv to View.VISIBLE,
                                        recordCancelTv to View.VISIBLE,
                                        recordIv to View.VISIBLE,
                                        donutProgress to View.GONE,
                                        recordTimeTv to View.VISIBLE,
                                        recordFinishIv to View.VISIBLE,
                                        recordFinishTv to View.VISIBLE,
                                        voiceOkContentRl to View.GONE,
                                        voiceReRecordTv to View.GONE,
                                    )
                                    // A recording kept at 1000 ms or more enters PAUSE, ready to
                                    // preview, with cancel and finish shown.
                                    recordState = RecordState.PAUSE
                                    recordIv.setImageResource(R.drawable.mua_ic_record_pause)
                                    donutProgress.setProgress(0f)
                                    recordTimeTv.text =
                                        context.getString(com.garvolio.resource.R.string.anchor_script_voice_listener)
                                }
                                // Runs in both outcomes, which clears elapsedMs for the next
                                // recording.
                                stopTimer()
                            }

                            // PAUSE: plays the local file with SoundPlayer and enters PLAY; if the
                            // file is gone, onResult returns without changes.
                            RecordState.PAUSE -> {
                                voiceFile?.let {
                                    if (!it.exists())
                                        return
                                    recordIv.setImageResource(R.drawable.mua_ic_record_play)
                                    recordState = RecordState.PLAY
                                    SoundPlayer.getInstance((context as FragmentActivity).application)?.stop()
                                    if (voicePlayCallback == null) {
                                        voicePlayCallback = object : PlaybackListener {
                                            override fun onPlaybackEnd() {
                                                // At the end of a preview this calls startRecord
                                                // again, which in the PLAY state switches back to
                                                // PAUSE.
                                                startRecord()
                                            }
                                        }
                                    }
                                    //播放录音
                                    SoundPlayer.getInstance((context as FragmentActivity).application)?.play(it.absolutePath, voicePlayCallback)
                                }
                            }

                            // PLAY: stops the preview and goes back to PAUSE, again only while the
                            // file exists.
                            RecordState.PLAY -> {
                                voiceFile?.let {
                                    if (!it.exists())
                                        return
                                    //暂停播放
                                    recordIv.setImageResource(R.drawable.mua_ic_record_pause)
                                    recordState = RecordState.PAUSE
                                    SoundPlayer.getInstance((context as FragmentActivity).application)?.stop()
                                }
                            }
                        }

                    }
                }

            },
        )
    }

    /**
     * Schedules the first tick; after that timerRunnable reposts itself while recording.
     */
    private fun postTimer() = handler.postDelayed(timerRunnable, delayMs.toLong())

    /**
     * Cancels pending ticks and zeroes the counter, so any later read of elapsedMs sees 0.
     */
    private fun stopTimer() {
        handler.removeCallbacks(timerRunnable)
        elapsedMs = 0L
    }

    /**
     * Stops both the SoundPlayer preview and, if it is playing, the bubble's player.
     */
    private fun stopPlayback() {
        SoundPlayer.getInstance((context as FragmentActivity).application)?.stop()
        zegoVoicePlayer?.let {
            if (it.isPlaying())
                it.stopAndDestroyPlayer()
        }
    }

    /**
     * Removes the local recording if present and forgets it, so later onAudioEvent calls no longer
     * match.
     */
    private fun deleteVoiceFile() {
        voiceFile?.apply { if (exists()) delete() }
        voiceFile = null
    }

    /**
     * Puts the recorder controls back to idle: only the record button and the hint text are
     * visible, and the state is NORMAL.
     */
    private fun resetRecordUi() {
        setVisibilities(
            recordCancelIv to View.GONE,
            recordCancelTv to View.GONE,
            recordIv to View.VISIBLE,
            donutProgress to View.GONE,
            recordTimeTv to View.VISIBLE,
            recordFinishIv to View.GONE,
            recordFinishTv to View.GONE,
            voiceOkContentRl to View.GONE,
            voiceReRecordTv to View.GONE,
        )
        stopPlayback()
        stopTimer()
        recordState = RecordState.NORMAL
        recordIv.setImageResource(com.garvolio.views.R.drawable.ic_record_idea)
        recordTimeTv.text = resources.getString(com.garvolio.resource.R.string.anchor_script_voice_toRecord)
    }

    /**
     * Swaps the recorder controls for the finished-voice bubble and shows the given duration.
     */
    private fun showVoiceDuration(videoTimeLong: Long) {
        setVisibilities(
            recordCancelIv to View.GONE,
            recordCancelTv to View.GONE,
            recordIv to View.GONE,
            donutProgress to View.GONE,
            recordTimeTv to View.GONE,
            recordFinishIv to View.GONE,
            recordFinishTv to View.GONE,
            voiceOkContentRl to View.VISIBLE,
            voiceReRecordTv to View.VISIBLE,
        )
        voiceDurationTv.text = videoTimeLong.toString()
        // Once shown, the local recording is deleted, and playback from here uses voicePath.
        deleteVoiceFile()
    }

    /**
     * A null or empty path leaves voicePath and the UI unchanged.
     */
    private fun setVoiceContent(voicePath: String?, videoTimeLong: Long) {
        if (voicePath.isNullOrEmpty()) {
            return
        }
        this.voicePath = voicePath
        showVoiceDuration(videoTimeLong)
    }

    /**
     * Stores the path and loads it with rounded corners; a null or empty path is ignored.
     */
    private fun showImage(imagePath: String?) {
        if (imagePath.isNullOrEmpty()) return
        this.imageView.visibility = View.VISIBLE
        this.imageViewDelete.visibility = View.VISIBLE
        this.imagePath = imagePath
        // Corner radius is 18dp converted to pixels.
        GlideImageLoader.displayUrlRounded(
            this.glideWith,
            imagePath,
            imageView,
            0,
            DensityUtil.dp2px(18),
        )
    }

    /**
     * Checks only the field for the current type, so content left over from other types does not
     * count.
     */
    fun isContentEmpty(): Boolean {
        return when (contentType) {
            ContentType.TEXT -> editTextView.text?.toString().isNullOrEmpty()
            ContentType.IMAGE -> imagePath.isNullOrEmpty()
            ContentType.VOICE -> voicePath.isNullOrEmpty()
        }
    }

    /**
     * Deletes the local recording, stops both players, the recorder and the timer, and detaches
     * the SoundPlayer listener if a preview callback was ever created.
     */
    fun release() {
        LogUtil.logInfo(tag,"release isPlaying:${zegoVoicePlayer?.isPlaying()}")
        deleteVoiceFile()
        zegoVoicePlayer?.clearListener()
        stopPlayback()
        voicePlaying = false
        audioRecorder?.release()
        stopTimer()
        if (voicePlayCallback != null) {
            SoundPlayer.getInstance(ApplicationUtil.getInstance())?.clearListener()
            voicePlayCallback = null
        }
    }

    /**
     * Lets an owner stop this entry's bubble playback, for example when another entry starts; it
     * does nothing if not playing.
     */
    fun stopVoicePlay() {
        if (voicePlaying) {
            voicePlaying = false
            zegoVoicePlayer?.stopAndDestroyPlayer()
            voiceIv.setImageResource(R.drawable.mua_icon_voice_modle)
        }
    }
}
