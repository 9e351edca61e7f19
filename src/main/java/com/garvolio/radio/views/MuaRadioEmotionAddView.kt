/*
 * Shows one emoji reaction chip, with an image, a count and a selected background, bound from a
 * MuaEmojiPackVo through setEmoji. toggleEmoji first flips the user's reaction locally, updating
 * the count, the selection and the chip's visibility, and then asks RadioApi to add or delete it.
 * A successful call broadcasts the server's emoji list as an EmojiReplyEvent over EventBus.
 * Requests start only when the view's context is a LifecycleOwner, and they run in that owner's
 * lifecycleScope.
 */
package com.garvolio.radio.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.EmojiTable
import com.garvolio.framework.view.makeVisible
import com.garvolio.framework.view.setGone
import com.garvolio.radio.R
import com.garvolio.radio.RadioApi
import com.garvolio.radio.entity.MuaEmojiPackVo
import event.EmojiReplyEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class MuaRadioEmotionAddView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val tag = "MuaRadioEmotionAddView"

    /**
     * The stored reference is the caller's own object, so toggleEmoji changes num and comment on
     * that object directly.
     */
    private var emoji: MuaEmojiPackVo? = null

    private val mCountTv by lazy {
        findViewById<TextView>(R.id.tv_radio_emotion_count)
    }

    private val mEmojIv by lazy {
        findViewById<ImageView>(R.id.iv_radio_emotion)
    }

    private val mRootView by lazy {
        findViewById<ConstraintLayout>(R.id.mua_item_radio_emotion)
    }

    init {
        // The layout must be inflated before any lazy view is read, because those views are looked
        // up among this layout's children on first access.
        inflate(context, R.layout.mua_item_radio_emotion, this)
        init()
    }

    private fun init() {

    }

    private fun addEmoji(broadId: Long, emojiId: Long, img: String? = "") {
        val context = context
        // When the context is not a LifecycleOwner, no request is made. The local changes
        // toggleEmoji already made still stand.
        if (context is LifecycleOwner) {
            context.lifecycleScope.launch {
                RadioApi.addEmojiReply(broadId, emojiId, img ?: "") { code, msg, data ->
                    AppLogger.logInfo(tag, "addEmojiReply $code $msg $data")
                    // On success the returned emojis go out in an EmojiReplyEvent for this
                    // broadId; on failure the server's msg is shown as a toast.
                    if (code == 1) {
                        val event = EmojiReplyEvent()
                        event.broadId = broadId
                        event.emojis = data
                        EventBus.getDefault().post(event)
                    } else {
                        ToastUtils.showToast(msg)
                    }
                }
            }
        }
    }

    /**
     * Mirrors addEmoji but uses deleteEmojiReply. It posts the same event type on success.
     */
    private fun removeEmoji(broadId: Long, emojiId: Long, img: String? = "") {
        val context = context
        if (context is LifecycleOwner) {
            context.lifecycleScope.launch {
                RadioApi.deleteEmojiReply(broadId, emojiId, img ?: "") { code, msg, data ->
                    AppLogger.logInfo(tag, "removeEmojiReply $code $msg $data")
                    if (code == 1) {
                        val event = EmojiReplyEvent()
                        event.broadId = broadId
                        event.emojis = data
                        EventBus.getDefault().post(event)
                    } else {
                        ToastUtils.showToast(msg)
                    }
                }
            }
        }
    }

    fun setEmoji(entity: MuaEmojiPackVo?) {
        this.emoji = entity
        // A null entity clears the stored emoji but leaves the views showing the previous values.
        if (this.emoji == null) {
            return
        }

        mRootView.setBackgroundResource(
            if (this.emoji?.comment == true) {
                R.drawable.mua_bg_radio_emotion_choiced
            } else {
                R.drawable.mua_bg_radio_emotion
            }
        )
        mCountTv.text = this.emoji?.num.toString()
        makeVisible(mCountTv)

        val content = this.emoji?.emojiPack?.content
        // When there is no content, the whole chip is hidden. setEmoji never makes the chip
        // visible again, so a chip hidden here stays hidden after later binds.
        if (content == null) {
            setGone(this)
            return
        }

        try {
            val resourceId = EmojiTable.lookupEmojiResource(content)
            // Content that the table cannot resolve also hides the chip.
            if (resourceId != null) {
                mEmojIv.setImageResource(resourceId)
            } else {
                setGone(this)
            }
        } catch (noSuchElementException: Throwable) {
            // failures while resolving or showing the emoji are ignored
        }
    }

    fun setEmojiRes(resId: Int) {
        mEmojIv.setImageResource(resId)
    }

    /**
     * Null or empty text clears the count label.
     */
    fun setText(content: String?) {
        if (content.isNullOrEmpty()) {
            mCountTv.text = ""
            return
        }

        mCountTv.text = content
    }

    fun toggleEmoji(broadId: Long) {
        val emoji = this.emoji ?: return

        // comment being true means the user has already reacted. Example: num 3 becomes 2 and the
        // chip stays visible; num 1 becomes 0 and the chip is hidden.
        if (emoji.comment) {
            emoji.num = emoji.num - 1
            emoji.comment = false
            if (emoji.num <= 0) {
                setGone(this)
            } else {
                makeVisible(this)
            }
            mCountTv.text = emoji.num.toString()
            mRootView.setBackgroundResource(R.drawable.mua_bg_radio_emotion)

            // A missing emojiPack sends id 0. The local change is made before the request, and a
            // failed request only shows a toast.
            removeEmoji(broadId, emoji.emojiPack?.id ?: 0, emoji.emojiPack?.content)
        } else {
            // Adding only increments the count and selects the chip. The chip's visibility is left
            // as it was.
            emoji.num = emoji.num + 1
            emoji.comment = true
            mCountTv.text = emoji.num.toString()
            mRootView.setBackgroundResource(R.drawable.mua_bg_radio_emotion_choiced)

            addEmoji(broadId, emoji.emojiPack?.id ?: 0, emoji.emojiPack?.content)
        }
    }
}
