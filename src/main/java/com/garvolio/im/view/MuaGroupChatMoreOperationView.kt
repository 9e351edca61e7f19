/*
 * A group chat panel with voice, emoji and picture buttons. Each button passes its debounced tap
 * to the matching listener callback. refreshVisibility recomputes the panel's visibility from the
 * group entity's ban state, so the caller must assign groupChatEntity first and call
 * refreshVisibility again after that state changes.
 */
package com.garvolio.im.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.im.R
import com.garvolio.im.model.MuaGroupChatEntity
import ui.WidgetInitializer

/**
 * 群聊更多聊天操作面板
 */
class MuaGroupChatMoreOperationView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : FrameLayout(context, attributeSet), WidgetInitializer {

    var listener: GroupChatOperationListener? = null
    var groupChatEntity: MuaGroupChatEntity? = null

    private val ivSendAudio by lazy { findViewById<ImageView>(R.id.ivSendAudio) }
    private val ivSendEmoji by lazy { findViewById<ImageView>(R.id.ivSendEmoji) }
    private val ivSendPic by lazy { findViewById<ImageView>(R.id.ivSendPic) }

    init {
        inflate(context, R.layout.mua_view_group_chat_more_operation, this)
        initWidget()
        initListener()
    }

    override fun initWidget() {
    }

    override fun initListener() {
        ivSendAudio?.setDebouncedClickListener {
            listener?.onAudioClick()
        }
        ivSendEmoji?.setDebouncedClickListener {
            listener?.onEmojiClick()
        }
        ivSendPic?.setDebouncedClickListener {
            listener?.onPicClick()
        }
    }

    /**
     * Does nothing while groupChatEntity is null. Otherwise the assigned visibility is GONE when
     * isBaned() returns true and VISIBLE otherwise.
     */
    fun refreshVisibility() {
        groupChatEntity?.apply {
            visibility = if (isBaned()) View.GONE else View.VISIBLE
        }
    }

    interface GroupChatOperationListener {
        fun onAudioClick()

        fun onEmojiClick()

        fun onPicClick()
    }
}
