/*
 * Hosts an emoji panel created by the IM provider from AdProviderHolder, added into the dialog's
 * root layout and configured with emoji types 0 and 1. The panel reports events through a
 * listener. Only clicks reported with code 1 do anything: the clicked item is treated as a
 * MuaEmojiEntity, sent as a sticker to the stored room, and the dialog is dismissed.
 */
package com.garvolio.room.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import app.cylara.api.CylaRaApi
import app.ui.callback.EmojiPanelListener
import com.garvolio.audioroomcontroller.entity.MuaEmojiEntity
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.room.R
import advert.EmojiConfig
import RelationProviders.AdProviderHolder

/**
 * 语音房-表情弹框
 */
@Deprecated("已廢棄")
class MuaRoomEmojiDialog : MuaBaseDialogFragment() {
    /**
     * Room that sendSticker targets; it stays 0 unless setRoomId is called before a click.
     */
    private var roomId: Long = 0

    /**
     * Resolved lazily on its first use in initWidget, which runs after the root view exists.
     */
    private val rootGroup: ViewGroup? by lazy {
        requireRootView()?.findViewById<ViewGroup?>(R.id.cl_root)
    }

    override fun getLayoutId(): Int {
        return R.layout.mua_dialog_room_emoji
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initWidget()
    }

    fun getRoomId(): Long {
        return roomId
    }

    private fun initWidget() {
        // The provider result is nullable, so createEmojiPanel is only called when a provider is
        // present.
        val providerS = AdProviderHolder.getImProvider()
        val chatContainerView = providerS?.createEmojiPanel(
            context, EmojiConfig(
                emojiTypes = mutableListOf(0, 1)
            ), this, object : EmojiPanelListener {
                // Send, delete and category events are received but ignored; only onEmojiClick
                // acts.
                override fun onEmojiSend(code: Int) {
                }

                override fun onDeleteEmoji(code: Int) {
                }

                override fun onCategorySelected(code: Int) {
                }

                override fun onEmojiClick(code: Int, emoji: Any) {
                    // Code 1 is the only case handled, and its payload is cast to MuaEmojiEntity
                    // to read the sticker id.
                    if (code == 1) {
                        CylaRaApi.instance
                            .sendSticker(getRoomId(), (emoji as MuaEmojiEntity).id) { status, msg, muaHttpNone ->
                                if (status != 1) {
                                    ToastUtils.showToast(msg)
                                }
                            }
                        // Dismissed immediately after the request is fired; a failed send only
                        // shows a toast.
                        dismiss2()
                    }
                }
            })
        rootGroup?.addView(chatContainerView)
    }

    fun setRoomId(roomId: Long) {
        this.roomId = roomId
    }

    /**
     * Same window setup as the other room dialogs: bottom slide-in, full width and height that
     * wraps the content.
     */
    override fun setupWindow(window: Window?) {
        window?.apply {
            setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                gravity = Gravity.BOTTOM
            }
        }
    }
}
