/*
 * Shows a row of quick chat actions: a send-gift button, an enter-room button and a horizontal
 * list of operation items, with each tap passed to an OperationListener. The list gets its items
 * in one of two ways. getGroupChatOperations hides the view, fetches emoji for toId, keeps the
 * entries flagged isGuildPop and pushes them straight to the adapter. loadDefaultOperations only
 * stores two fixed items, so refreshOperationAdapter must be called afterwards to display them.
 * setSendGiftMode and the SVGA methods choose whether the gift slot shows a static icon or the
 * first top-up animation.
 */
package com.garvolio.im.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.emoji.api.CustomEmojiApi

import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.SVGAUtil
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.im.R
import com.garvolio.im.adapter.QuickOperationAdapter
import com.opensource.svgaplayer.SVGAImageView

import ui.WidgetInitializer

/**
 * 快捷操作视图
 */
class MuaChatQuickOperationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), WidgetInitializer {

    private val tag = "MuaChatQuickOperationView"
    private val llPopSendGift: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.llPopSendGift) }
    private val tvPopEnterRoom: TextView? by lazy { findViewById<TextView>(R.id.tvPopEnterRoom) }
    private val ivPopSendGift: ImageView? by lazy { findViewById<ImageView>(R.id.ivPopSendGift) }
    private val sivFirstTopUp: SVGAImageView? by lazy { findViewById<SVGAImageView>(R.id.sivFirstTopUp) }
    private val operationRV: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.rvOperation) }
    /**
     * Created lazily and used by both init steps: initWidget attaches it to the list and
     * initListener sets its click callback.
     */
    private val operationAdapter: QuickOperationAdapter by lazy { QuickOperationAdapter(context) }

    /**
     * Each loader replaces this list rather than adding to it, and the adapter only sees it
     * through refreshOperationAdapter.
     */
    var operationList: List<MessageViewState>? = null
    /**
     * Sent as the target id of the emoji fetch; it stays -1 unless the caller sets it first.
     */
    var toId = -1L

    var listener: OperationListener? = null

    init {
        View.inflate(getContext(), R.layout.mua_view_chat_quick_operation, this)
        initWidget()
        initListener()
    }

    fun getGroupChatOperations() {
        // Hiding both before the request means the view stays hidden when the result code is not 1
        // or the result is null or empty.
        llPopSendGift?.visibility =  View.GONE
        visibility =  View.GONE
        CustomEmojiApi.fetchUserEmojiTypeThree(this, toId){ resultCode, msg, result ->
            if (resultCode != 1 || result.isNullOrEmpty()) return@fetchUserEmojiTypeThree
            try {
                visibility =  View.VISIBLE
                val items = mutableListOf<MessageViewState>()
                // Only entries flagged isGuildPop become items; five results with two flagged give
                // two items, and zero flagged still leaves the view visible with an empty list.
                result.forEach { emojiEntity ->
                    if (emojiEntity.isGuildPop) {
                        // The emoji content is used as both the label and the extra.
                        items += MessageViewState().apply {
                            code = 0
                            label = emojiEntity.content
                            extra = emojiEntity.content
                        }
                    }
                }
                AppLogger.logInfo(tag, "getUserChatRoomGuidePop list.size=${items.size}")
                operationList = items
                refreshOperationAdapter()
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogger.logErrorTagged(tag, "getUserChatRoomGuidePop ${e.message}")
            }
        }
    }

    override fun initListener() {
        // The lambdas read listener when a click happens, so a listener assigned after
        // construction still receives clicks.
        llPopSendGift?.setDebouncedClickListener {
            listener?.onSendGift()
        }
        tvPopEnterRoom?.setDebouncedClickListener {
            listener?.onEnterRoom()
        }
        operationAdapter.operationClickListener = object : QuickOperationAdapter.OnOperationClickListener {
            override fun onOperationClick(position: Int, item: MessageViewState) {
                listener?.onOperationClick(position, item)
            }
        }
    }

    override fun initWidget() {
        operationRV?.let { rv ->
            rv.itemAnimator = null
            rv.layoutManager = LinearLayoutManager2(rv.context, RecyclerView.HORIZONTAL, false)
            rv.adapter = operationAdapter
        }
    }

    fun isFirstTopUpPlaying(): Boolean {
        // This is false when the SVGA view is missing from the layout.
        return sivFirstTopUp?.isAnimating == true
    }

    fun refreshOperations() {
        // Calling this repeats the whole fetch and hides the view until the new result arrives.
        getGroupChatOperations()
    }

    @Synchronized
    fun updateEnterRoomMargin() {
        // The enter-room button shows only after a positive current room id. It then gets a 10dp
        // right margin, otherwise 0.
        if (RoomEventConfig.currentRoomId > 0) {
            tvPopEnterRoom?.visibility = View.VISIBLE
            val layoutParams = tvPopEnterRoom?.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.rightMargin = ScreenUtils.dpToPx(10)
        } else {
            tvPopEnterRoom?.visibility = View.GONE
            val layoutParams = tvPopEnterRoom?.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.rightMargin = 0
        }
    }

    fun setSendGiftMode(isSendGiftMode: Boolean) {
        // The two views swap: send-gift mode shows the SVGA slot and hides the static icon.
        ivPopSendGift?.visibility = if (isSendGiftMode) View.GONE else View.VISIBLE
        sivFirstTopUp?.visibility = if (isSendGiftMode) View.VISIBLE else View.GONE
    }

    fun playFirstTopUpSvga() {
        sivFirstTopUp?.let { SVGAUtil.loadAsset("mua_fist_top_up_gift.svga", it) }
    }

    fun stopFirstTopUpSvga() {
        sivFirstTopUp?.stopAnimation()
    }

    fun refreshOperationAdapter() {
        operationAdapter.setData(operationList)
    }

    /**
     * 加载默认的打招呼和感谢快捷操作
     */
    @Synchronized
    fun loadDefaultOperations() {
        // This shows the send-gift row but leaves the view's own visibility unchanged.
        llPopSendGift?.visibility = View.VISIBLE
        try {
            // The hello item uses the literal "hello" as its label and a string resource as its
            // extra, while the thank item uses the same resource for both; payload holds each
            // item's drawable.
            operationList = mutableListOf<MessageViewState>().apply {
                val item = MessageViewState().apply {
                    code = 0
                    extra = StringUtils.getStringRes(com.garvolio.resource.R.string.send_hello)
                    label = "hello"
                    payload = R.drawable.mua_icon_pop_send_hellow
                }
                add(item)
                val itemThank = MessageViewState().apply {
                    code = 0
                    label = StringUtils.getStringRes(com.garvolio.resource.R.string.send_thank)
                    extra = StringUtils.getStringRes(com.garvolio.resource.R.string.send_thank)
                    payload = R.drawable.mua_icon_pop_send_thank
                }
                add(itemThank)
            }
        } catch (e: Exception) {
            // If building the list fails, operationList keeps its previous value.
            AppLogger.logErrorTagged(tag, e.message)
        }
    }


    interface OperationListener {
        fun onSendGift()
        fun onEnterRoom()
        fun onOperationClick(position: Int, item: MessageViewState)
    }
}
