/*
 * Draws a full-screen dimming overlay with one rounded-rectangle cutout. highlightArea posts the
 * rectangle to the next message-loop pass, applyHighlight stores it and invalidates, and onDraw
 * paints the dim layer and then clears the cutout. A click anywhere removes the view from its
 * parent.
 */
package com.garvolio.userinfo.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.garvolio.framework.utils.ScreenUtils

/**
 * 引导遮罩：覆盖整个页面，高亮指定区域。
 * 点击任意位置自动消失。
 * 高亮样式：四角圆角矩形。
 */
class GuideOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val holePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.TRANSPARENT
        // CLEAR erases the dim paint already drawn, which relies on the hardware layer set in init
        // so that only this view's layer is cut through.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    private val overlayPaint = Paint().apply {
        color = 0xAA000000.toInt()
    }

    private var highlightRect: RectF? = null

    /** 高亮区域右边是否按当前宽度计算（未传 right 时） */
    private var rightFromWidth = false

    /** 高亮区域圆角半径，单位：像素 */
    private val cornerRadius = ScreenUtils.dpToPxFloat(16)

    init {
        // ViewGroups skip onDraw by default, so without this neither the overlay nor the cutout
        // would be drawn.
        setWillNotDraw(false)
        setLayerType(LAYER_TYPE_HARDWARE, null)
        setBackgroundColor(Color.TRANSPARENT)
        // 点击遮罩区域直接把遮罩移除
        setOnClickListener { removeFromParent() }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), overlayPaint)
        highlightRect?.let {
            // The rect's right edge is rewritten on every draw, so it follows the current width
            // with a 12dp inset.
            if (rightFromWidth) it.right = (width - ScreenUtils.dpToPxSystem(12)).toFloat()
            canvas.drawRoundRect(it, cornerRadius, cornerRadius, holePaint)
        }
    }

    /**
     * 高亮指定区域（view の相对坐标）。
     * @param top 高亮区域顶部 y
     * @param bottom 高亮区域底部 y
     * @param left 高亮区域左边 x，默认左边缘留 6dp
     * @param right 高亮区域右边 x，默认右边缘留 12dp
     */
    fun highlightArea(
        top: Int,
        bottom: Int,
        left: Int = ScreenUtils.dpToPxSystem(6),
        right: Int = Int.MIN_VALUE
    ) {
        // Applied on a later message-loop pass. The default right is computed from width at draw
        // time, after layout.
        post { applyHighlight(left, top, right, bottom) }
    }

    private fun applyHighlight(left: Int, top: Int, right: Int, bottom: Int) {
        // Int.MIN_VALUE is the "right not given" marker that comes from highlightArea's default.
        rightFromWidth = right == Int.MIN_VALUE
        highlightRect = RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
        invalidate()
    }

    private fun removeFromParent() {
        val parentView = parent as? ViewGroup ?: return
        parentView.removeView(this)
    }
}
