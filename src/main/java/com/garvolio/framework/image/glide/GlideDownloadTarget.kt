/*
 * Glide bitmap target that delivers results only while the view still belongs to this request.
 * Each callback compares the hash stored on the view under glide_download_target_hashcode with the
 * hash of this target's tag. A mismatch means the view was reused for another load, and the result
 * is dropped. Subclass callbacks that throw are caught and logged.
 */
package com.garvolio.framework.image.glide

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.garvolio.framework.R
import com.garvolio.framework.utils.AppLogger

abstract class GlideDownloadTarget<V : View, D>(private val view: V?, private val tag: D) : CustomTarget<Bitmap>() {

    fun getView(): V? {
        return view
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        val code = view?.getTag(R.id.glide_download_target_hashcode)
        // A null tag counts as 0. A null view gives a null code, which never matches, so nothing
        // is delivered.
        val tagHashCode = tag?.hashCode() ?: 0

        if (code == tagHashCode) { // tag判等
            try {
                onFailed(view, tag, errorDrawable)
            } catch (e: Exception) {
                AppLogger.logErrorTagged("GlideDownLoadTarget", "onLoadFailed error ${e.message}")
            }
        }
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val code = view?.getTag(R.id.glide_download_target_hashcode)
        val tagHashCode = tag?.hashCode() ?: 0

        if (code == tagHashCode) { // tag判等
            try {
                onBitmapReady(view, tag, resource, transition)
            } catch (e: Exception) {
                AppLogger.logErrorTagged("GlideDownLoadTarget", " onResourceReady error ${e.message}")
            }
        }
    }

    /**
     * The target keeps no drawable, so there is nothing to release.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }

    /**
     * Optional hook; by default a failure is ignored.
     */
    open fun onFailed(view: V?, tag: D, errorDrawable: Drawable?) {
    }

    fun getTag(): D {
        return tag
    }

    abstract fun onBitmapReady(view: V?, tag: D, bitmap: Bitmap, transition: Transition<in Bitmap>?)
}
