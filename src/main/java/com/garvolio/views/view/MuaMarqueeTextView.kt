/*
 * Text view that scrolls its text sideways with a repeating linear animation when the text is
 * wider than a given width, then reports its position value to a listener. onMeasure sizes the
 * view to the full text width, so the text is not clipped and can be shifted with translationX.
 * startMarquee defers the work to the view's message queue. stopMarquee and detaching cancel the
 * animator, and detaching also clears the listener.
 */
package com.garvolio.views.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView
import animation.EmptyAnimatorListener

class MuaMarqueeTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * 跑马灯的位置，一般由外部设置，滚动结束时回传给回调
     */
    var position = 0

    /**
     * 回调接口
     */
    var listener: OnMarqueeListener? = null

    /**
     * PropertyAnimator
     */
    private var animator: ObjectAnimator? = null

    /**
     * 运行跑马灯方法
     *
     * @param parentWidth 最大的父容易宽度
     * @param duration    滚动时长
     */
    private fun runMarquee(view: MuaMarqueeTextView, parentWidth: Int, duration: Long) {
        // 设置文字水平滚动
        val measureText = view.paint.measureText(view.text.toString())
        // Cancelling and resetting translationX first lets repeated calls restart from the left
        // edge.
        view.animator?.cancel()
        view.translationX = 0f
        if (measureText <= parentWidth) {
            if (listener == null) {
                return
            }
            listener!!.onScrollEnd(position)
            return
        }
        // Slides the text left until its right edge sits near two thirds of parentWidth: with
        // parentWidth 300 and text 500 px, 300*2/3 is 200, so translationX runs from 0 to -300.
        view.animator = ObjectAnimator.ofFloat(view, "translationX", 0f, (parentWidth * 2 / 3 - measureText))
        view.animator?.duration = duration
        view.animator?.setInterpolator(LinearInterpolator())
        view.animator?.repeatCount = ObjectAnimator.INFINITE
        view.animator?.start()
        view.animator?.addListener(object : EmptyAnimatorListener(){
            override fun onAnimationEnd(animator: Animator, isReverse: Boolean) {
                if (listener == null) {
                    return
                }
                listener!!.onScrollEnd(position)
            }
        })
    }

    /**
     * 滚动文字
     *
     * @param parentWidth 父容易的宽度
     * @param duration    滚动时长
     */
    fun startMarquee(parentWidth: Int, duration: Long) {
        this.post{ runMarquee(this, parentWidth, duration) }
    }

    /**
     * 停止滚动
     */
    public override fun stopMarquee() {
        if (animator != null) {
            animator!!.cancel()
        }
    }

    /**
     * 移除控件绑定的ObjectAnimator动画
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // 停止跑马灯
        if (animator != null) {
            if (animator!!.isRunning || animator!!.isStarted) {
                animator!!.cancel()
            }
        }
        // Clearing the listener stops a detached view from reporting to its former owner.
        listener = null
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 获取文字宽度
        val width = paint.measureText(text.toString()).toInt() + paddingLeft + paddingRight
        // The width ignores the parent's limit: text 500 px wide with 10 px padding on each side
        // measures 520 px.
        setMeasuredDimension(width, measuredHeight)
    }

    interface OnMarqueeListener {
        // 滚动结束或者没有滚动
        fun onScrollEnd(position: Int)
    }
}
