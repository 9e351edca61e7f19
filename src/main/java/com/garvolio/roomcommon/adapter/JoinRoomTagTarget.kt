package com.garvolio.roomcommon.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.TextView
import com.bumptech.glide.request.transition.Transition
import com.garvolio.framework.image.glide.GlideDownloadTarget
import com.garvolio.framework.utils.AppLogger
import com.garvolio.muacommon.modeldo.MuaRoomMsg
import com.garvolio.roomcommon.adapter.MuaPublicScreenAdapter.JoinRoomViewHolder

internal class JoinRoomTagTarget(
    private val msg: MuaRoomMsg, private val holder: JoinRoomViewHolder, private val flag: Boolean, private val adapter: MuaPublicScreenAdapter, private val flag1: Boolean,
    view: TextView?
) :
    GlideDownloadTarget<TextView, MuaRoomMsg>(view, msg) {
    override fun onFailed(
        view: TextView?,
        data: MuaRoomMsg,
        errorDrawable: Drawable?
    ) {
        AppLogger.logInfo(
            holder.tag,
            "onLoadFailed-tagIcon=" + data.inRoomLabelUrl
        )
        // flag picks the slot: true binds the tag icon with flag1 passed through, false binds the
        // grade icon. On failure the bitmap is null.
        if (flag) {
            holder.loadGradeIcon(adapter, msg, flag1, null)
        } else {
            holder.loadAvatarIcon(adapter, msg, null, null)
        }
    }

    override fun onBitmapReady(
        view: TextView?,
        data: MuaRoomMsg,
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        AppLogger.logInfo(holder.tag, "onResourceReady-tagIcon=$resource")
        // Same routing as a failure, but with the loaded bitmap.
        if (flag) {
            holder.loadGradeIcon(adapter, msg, flag1, resource)
        } else {
            holder.loadAvatarIcon(adapter, msg, null, resource)
        }
    }
}
