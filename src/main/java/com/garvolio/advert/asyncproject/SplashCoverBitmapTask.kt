/*
 * Loads a splash advert's cover image as a Bitmap before the ad is shown. run checks the entity,
 * asks the Glide loader for its thumb, and keeps the result in coverBitmap. Every outcome ends in
 * setDone(true), so anything waiting on the task is released even when no bitmap arrives. These
 * outcomes are success, failure, target destruction and a non-splash entity. destroy clears both
 * the bitmap and the entity.
 */
package com.garvolio.advert.asyncproject

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.anchor.task.BaseIxteRen
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.garvolio.advert.entity.MuaAdvertEntity
import com.garvolio.basis.activty.MuaBaseApplication
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger

class SplashCoverBitmapTask(var entity: MuaAdvertEntity? = null) : BaseIxteRen("MUA_SPLASH_AD_COVER_BITMAP") {

    private val logTag = "MuaSplashAdCoverBitmapTask"

    /**
     * Stays null until Glide delivers the image, and stays null after a failed load or a skipped
     * entity.
     */
    var coverBitmap: Bitmap? = null
    override fun isRequired(): Boolean {
        return true
    }

    override fun destroy() {
        coverBitmap = null
        entity = null
    }

    override fun run() {
        super.run()
        val advert = entity
        // The entity is read into a local once. For example, thumb "a.jpg" with an empty svgaUrl
        // passes, while any svgaUrl ends the task at once without a bitmap.
        if (advert != null && advert.isSplashAd()) {
            GlideImageLoader.loadBitmapTarget(
                MuaBaseApplication.getAppContext(),
                entity?.thumb,
                object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        coverBitmap = resource
                        AppLogger.logInfo(logTag, "run coverBitmap=${coverBitmap.hashCode()}")
                        setDone(true)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        setDone(true)
                    }

                    override fun onDestroy() {
                        super.onDestroy()
                        setDone(true)
                    }

                })
        } else {
            setDone(true)
        }
    }
}
