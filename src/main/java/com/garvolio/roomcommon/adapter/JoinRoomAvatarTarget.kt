/*
 * Ends the chain of image loads for a join-room line: a Glide target whose avatar result, loaded
 * or not, is handed to holder.renderJoinText together with the grade and tag bitmaps captured at
 * construction. Both callbacks bind the text, so a failed avatar still shows the line with
 * whatever icons the earlier stages produced.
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

internal class JoinRoomAvatarTarget(
    private val holder: JoinRoomViewHolder,
    private val adapter: MuaPublicScreenAdapter,
    private val gradeBitmap: Bitmap?,
    private val tagBitmap: Bitmap?,
    view: TextView?,
    msg: MuaRoomMsg
) :
    GlideDownloadTarget<TextView, MuaRoomMsg>(
        view, msg
    ) {
    /**
     * A failed load still binds, passing null for the loaded bitmap so the line can fall back to
     * tagBitmap.
     */
    override fun onFailed(
        view: TextView?,
        data: MuaRoomMsg,
        errorDrawable: Drawable?
    ) {
        AppLogger.logInfo(
            holder.tag,
            "onLoadFailed-avatarIcon=" + data.userWealthRangeVo?.icon
        )
        // Arguments run gradeBitmap, loaded bitmap (null here), tagBitmap.
        holder.renderJoinText(
            adapter, holder.itemView.context, view, gradeBitmap, null, tagBitmap, data
        )
    }

    /**
     * On success the loaded avatar fills the middle bitmap slot, and the earlier bitmaps pass
     * through unchanged. Either of those may itself be null.
     */
    override fun onBitmapReady(
        view: TextView?,
        data: MuaRoomMsg,
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        AppLogger.logInfo(holder.tag, "onResourceReady-avatarIcon=$resource")
        holder.renderJoinText(
            adapter, holder.itemView.context, view, gradeBitmap, resource, tagBitmap, data
        )
    }
}
