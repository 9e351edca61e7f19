package com.garvolio.gift.asyncproject

import android.graphics.Bitmap
import app.anchor.task.BaseIxteRen
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.garvolio.basis.activty.MuaBaseApplication
import com.garvolio.framework.utils.LogUtil
import java.util.concurrent.TimeUnit

/**
 * Loads the picture of the grade-up notice's first image slot on the task thread, waiting at most
 * timeoutMs. No url, a failed load or a timeout leave bitmap null; the notice then shows without
 * the picture.
 */
class MuaGiftGradeBitmapAsyncProject(private val timeoutMs: Long) : BaseIxteRen("MUA_GIFT_GRADE_BITMAP") {

    private val logTag = "MuaGiftGradeBitmapAsyncProject"

    var url: String? = null

    var bitmap: Bitmap? = null

    override fun run() {
        super.run()
        val imageUrl = url
        val context = MuaBaseApplication.getAppContext()
        if (!imageUrl.isNullOrEmpty() && context != null) {
            var future: FutureTarget<Bitmap>? = null
            try {
                future = Glide.with(context).asBitmap().load(imageUrl).submit()
                bitmap = future.get(timeoutMs, TimeUnit.MILLISECONDS)
            } catch (e: Exception) {
                LogUtil.logErrorTagged(logTag, e.message)
                future?.let { Glide.with(context).clear(it) }
            }
        }
        setDone(true)
    }

    override fun destroy() {
        super.destroy()
        bitmap = null
    }
}
