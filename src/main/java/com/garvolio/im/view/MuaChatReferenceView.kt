/*
 * Shows a preview of a quoted chat message, either inside a message or as a compact bar with a
 * clear button while composing. bindMessage reads the message type, sender name and type-specific
 * content from the message JSON into a MuaChatReferenceEntity, and refreshView renders that
 * entity. On success bindMessage does not change visibility, so refreshView must be called
 * afterwards to show the result. Edit state, set beforehand with setEditState, controls margins,
 * line count, the clear button and whether an image loads. The listener hears about clear taps and
 * about every visibility change.
 */
package com.garvolio.im.view

import android.content.Context
import android.graphics.BitmapFactory
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.span2.BitmapSpan
import com.garvolio.basis.bean.MuaImMessage
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.dp
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.im.R
import com.garvolio.im.model.MuaChatReferenceEntity
import com.garvolio.sharestate.im.entity.MuaMsgImageBean
import com.garvolio.sharestate.im.entity.MuaMsgTextBean
import com.garvolio.sharestate.im.entity.MuaMsgVoiceBean
import ui.WidgetInitializer

/**
 * 消息引用
 */
class MuaChatReferenceView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : FrameLayout(context, attributeSet), WidgetInitializer {

    private val tag = this::class.java.simpleName
    var sendFromMy = false
    private val rootLayout by lazy { findViewById<ViewGroup>(R.id.llRoot) }
    private val contentText by lazy { findViewById<TextView>(R.id.tvContent) }
    private val picView by lazy { findViewById<ImageView>(R.id.ivPic) }
    private val clearView by lazy { findViewById<ImageView>(R.id.ivClear) }

    /**
     * True selects the compact composing layout with the clear button; only refreshView reads it,
     * so a change shows after the next refresh.
     */
    private var editState: Boolean = false
    /**
     * Null means there is nothing to quote, and refreshView then hides the view.
     */
    var referenceEntity: MuaChatReferenceEntity? = null
    var listener: ChatReferenceListener? = null

    init {
        inflate(context, R.layout.mua_view_chat_reference, this)
        initWidget()
        initListener()
    }

    override fun initWidget() {
    }

    override fun initListener() {
        // Dropping the entity and refreshing hides the view, so onVisibilityChanged(false) reaches
        // the listener before onClear.
        clearView?.setDebouncedClickListener {
            clearReference()
            refreshView()
            listener?.onClear()
        }
    }

    /**
     * Kotlin assignments to visibility inside this class also pass through here, so the listener
     * sees those changes too.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        listener?.onVisibilityChanged(visibility == View.VISIBLE)
    }

    fun setEditState(isEditState: Boolean) {
        this.editState = isEditState
    }

    fun isEditState(): Boolean = editState

    fun bindMessage(msg: MuaImMessage) {
        // The previous reference is discarded first, so a failed or unsupported bind cannot leave
        // an old quote behind.
        clearReference()

        try {
            // A null jsonMsg gives -1, which hides the view without building an entity.
            var messageType = msg.jsonMsg?.getIntValue("messageType") ?: -1
            if (messageType == -1) {
                visibility = View.GONE
                return
            }

            referenceEntity = MuaChatReferenceEntity().apply {
                this.messageType = messageType
            }
            referenceEntity?.name = msg.senderUgidExtraInfo?.getString("name")

            // The bean parsed in each branch marks the type: 8 is text, 0 is an image and 2 is
            // voice.
            when (referenceEntity?.messageType) {
                8 -> {
                    val messageBean = msg.jsonMsg?.getJSONObject("messageContent")
                        ?.toJavaObject(MuaMsgTextBean::class.java)
                    referenceEntity?.txt = messageBean?.txt
                }

                0 -> {
                    val messageBean =
                        msg.jsonMsg?.getJSONObject("messageContent")
                            ?.toJavaObject(MuaMsgImageBean::class.java)
                    referenceEntity?.picUrlStr = messageBean?.picUrlStr
                }

                2 -> {
                    val messageBean =
                        msg.jsonMsg?.getJSONObject("messageContent")
                            ?.toJavaObject(MuaMsgVoiceBean::class.java)
                    // A missing duration becomes 0; refreshView later shows the number with an "s"
                    // suffix.
                    referenceEntity?.time = messageBean?.time?.toLong() ?: 0L
                }

                else -> {
                    // 其它类型的消息一概不支持引用
                    clearReference()
                    visibility = View.GONE
                    return
                }
            }

        } catch (e: Exception) {
            // Only the message is logged, and any entity fields set before the failure are kept.
            AppLogger.logErrorTagged(tag, e.message)
        }
    }

    fun refreshView() {
        if (referenceEntity == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE

        (rootLayout?.layoutParams as FrameLayout.LayoutParams?)?.apply {
            topMargin = if (editState) 0.dp() else 4.dp()
            marginEnd = if (editState) 15.dp() else 0
            marginStart = if (!editState) 0 else 15.dp()
            bottomMargin = if (editState) 10.dp() else 0
        }
        contentText?.maxLines = if (editState) 1 else 2
        clearView?.visibility = if (editState) View.VISIBLE else View.GONE
        when (referenceEntity?.messageType) {
            8 -> {
                // For example, name "Ann" and text "hi" display as "Ann:hi".
                contentText?.text = "${referenceEntity?.name}:${referenceEntity?.txt}"
                picView?.visibility = View.GONE
            }

            0 -> {
                // In edit state an image quote is shown as text only, with the name and a
                // localized label. Otherwise the name is shown and the thumbnail is loaded into
                // picView.
                contentText?.text = if (editState) {
                    "${referenceEntity?.name}: ${StringUtils.getStringRes(com.garvolio.resource.R.string.chat_reference_pic)}"
                } else {
                    "${referenceEntity?.name}:"
                }
                picView?.visibility = if (editState) View.GONE else View.VISIBLE
                if (!editState) {
                    GlideImageLoader.displayUrlPlain(
                        context,
                        referenceEntity?.picUrlStr,
                        picView
                    )
                }
            }

            2 -> {
                val fixName = "${referenceEntity?.name}: "
                // The two-character placeholder after the name is later covered by the voice icon.
                // With name "Ann", fixName is "Ann: " (length 5), so the span covers indices 5 to
                // 7.
                val text = "${fixName}圖標 ${referenceEntity?.time}s"
                val spannable = SpannableStringBuilder(text)
                // 图标的宽高
                val imgWidth = 12.dp()
                val imgHeight = 12.dp()
                // "圖標"开始的位置
                val startIndex = fixName.length
                // 图标的内容、id
                val bitmap = BitmapFactory.decodeResource(
                    context?.resources,
                    R.drawable.mua_icon_chat_reference_voice
                )
                // BitmapSpan draws the decoded drawable at 12dp by 12dp over the placeholder
                // characters.
                val span = context?.let { BitmapSpan(it, bitmap!!, imgWidth, imgHeight) }
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the placeholder
                // outside the icon span.
                spannable.setSpan(
                    span, startIndex, startIndex + ("圖標").length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                contentText?.text = spannable
                picView?.visibility = View.GONE
            }

            else -> {
                // 其它类型的消息一概不支持引用
                clearReference()
                visibility = View.GONE
            }
        }
    }

    fun clearReference() {
        referenceEntity = null
    }

    interface ChatReferenceListener {
        fun onClear()
        fun onVisibilityChanged(show: Boolean)
    }
}
