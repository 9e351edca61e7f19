/*
 * Shows the room description as a notice only while the entity reports a first entry into the
 * room. Callers assign groupChatEntity and then call refresh.
 */
package com.garvolio.im.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.garvolio.im.R
import com.garvolio.im.model.MuaGroupChatEntity

class MuaGroupChatNoticeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val tvNotice by lazy { findViewById<TextView>(R.id.tvNotice) }

    var groupChatEntity: MuaGroupChatEntity? = null

    init {
        inflate(context, R.layout.mua_view_group_chat_notice, this)
    }

    fun refresh() {
        // A null entity compares as not true, so the notice is hidden.
        visibility = if (groupChatEntity?.isFirstEnterRoom() == true) {
            VISIBLE
        } else {
            GONE
        }

        // The text is set even when the view is hidden.
        tvNotice?.text = groupChatEntity?.description
    }

}
