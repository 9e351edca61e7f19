/*
 * Clickable name span that starts handling for either the anchor or the user of a message. Unlike
 * the join-room spans, it ignores adapter.hintShown.
 */
package com.garvolio.roomcommon.adapter

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.garvolio.framework.utils.AppLogger
import com.garvolio.muacommon.modeldo.MuaRoomMsg

internal class UserNameClickSpan(
    private val name: String,
    private val adapter: MuaPublicScreenAdapter,
    private val msg: MuaRoomMsg?,
    private val anchor: Boolean
) :
    ClickableSpan() {
    override fun onClick(view: View) {
        AppLogger.logInfo("setUserNameSpan", "onClick:$name")
        // With a null msg, the id passed is 0L.
        adapter.handleClickDefType(msg, if (anchor) msg?.anchorId ?: 0L else msg?.userId ?: 0L, true)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
