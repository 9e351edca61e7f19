/*
 * Shows a quick-action bar for a private chat: it inflates its layout in the constructor and
 * passes debounced taps on the gift, enter-room, hello and thank controls to one optional
 * listener. Child views are looked up lazily and may be absent, so every access is null-safe.
 * Callers drive the rest of its state: updateEnterRoomVisibility reads the global current room id,
 * and setFirstTopUpMode swaps the gift icon for an SVGA view that playFirstTopUpAnim fills.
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
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.framework.utils.DensityUtil
import com.garvolio.framework.utils.SVGAUtil
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.im.R
import com.opensource.svgaplayer.SVGAImageView
import ui.WidgetInitializer

@Deprecated("已廢棄")
class MuaPrivateChatQuickOperationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), WidgetInitializer {

    interface QuickOperationListener {
        fun onSendGiftClick()
        fun onEnterRoomClick()
        fun onSendThankClick()
        fun onSendHelloClick()
    }

    /**
     * Read at tap time, so it can be set or replaced after construction; taps while it is null do
     * nothing.
     */
    var listener: QuickOperationListener? = null

    /**
     * The lazy delegates are declared above init so they exist when init calls initListener; each
     * lookup runs on first access, after the layout is inflated.
     */
    private val llPopSendGift: LinearLayout? by lazy { findViewById(R.id.llPopSendGift) }
    private val tvPopEnterRoom: TextView? by lazy {
        findViewById(R.id.tvPopEnterRoom)
    }
    private val tvPopSendHello: TextView? by lazy {
        findViewById(R.id.tvPopSendHello)
    }
    private val tvPopSendThank: TextView? by lazy {
        findViewById(R.id.tvPopSendThank)
    }
    private val ivPopSendGift: ImageView? by lazy { findViewById(R.id.ivPopSendGift) }
    private val sivFirstTopUp: SVGAImageView? by lazy { findViewById(R.id.sivFirstTopUp) }

    init {
        // Inflation must come before initListener, otherwise the lazy lookups would resolve before
        // the children exist and would cache null.
        View.inflate(context, R.layout.mua_view_private_chat_quick_operation, this)
        initWidget()
        initListener()
    }

    override fun initWidget() {}

    override fun initListener() {
        llPopSendGift?.setDebouncedClickListener { listener?.onSendGiftClick() }
        tvPopEnterRoom?.setDebouncedClickListener { listener?.onEnterRoomClick() }
        tvPopSendHello?.setDebouncedClickListener { listener?.onSendHelloClick() }
        tvPopSendThank?.setDebouncedClickListener { listener?.onSendThankClick() }
    }

    /**
     * Reads RoomEventConfig.currentRoomId only when called, so it must be called again whenever
     * that id changes.
     */
    fun updateEnterRoomVisibility() {
        // Enter-room is shown only while currentRoomId is positive. Its right margin is 10dp when
        // visible and 0 when gone.
        if (RoomEventConfig.currentRoomId > 0L) {
            tvPopEnterRoom?.visibility = View.VISIBLE
            (tvPopEnterRoom?.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = DensityUtil.dpToPx(10)
        } else {
            tvPopEnterRoom?.visibility = View.GONE
            (tvPopEnterRoom?.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = 0
        }
    }

    /**
     * 设置首次充值模式：隐藏"送礼按钮"，显示SVGA首充动画
     */
    fun setFirstTopUpMode(isFirstTopUp: Boolean) {
        ivPopSendGift?.visibility = if (isFirstTopUp) View.GONE else View.VISIBLE
        sivFirstTopUp?.visibility = if (isFirstTopUp) View.VISIBLE else View.GONE
    }

    /**
     * 播放首充SVGA动画
     */
    fun playFirstTopUpAnim() {
        // Only loads the asset; the view's visibility is left to setFirstTopUpMode.
        sivFirstTopUp?.let { view ->
            SVGAUtil.loadAsset("mua_fist_top_up_gift.svga", view)
        }
    }

    fun isFirstTopUpPlaying(): Boolean {
        return sivFirstTopUp?.isAnimating == true
    }

}
