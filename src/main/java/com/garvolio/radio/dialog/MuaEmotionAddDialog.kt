/*
 * Shows a bottom panel of emojis that comes from AdProviderHolder.getImProvider(). Tapping an
 * emoji of any type other than 1 sends it as a reply to the broadcast id set through
 * setBrodcastId. On success the dialog posts an EmojiReplyEvent on the default EventBus and
 * closes. On failure it shows the server message in a toast. setBrodcastId has to be called before
 * the user taps, because the id is read only when a reply is sent.
 */
package com.garvolio.radio.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.radio.R
import com.garvolio.radio.RadioApi
import event.EmojiReplyEvent
import advert.EmojiConfig
import app.ui.callback.EmojiPanelListener
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import RelationProviders.AdProviderHolder
import com.garvolio.framework.utils.ScreenUtils

class MuaEmotionAddDialog : MuaBaseDialogFragment() {

    private val logTag = "MuaEmotionAddDialog"

    /**
     * Stays 0 until setBrodcastId is called, and sendEmoji reads the current value each time it
     * sends.
     */
    private var broadcastId: Long = 0

    private var emotionLayout: FrameLayout? = null

    private var ivBack: ImageView? = null

    private var emotionPanel: ViewGroup? = null

    override fun getLayoutId(): Int = R.layout.mua_dialog_emotion_add

    /**
     * initViews finds its views through rootView, so it only works if rootView is already set when
     * this callback runs.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
    }

    fun setBrodcastId(id: Long) {
        AppLogger.logInfo(logTag, "setBrodcastId $id")
        this.broadcastId = id
    }

    private fun initViews() {
        emotionLayout = rootView?.findViewById(R.id.rvEmotion)
        ivBack = rootView?.findViewById(R.id.ivBack)

        ivBack?.setDebouncedClickListener {
            dismiss2()
        }

        setupEmojiPanel()
    }

    /**
     * Of the panel callbacks, only onEmojiClick does anything. The panel is then given a
     * transparent background, its send button is hidden, and it is placed inside rvEmotion.
     */
    private fun setupEmojiPanel() {
        emotionPanel = AdProviderHolder.getImProvider()?.createEmojiPanel(
            context, EmojiConfig(), this, object : EmojiPanelListener {
                override fun onCategorySelected(position: Int) {}
                override fun onEmojiClick(emojiType: Int, emoji: Any) {
                    AppLogger.logDebug(logTag, "emojiType = $emojiType, emoji = $emoji")
                    // A type 1 click is logged and ignored; every other type goes to sendEmoji
                    // unchanged.
                    when (emojiType) {
                        1 -> {}
                        else -> sendEmoji(emojiType, emoji)
                    }
                }
                override fun onEmojiSend(emojiType: Int) {}
                override fun onDeleteEmoji(emojiType: Int) {}
            })

        val backgroundColor = requireActivity().getColor(com.garvolio.framework.R.color.transparent)
        AdProviderHolder.getImProvider()?.setEmojiBackgroundColor(emotionPanel, backgroundColor)
        emotionPanel?.let { AdProviderHolder.getImProvider()?.hideEmojiSendButton(it) }
        emotionLayout?.addView(emotionPanel)
    }

    /**
     * If emoji is not a String, the cast throws and runCatching swallows the error, so nothing is
     * sent. runCatching covers only the cast and the launch call, not the code that later runs
     * inside the coroutine.
     */
    private fun sendEmoji(emojiType: Int, emoji: Any?) {
        runCatching {
            val emojiContent = emoji as String
            lifecycleScope.launch {
                // A ret of 1 means success: the event carries the broadcast id and the returned
                // emojis, and then the dialog closes. Any other ret shows the message and keeps
                // the dialog open so the user can pick again.
                RadioApi.addEmojiReply(broadcastId, 0, emojiContent) { ret, message, emojis ->
                    if (ret == 1) {
                        AppLogger.logInfo(logTag, "addEmojiRadio success")
                        val event = EmojiReplyEvent()
                        event.broadId = broadcastId
                        event.emojis = emojis
                        EventBus.getDefault().post(event)
                        dismiss2()
                    } else {
                        ToastUtils.showToast(message)
                    }
                }
            }
        }
    }

    override fun setupWindow(window: Window?) {
        window?.let {
            it.setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
            val layoutParams = it.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            // The window is full width, 380 dp tall, pinned to the bottom and slides in with
            // BottomToTopAnim.
            layoutParams.height = ScreenUtils.dpToPx(380)
            layoutParams.gravity = Gravity.BOTTOM
            it.attributes = layoutParams
        }
    }
}
