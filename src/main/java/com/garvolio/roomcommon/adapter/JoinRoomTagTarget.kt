/*
 * Glide target for the in-room label icon, the first stage of a join-room line's image loads. Its
 * result, or null on failure, is routed by showGradeIcon. With a grade icon it goes to
 * holder.loadGradeIcon, with showAvatarIcon passed along. Without one it goes straight to
 * holder.loadAvatarIcon with a null grade bitmap.
 */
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
    private val msg: MuaRoomMsg, private val holder: JoinRoomViewHolder, private val showGradeIcon: Boolean, private val adapter: MuaPublicScreenAdapter, private val showAvatarIcon: Boolean,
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
        // showGradeIcon picks the slot: true binds the tag icon with showAvatarIcon passed through, false binds the
        // grade icon. On failure the bitmap is null.
        if (showGradeIcon) {
            holder.loadGradeIcon(adapter, msg, showAvatarIcon, null)
        } else {
            // In this branch showAvatarIcon is not consulted, and the avatar stage is always
            // requested.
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
        // The loaded bitmap takes the same place the null took in onFailed, so success and failure
        // differ only in that argument.
        if (showGradeIcon) {
            holder.loadGradeIcon(adapter, msg, showAvatarIcon, resource)
        } else {
            holder.loadAvatarIcon(adapter, msg, null, resource)
        }
    }
}
