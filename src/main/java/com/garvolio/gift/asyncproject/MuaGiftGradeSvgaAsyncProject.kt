package com.garvolio.gift.asyncproject

import app.anchor.task.BaseIxteRen
import app.callback.AbstractValueCallback
import com.garvolio.framework.utils.LogUtil
import com.garvolio.views.utils.FileCacheUtil
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Downloads the grade-up notice's SVGA file into the SVGA cache (a cached file is used as it is).
 * run() waits for the file at most timeoutMs, so the project finishes only once the file is there
 * or the wait is over. No url, a failed download or a timeout leave svgaFile null.
 */
class MuaGiftGradeSvgaAsyncProject(private val timeoutMs: Long) : BaseIxteRen("MUA_GIFT_GRADE_SVGA") {

    private val logTag = "MuaGiftGradeSvgaAsyncProject"

    var url: String? = null

    var svgaFile: File? = null

    override fun run() {
        super.run()
        val svgaUrl = url
        if (!svgaUrl.isNullOrEmpty()) {
            val latch = CountDownLatch(1)
            FileCacheUtil.downloadToCache(svgaUrl, FileCacheUtil.toFileName(svgaUrl), "$svgaUrl${hashCode()}",
                object : AbstractValueCallback<File>() {
                    override fun onValueChanged(value: File?, fromUser: Boolean) {
                        svgaFile = value
                        latch.countDown()
                    }
                })
            try {
                latch.await(timeoutMs, TimeUnit.MILLISECONDS)
            } catch (e: InterruptedException) {
                LogUtil.logErrorTagged(logTag, e.message)
            }
        }
        setDone(true)
    }

    override fun destroy() {
        super.destroy()
        svgaFile = null
    }
}
