/*
 * Glide target for the grade icon of a join-room line, the middle stage of its image loads. It
 * carries the tag bitmap from the previous stage. Depending on showAvatarIcon, it either hands
 * both bitmaps to holder.loadAvatarIcon or renders the line at once with no avatar.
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

internal class JoinRoomGradeTarget(
    private val msg: MuaRoomMsg,
    private val holder: JoinRoomViewHolder,
    private val showAvatarIcon: Boolean,
    private val adapter: MuaPublicScreenAdapter,
    private val tagBitmap: Bitmap?,
    view: TextView?
) : GlideDownloadTarget<TextView, MuaRoomMsg>(
    view, msg
) {
    /**
     * A failed grade load forwards null in the grade position rather than stopping, so the line
     * still gets rendered.
     */
    override fun onFailed(
        view: TextView?,
        data: MuaRoomMsg,
        errorDrawable: Drawable?
    ) {
        AppLogger.logInfo(
            holder.tag,
            "onLoadFailed-gradeIcon=" + data.userWealthRangeVo?.icon
        )
        // showAvatarIcon true fills the grade slot with tagBitmap as fallback. false sends the result into
        // renderJoinText's gradeBp position and tagBitmap as its tag bitmap.
        if (showAvatarIcon) {
            holder.loadAvatarIcon(adapter, msg, null, tagBitmap)
        } else {
            holder.renderJoinText(adapter, holder.itemView.context, view, null, null, tagBitmap, data)
        }
    }

    override fun onBitmapReady(
        view: TextView?,
        data: MuaRoomMsg,
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        AppLogger.logInfo(holder.tag, "onResourceReady-gradeIcon=$resource")
        // This uses the same routing as onFailed, with the loaded bitmap in the grade position.
        // For example, showAvatarIcon false yields renderJoinText with grade as resource, avatar
        // as null and tag as tagBitmap.
        if (showAvatarIcon) {
            holder.loadAvatarIcon(adapter, msg, resource, tagBitmap)
        } else {
            holder.renderJoinText(adapter, holder.itemView.context, view, resource, null, tagBitmap, data)
        }
    }
}
