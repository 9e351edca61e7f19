/*
 * Clickable span on a join-room line that asks the adapter to send a welcome for that message,
 * throttled by a timestamp stored on the adapter.
 */
package com.garvolio.roomcommon.adapter

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.garvolio.muacommon.modeldo.MuaRoomMsg

internal class JoinRoomClickSpan(
    private val adapter: MuaPublicScreenAdapter,
    private val msg: MuaRoomMsg
) : ClickableSpan() {
    override fun onClick(view: View) {
        // While adapter.hintShown is true, clicks do nothing.
        if (!adapter.hintShown) {
            val curTime = System.currentTimeMillis()
            // Ignore repeated clicks within one second
            if (curTime - adapter.lastScrollTime < 1000L) {
                return
            }
            // The time is stamped only when a request goes through: clicks at 0 ms and 1500 ms
            // both fire, while one at 900 ms is dropped.
            adapter.lastScrollTime = curTime
            adapter.requestWelcome(msg)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
