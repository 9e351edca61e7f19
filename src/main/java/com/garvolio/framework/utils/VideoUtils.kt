/*
 * Reads frames and metadata from videos, writes images to the shared gallery and compresses videos
 * with FFmpegKit. getFirstFrame and getFrameSpeed each open their own MediaMetadataRetriever,
 * release it in finally, and fall back to null or 30 fps on any exception. compressVideo chains
 * two asynchronous steps: ffprobe reads the first video stream's bitrate and average frame rate,
 * and its completion callback starts an ffmpeg re-encode. The success flag from that re-encode
 * reaches the caller's callback.
 */
package com.garvolio.framework.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.FFprobeKit
import com.arthenica.ffmpegkit.FFprobeSession
import com.arthenica.ffmpegkit.ReturnCode

object VideoUtils {

    const val TAG = "MuaVideoUtils"
    private fun saveBitmapToGallery(
        context: Context,
        bitmap: Bitmap,
        displayName: String,
        description: String
    ): Uri? {
        val imageCollection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // The timestamp suffix keeps repeated saves under one display name distinct; RELATIVE_PATH
        // is only set from Android Q, placing the file under Pictures.
        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "$displayName${System.currentTimeMillis()}.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.TITLE, displayName)
            put(MediaStore.Images.Media.DESCRIPTION, description)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
        }
        // If the insert returns null, nothing is written and null is returned; otherwise the JPEG
        // is written at quality 100 and the stream is closed by use.
        val uri = context.contentResolver.insert(imageCollection, contentValues)
        uri?.let {
            context.contentResolver.openOutputStream(it)?.use { fos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            }
        }
        return uri
    }

    fun getFirstFrame(context: Context?, uri: Uri): Bitmap? {
        if (context == null) return null
        var retriever: MediaMetadataRetriever?=null
        return try {
            retriever = MediaMetadataRetriever()
            retriever.setDataSource(context, uri)
            // Time 0, in microseconds, requests a frame at the start of the video; the retriever
            // is released in finally whether this succeeds or throws.
            retriever.getFrameAtTime(0L)
        } catch (e: Exception) {
            LogUtil.logErrorTagged(TAG, "getFirstFrame error:${e.message}")
            null
        } finally {
            retriever?.release()
        }
    }

    fun saveFirstFrame(context: Context, bitmap: Bitmap?): Uri? {
        return try {
            // A null bitmap throws at !!, and the catch turns that into a null result, the same as
            // any write failure.
            saveBitmapToGallery(context, bitmap!!, "firstFrame_temp", "firstFrame_temp")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    // Falls back to 30 fps whenever the metadata is missing or invalid
    fun getFrameSpeed(context: Context?, uri: Uri): Int {
        if (context == null) return 30
        var retriever: MediaMetadataRetriever?=null
        try {
            retriever = MediaMetadataRetriever()
            retriever.setDataSource(context, uri)
            val durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            val frameCountStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT)

            LogUtil.logInfo(TAG,"getFrameSpeed durationStr:$durationStr frameCountStr:$frameCountStr")
            if (durationStr != null && frameCountStr != null) {
                val durationMs = durationStr.toInt()
                // Whole seconds are truncated, and a sub-second clip counts as 1 second: 10,500 ms
                // with 315 frames gives 315 / 10 = 31 fps, and 500 ms with 15 frames gives 15.
                // Non-numeric metadata throws in toInt and ends in the 30 fallback.
                val durationSec = durationMs / 1000
                if (durationMs <= 0) return 30

                val duration = if (durationSec > 0) durationSec else 1
                val frameCount = frameCountStr.toInt()
                if (frameCount <= 0) return 30

                return frameCount / duration
            }
        } catch (e: Exception) {
            LogUtil.logErrorTagged(TAG, "getFrameSpeed error:${e.message}")
        } finally {
            retriever?.release()
        }
        return 30
    }

    private fun probeMetadata(
        inputPath: String,
        callback: (bitrate: Int, frameRate: Int) -> Unit
    ) {
        // Prints only the bare values for stream v:0, one per line, with no section wrappers or
        // keys; the path is quoted so spaces survive.
        FFprobeKit.executeAsync(
            """-v error -select_streams v:0 -show_entries stream=bit_rate,avg_frame_rate -of default=noprint_wrappers=1:nokey=1 "$inputPath""""
        ) { session ->
            parseVideoMetadata(callback, session)
        }
    }

    private fun parseVideoMetadata(
        callback: (bitrate: Int, frameRate: Int) -> Unit,
        session: FFprobeSession
    ) {
        var bitrate = 0
        var frameRate = 0
        // A failed probe, or output with fewer than two non-blank lines, reports 0 for both
        // values.
        if (session.returnCode.value == ReturnCode.SUCCESS) {
            // Output lines: bit rate first, then the average frame rate (e.g. "30000/1001")
            val metaData = session.output?.lines()?.filter { it.isNotBlank() } ?: emptyList()

            if (metaData.size >= 2) {
                bitrate = metaData[0].toIntOrNull() ?: 0

                val frameRateParts = metaData[1].split("/")
                // The fraction is divided as floats and truncated, so "24000/1001" gives 23; "0/0"
                // gives NaN, which converts to 0.
                frameRate = if (frameRateParts.size == 2) {
                    (frameRateParts[0].toFloat() / frameRateParts[1].toFloat()).toInt()
                } else frameRateParts[0].toIntOrNull() ?: 0
            }
        }
        LogUtil.logInfo(TAG, "getVideoMetadata bitrate=$bitrate, frameRate=$frameRate")
        callback(bitrate, frameRate)
    }

    private fun transcodeVideo(
        inputPath: String,
        outputPath: String,
        callback: (Boolean) -> Unit,
        bitrate: Int,
        frameRate: Int
    ) {
        // ffprobe reports bits per second; dividing by 1000 gives kbit/s clamped to 300..5000, so
        // an unknown 0 becomes 300k and 12,000,000 becomes 5000k.
        val bitrateNew = (bitrate / 1000).coerceIn(300, 5000)
        val bitrateParam = "${bitrateNew}k"
        // -y overwrites an existing output file. A known frame rate is capped at 30, an unknown
        // one keeps the source rate, and audio is copied without re-encoding.
        val rateParam = if (frameRate > 0) "-r ${frameRate.coerceAtMost(30)} " else ""
        val command = "-y -i \"$inputPath\" -b:v $bitrateParam ${rateParam}-c:a copy \"$outputPath\""
        LogUtil.logInfo(TAG, "FFmpeg command: $command")
        FFmpegKit.executeAsync(command) { session -> handleCompressResult(callback, session) }
    }

    private fun handleCompressResult(callback: (Boolean) -> Unit, session: FFmpegSession) {
        val returnCode = session.returnCode.value

        LogUtil.logInfo(TAG, "FFmpeg result code: $returnCode")
        LogUtil.logInfo(TAG, "FFmpeg output: ${session.output}")
        LogUtil.logInfo(TAG, "FFmpeg logs: ${session.logsAsString}")

        // The callback gets true only for a SUCCESS return code; every other code gives false,
        // after the logs are written.
        callback(returnCode == ReturnCode.SUCCESS)
    }

    fun compressVideo(
        inputPath: String,
        outputPath: String,
        callback: (Boolean) -> Unit
    ) {
        // If the probe fails, transcoding still runs with 0 and 0, meaning 300k and the source
        // frame rate; the callback is called once with the ffmpeg result.
        probeMetadata(inputPath) { bitrate, frameRate ->
            transcodeVideo(inputPath, outputPath, callback, bitrate, frameRate)
        }
    }
}
