/*
 * Clickable span on a red packet entry. A click logs the entity and sends it through RoomBundle
 * under RoomEventConfig.redPacketOpenEvent, and the span is drawn without the underline
 * ClickableSpan adds by default.
 */
package com.garvolio.roomcommon.adapter

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.framework.utils.AppLogger
import com.garvolio.muacommon.model.MuaOneRedPacketEntity

/**
 * 红包点击事件Span
 */
class RedPacketClickSpan(private val entity: MuaOneRedPacketEntity) : ClickableSpan() {
    override fun onClick(view: View) {
        AppLogger.logInfo("RedPacketVh", "onClick:" + entity.toString())
        RoomBundle.getInstance().sendMessage(RoomEventConfig.redPacketOpenEvent, entity)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
