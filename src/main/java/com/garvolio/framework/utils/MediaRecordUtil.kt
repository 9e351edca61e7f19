/*
 * Records microphone audio to a file with one MediaRecorder, starting it on a single background
 * thread and stopping it on the caller's thread. startRecordingTo stores the path and sets a
 * request flag under the instance lock. It then queues a task that configures and starts the
 * recorder only if that request is still set, so a stopRecording that runs first cancels the
 * pending start. recording becomes true only after start succeeds, and stopRecording relies on it
 * to decide whether to stop. release shuts down both the recorder and the executor, so the object
 * cannot record afterwards.
 */
package com.garvolio.framework.utils

import android.media.MediaRecorder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class MediaRecordUtil {
    private val TAG = "MuaMediaRecordUtil"
    private var startTime = 0L
    private val recorder = MediaRecorder()

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private var recording = false
    private var startRequested = false
    private var outputPath: String? = null
    /**
     * stop throws when nothing is recording, so it has its own catch to make sure release still
     * runs.
     */
    fun release() {
        try {
            recorder.apply {
                setOnErrorListener(null)
                setOnInfoListener(null)
                setPreviewDisplay(null)
                try {
                    stop()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                release()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        executor.shutdownNow()
    }

    fun stopRecording(): Long {
        synchronized(this) {
            startRequested = false
            if (recording) {
                recording = false
                try {
                    recorder.apply {
                        setOnErrorListener(null)
                        setOnInfoListener(null)
                        setPreviewDisplay(null)
                        stop()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Reports wall-clock millis since start succeeded; when no recording was active,
                // the result is 0.
                return System.currentTimeMillis() - startTime
            }
        }
        return 0L
    }

    fun startRecordingTo(outputPath: String?) {
        synchronized(this) {
            this.outputPath = outputPath
            startRequested = true
        }
        executor.submit(startRunnable)
    }

    /**
     * Here this is the MediaRecordUtil instance, so the task uses the same lock as the start and
     * stop requests.
     */
    private val startRunnable = Runnable {
        synchronized(this) {
            if (startRequested) {
                startRecording(this)
            }
        }
    }

    /**
     * Any exception from the recorder is logged and turned into 0.
     */
    fun getMaxAmplitude(): Int {
        return try {
            recorder?.getMaxAmplitude() ?: 0
        } catch (e: Exception) {
            logErrorTagged(TAG,e.message)
            0
        }
    }

    companion object{
        private fun startRecording(mediaRecordUtil: MediaRecordUtil) {
            // Cleared first so that a failed configuration leaves stopRecording treating the
            // recorder as idle.
            mediaRecordUtil.recording = false
            try {
                // Every start resets the recorder before configuring it again, including after
                // a start that failed.
                mediaRecordUtil.recorder.reset()
                mediaRecordUtil.recorder.apply {
                    setAudioSource(MediaRecorder.AudioSource.MIC)// 设置音频输入源为麦克风
                    setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)// 设置输出格式，但必须在编码器之前
                    setAudioEncoder(MediaRecorder.AudioEncoder.AAC)// 设置音频编码格式
                    setAudioSamplingRate(16000)// 设置采样率
                    setAudioEncodingBitRate(64000)// 设置比特率

                    // 录制的音频保存在文件里
                    setOutputFile(mediaRecordUtil.outputPath) // 设置输出文件的位置

                    prepare() // 准备录制

                    start() // 开始录制
                }
                mediaRecordUtil.startTime = System.currentTimeMillis()
                mediaRecordUtil.recording = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
