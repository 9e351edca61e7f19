/*
 * Loads another party's avatar through Glide as a task and keeps the decoded Bitmap in
 * avatarBitmap for readers once the task finishes. run starts the load, and each Glide callback
 * shown marks the task done. The task therefore completes even when the load fails or the target
 * is destroyed, and in those cases avatarBitmap stays null.
 */
package com.garvolio.im.asynctask

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.anchor.task.BaseIxteRen
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.garvolio.basis.activty.MuaBaseApplication
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger

class OtherAvatarTask : BaseIxteRen("MUA_CALL_OTHER_AVATAR_BITMAP") {

    var avatarUrl: String? = null

    var avatarBitmap: Bitmap? = null

    /**
     * Clears the URL and the bitmap reference so a destroyed task holds no image.
     */
    override fun destroy() {
        super.destroy()
        avatarUrl = null
        avatarBitmap = null
    }

    override fun run() {
        super.run()
        GlideImageLoader.loadBitmapTarget(
            MuaBaseApplication.getAppContext(),
            avatarUrl,
            object : SimpleTarget<Bitmap>() {
                override fun onDestroy() {
                    super.onDestroy()
                    setDone(true)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    setDone(true)
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    avatarBitmap = resource
                    // Logs the bitmap's hashCode, or 0 when it is null, as a short identifier.
                    AppLogger.logInfo("IxteRen", "run otherAvatarBitmap=${avatarBitmap?.hashCode()?:0}")
                    setDone(true)
                }
            })
    }
}
