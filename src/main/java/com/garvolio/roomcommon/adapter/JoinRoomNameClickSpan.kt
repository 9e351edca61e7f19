/*
 * Clickable span on the user name of a join-room line. A click passes the message and its userId
 * to adapter.handleClickDefType unless a hint is showing.
 */
package com.garvolio.roomcommon.adapter

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.garvolio.muacommon.modeldo.MuaRoomMsg

internal class JoinRoomNameClickSpan(private val adapter: MuaPublicScreenAdapter, private val msg: MuaRoomMsg)
    : ClickableSpan() {
    override fun onClick(view: View) {
        if (!adapter.hintShown) {
            adapter.handleClickDefType(msg, msg.userId, true)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
