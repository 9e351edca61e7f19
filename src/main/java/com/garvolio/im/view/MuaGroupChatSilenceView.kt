/*
 * Shows or hides the silence banner based on whether the assigned entity reports a ban. Callers
 * set groupChatEntity and then call updateBanVisibility.
 */
package com.garvolio.im.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.garvolio.im.R
import com.garvolio.im.model.MuaGroupChatEntity

class MuaGroupChatSilenceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var groupChatEntity: MuaGroupChatEntity? = null

    init {
        inflate(context, R.layout.mua_view_group_chat_silence, this)
    }

    fun updateBanVisibility() {
        // With a null entity, apply is skipped and visibility keeps its previous value.
        this.groupChatEntity?.apply {
            this@MuaGroupChatSilenceView.visibility = if (this.isBaned()) {
                VISIBLE
            } else {
                GONE
            }
        }
    }

}
