/*
 * A Glide target that keeps nothing from the load and only logs, under the "DwTarget" tag, whether
 * the load was cleared, ready or failed, with the given tag at the end of each message.
 */
package com.garvolio.views.utils

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.garvolio.framework.utils.AppLogger

class LoggingTarget<T>(val tag:String?) : CustomTarget<T>()
{
    override fun onLoadCleared(placeholder: Drawable?)
    {
        AppLogger.logInfo("DwTarget","onLoadCleared "+tag)
    }


    override fun onResourceReady(resource: T & Any, transition: Transition<in T>?) {
        AppLogger.logInfo("DwTarget","onResourceReady "+tag)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        AppLogger.logInfo("DwTarget","onLoadFailed "+tag)
    }
}
