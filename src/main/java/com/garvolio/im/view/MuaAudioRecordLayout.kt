/*
 * Provides a hold-to-record voice button. A press starts a tick timer and MediaRecordUtil
 * recording into a timestamped m4a file, moving the finger updates a cancel hint, and releasing
 * either hands the file to AudioCompleteListener or deletes it. A main-looper Handler runs a
 * Runnable every TIMER_INTERVAL ms that advances time, shows it, and drives the level drawable
 * from the recorder amplitude. The overlay views come from voiceCancelVG, which callers assign.
 * resetRecordState ends each gesture, and cancelRecording aborts from outside the touch flow.
 */
package com.garvolio.im.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.garvolio.basis.config.StoragePaths
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.DateUtil
import com.garvolio.framework.utils.MediaRecordUtil
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.im.R

import java.io.File

/**
 * - 按住按钮开始录音，录音文件使用 MediaRecordUtil 输出为 m4a 格式。
 * - 上滑可取消录音，松开发送完成回调 AudioCompleteListener。
 * - 支持显示录音时长、音量变化，并提供资源释放与取消方法。
 */
class MuaAudioRecordLayout : FrameLayout {

    /**
     * Compared against time, which is summed from 100 ms ticks, so 15 ticks must pass before a
     * recording is sent.
     */
    private val minRecordMillis = 1500                      // 最小录制时长
    private val maxRecordMillis = 60 * 1000                 // 最大录制时长（60 秒）
    /**
     * Upward distance from the press point needed to cancel, in pixels as ScreenUtils returns it.
     */
    private val cancelDistance = ScreenUtils.dpToPx(180)    // 上滑取消距离（像素）

    interface AudioCompleteListener {
        fun onAudioRecorded(audioFile: File?, duration: Long, type: Int)
    }

    /**
     * Time of the last release or cancel; a press within 300 ms of it does not start a new
     * recording.
     */
    private var lastTouchTime: Long = 0L
    private var touchStartY = 0f
    private var audioCompleteListener: AudioCompleteListener? = null

    /**
     * Elapsed recording time in ms, summed by the timer ticks rather than read from the recorder;
     * reset to 0 after every gesture.
     */
    var time: Long = 0
    var mHandler: Handler? = null
    var runnable: Runnable? = null
    var timeVoiceCancelTv: TextView? = null
    var voiceCancelIV: ImageView? = null
    var voiceCancelTv: TextView? = null
    var voiceCancelVG: ViewGroup? = null
    private var voiceLevelDrawable: Drawable? = null

    private var audioRecorder: MediaRecordUtil? = null
    private var audioFile: File? = null

    lateinit var recordBtn: ImageButton
    lateinit var view: View
    var mContext: Context? = null

    companion object {
        const val TIMER_INTERVAL = 100 // 计时器间隔（毫秒）
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    fun setOnAudioComplete(listener: AudioCompleteListener?) {
        audioCompleteListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView(context: Context) {
        this.mContext = context
        this.audioRecorder = MediaRecordUtil()
        clipChildren = false
        // Inflated without attaching and added with addView at the end of initView, after the
        // touch listener is set.
        val view = LayoutInflater.from(context).inflate(R.layout.mua_layout_audio_record, this, false)
        this.view = view
        mHandler = Handler(Looper.getMainLooper())
        runnable = object : Runnable {
            override fun run() {
                // Each tick adds 100 ms, shows the total as seconds, and reposts itself, so the
                // loop runs until resetRecordState removes it.
                time += TIMER_INTERVAL.toLong()
                timeVoiceCancelTv?.text =
                    "${DateUtil.toSeconds(time)}s" //根据语音录制生成时间格式
                // The recorder's max amplitude becomes the drawable level, which selects the image
                // for the current volume.
                voiceLevelDrawable?.level = audioRecorder!!.getMaxAmplitude() //根据maxAmplitude的大小切换图片
                mHandler!!.postDelayed(this, TIMER_INTERVAL.toLong())
            }
        }
        recordBtn = view.findViewById(R.id.recordBtn)
        recordBtn.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Presses within 300 ms of the previous release or cancel are ignored.
                    if (System.currentTimeMillis() - lastTouchTime > 300) {
                        // The overlay views are looked up in voiceCancelVG on each accepted press
                        // until the level drawable is found. While voiceCancelVG is null they stay
                        // null and the overlay updates are skipped.
                        if (voiceLevelDrawable == null) {
                            timeVoiceCancelTv = voiceCancelVG?.findViewById(R.id.tvTime)
                            voiceCancelIV = voiceCancelVG?.findViewById(R.id.ivVoiceChange)
                            voiceCancelTv = voiceCancelVG?.findViewById(R.id.tvVoiceCancel)
                            voiceLevelDrawable = voiceCancelIV?.drawable
                        }
                        voiceCancelVG?.visibility = VISIBLE
                        // rawY is relative to the screen, so the swipe distance does not depend on
                        // the button's position.
                        touchStartY = event.rawY
                        postTimer()
                        // createAudioFile also stores the file in audioFile, where the release and
                        // cancel branches find it.
                        audioRecorder!!.startRecordingTo(createAudioFile().absolutePath)
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    updateCancelHint(event)
                }
                MotionEvent.ACTION_UP -> {
                    // stopRecording's result is divided by 1000 before it reaches the listener; a
                    // null recorder gives 0.
                    val duration = audioRecorder?.stopRecording() ?: 0L
                    // Positive when the finger moved up. Example: a press at y 1500 and a release
                    // at 1200 give 300, which sends the file if cancelDistance is larger and time
                    // is at least 1500.
                    val distance = touchStartY - event.rawY
                    //不小于最小时间
                    if (time >= minRecordMillis &&
                        //没有超过最大移动距离
                        distance < cancelDistance
                    ) {
                        audioCompleteListener?.onAudioRecorded(audioFile, duration / 1000, 0)
                    } else {
                        // Only the too-short case shows a toast; a swipe cancel deletes the file
                        // silently.
                        if (time < minRecordMillis) {
                            ToastUtils.showResId(com.garvolio.resource.R.string.record_voice_time_so_short)
                        }
                        deleteAudioFile()
                    }
                    // Both outcomes reset the overlay and timer and restart the 300 ms debounce.
                    resetRecordState()
                    lastTouchTime = System.currentTimeMillis()
                }
                MotionEvent.ACTION_CANCEL -> {
                    // A system-cancelled gesture always discards the recording, with no toast or
                    // callback.
                    audioRecorder!!.stopRecording()
                    deleteAudioFile()
                    resetRecordState()
                    lastTouchTime = System.currentTimeMillis()
                }
                else -> {}
            }
            // Returning false lets the button's own touch handling run as well.
            return@setOnTouchListener false
        }
        addView(view)
    }

    private fun deleteAudioFile() {
        audioFile?.let {
            if (it.exists()) {
                it.delete()
            }
        }
        // Clearing the reference keeps a later delete or callback from reaching an old file.
        audioFile = null
    }

    private fun postTimer() {
        // The first tick comes one interval after the press, so time reads 100 after about 100 ms.
        mHandler!!.postDelayed(runnable!!, TIMER_INTERVAL.toLong())
    }

    private fun resetRecordState() {
        // Removing the callback stops the self-reposting tick loop.
        mHandler!!.removeCallbacks(runnable!!)
        voiceCancelVG?.visibility = GONE
        time = 0
        timeVoiceCancelTv?.text = ""
        voiceLevelDrawable?.level = 0 //根据level的大小切换图片
        voiceCancelTv?.text =
            context?.getString(com.garvolio.resource.R.string.swipe_up_to_cancel_sending)
    }

    private fun updateCancelHint(event: MotionEvent) {
        val distance = touchStartY - event.rawY
        // The hint switches to release-to-cancel only past cancelDistance, the same distance the
        // release branch checks.
        val shouldCancel = distance > cancelDistance
        voiceCancelTv?.text =
            if (shouldCancel) context?.getString(com.garvolio.resource.R.string.release_finger_to_cancel_sending) else context?.getString(
                com.garvolio.resource.R.string.swipe_up_to_cancel_sending
            )
    }

    /**
     * 按照年月日时分秒毫秒生成录音文件对象（此处只创建所在文件夹，不创建文件本身）
     *
     * @return 存放音频的文件
     */
    private fun createAudioFile(): File {
        //判断路径是否存在，不存在就创建文件夹
        val file = File(StoragePaths.musicDir)
        if (!file.exists()) {
            file.mkdirs()
        }
        // Names carry a millisecond timestamp, so recordings started in different milliseconds get
        // different files.
        audioFile = File(file, DateUtil().format("yyyyMMddHHmmssSSS") + ".m4a")
        return audioFile!!
    }

    fun cancelRecording() {
        // Releases the recorder, deletes the current file and resets the overlay; the listener is
        // not called.
        audioRecorder?.release()
        deleteAudioFile()
        resetRecordState()
    }

}
