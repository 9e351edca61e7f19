/*
 * Ripple effect built at construction. The init block reads the radius, stroke width and colour
 * from WaterView attributes. initAnimators then stacks circleCount MuaCircleView children at the
 * center and puts scale and alpha animators for all of them into one AnimatorSet. start() shows
 * the layout and the circles and starts the set; stop() and onDetachedFromWindow cancel it. The
 * running flag decides whether start() does anything beyond making the layout visible.
 */
package com.garvolio.views.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.RelativeLayout
import com.garvolio.framework.R
import com.garvolio.framework.utils.DensityUtil
import java.util.Collections

/**
 * Ripple of circleCount circles centered in the layout. Each scales from 1x to 5x and fades from 1.0 to
 * 0.3 over 3500 ms, on a staggered delay.
 */
class MuaVoiceAnchorAnimation @JvmOverloads constructor(
    var mContext: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(mContext, attrs, defStyle) {
    /**
     * Read once, in the init block, as the dp default for waterRadius.
     */
    private var radiusWidth: Int = 32
    private var strokeWidth: Float
    private var strokeColor: Int
    /**
     * circleCount is read only in initAnimators, which runs at construction with the default 6. sex is
     * applied again on every start().
     */
    var sex: Int = 1
    var circleCount: Int = 6
    private var running = false
    private var circleViews: MutableList<MuaCircleView>? = null
    private var animatorSet: AnimatorSet? = null

    fun getRadius(): Int {
        return this.waterRadius.toInt()
    }


    fun getStrokeWidth(): Float{
        return this.strokeWidth
    }

    fun getStrokeColor(): Int{
        return this.strokeColor
    }


    fun getRadiusWidth(): Int{
        return this.radiusWidth
    }


    /**
     * waterRadius is read only in initAnimators, so a new radius reaches the circles only if
     * initAnimators runs again.
     */
    fun setRadius(radius: Int) {
        this.waterRadius = radius.toFloat();
    }

    fun setStrokeWidth(strokeWidth: Float) {
        this.strokeWidth = strokeWidth;
    }

    fun setStrokeColor(color: Int) {
        this.strokeColor = color;
    }


    fun setRadiusWidth(radiusWidth: Int) {
        this.radiusWidth = radiusWidth;
    }

    /**
     * 设置执行动画的标志
     *
     * @param running 是否执行动画
     */
    fun setRunning(running: Boolean) {
        this.running = running
    }

    /**
     * 重置
     */
    fun reset() {
        animatorSet?.cancel()
        // Cancels the set and empties the list, but the circle views stay children of this layout,
        // and a later start() loops over an empty list.
        circleViews!!.clear()
    }

    /**
     * 显示动画
     */
    fun start() {
        visibility = View.VISIBLE
        // 如果已经执行了动画就只把view显示出来
        if (running)
            return
        // 如果还没执行动画就既显示view，又执行动画
        running = true
        // 这里是把管理圆形view的集合的全部view显示出来
        for (circleView in circleViews!!) {
            circleView.visibility = View.VISIBLE
            circleView.setColor(sex);
        }


        // After stop() or a detach the set has been cancelled, so it starts over, with each
        // child's start delay applied again.
        if (!animatorSet!!.isRunning()) {
            animatorSet!!.start()
        }
    }

    /**
     * 判断是否正在执行动画
     *
     * @return 是否正在执行动画
     */
    fun isRunning(): Boolean {
        return running
    }

    /**
     * 停止动画
     */
    fun stop() {
        // Hides the view, cancels the AnimatorSet and clears running; start() runs the set again.
        setVisibility(View.INVISIBLE)
        animatorSet?.cancel()
        if (!running) {
            return
        }
        running = false;
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Ends the infinite animators once the view leaves the window; clearing running lets the
        // next start() run the set again.
        animatorSet?.cancel()
        running = false
    }

    /**
     * 初始化动画
     */
    fun initAnimators() {
        // 初始化存放圆形view的集合
        circleViews = ArrayList<MuaCircleView>()
        // 初始化动画集合
        animatorSet = AnimatorSet()
        // 定义动画
        val animatorList = ArrayList<Animator>()
        // 定义圆的布局属性
        val mDiffuseWidth = waterRadius.toInt()
        // waterRadius sets both sides, so each circle is a waterRadius square before scaling; for
        // example, at 96 px a 5x scale draws it 480 px across.
        val mDiffuseHeight = waterRadius.toInt()
        val layoutParams = RelativeLayout.LayoutParams(mDiffuseWidth, mDiffuseHeight)
        // One LayoutParams instance is shared by every circle, and CENTER_IN_PARENT stacks them
        // all on the same center.
        layoutParams.addRule(CENTER_IN_PARENT)
        // Each call adds circleCount new children without removing those from an earlier call.
        for (i in 0 until  circleCount) {
            // 添加圆形view
            val circleView = MuaCircleView(this)
            circleView.setColor(sex);
            addView(circleView, layoutParams)
            // 把圆形view添加到集合
            circleViews?.add(circleView)

            // 水波动画
            val waterAnimator = ObjectAnimator.ofFloat(circleView, "ScaleX", 1.0f, 5f)
            waterAnimator.duration = 3500
            waterAnimator.repeatCount = ValueAnimator.INFINITE
            // 设置重复模式
            waterAnimator.repeatMode = ValueAnimator.RESTART
            // 设置每个动画执行的延时时间
            // 从0开始，每个都加了 3500 除以 6
            waterAnimator.startDelay = (583 * i).toLong()

            // 水波动画
            val waterAnimator2 = ObjectAnimator.ofFloat(circleView, "ScaleY", 1.0f, 5f)
            waterAnimator2.duration = 3500
            waterAnimator2.repeatCount = ValueAnimator.INFINITE
            // 设置重复模式
            waterAnimator2.repeatMode = ValueAnimator.RESTART
            // 设置每个动画执行的延时时间
            // 从0开始，每个都加了 3500 除以 6
            waterAnimator2.startDelay = (583 * i).toLong()

            // 水波动画
            val waterAnimator3 = ObjectAnimator.ofFloat(circleView, "Alpha", 1.0f, 0.3f)
            waterAnimator3.duration = 3500
            waterAnimator3.repeatMode = ValueAnimator.RESTART
            waterAnimator3.repeatCount = ValueAnimator.INFINITE
            // 设置每个动画执行的延时时间
            // 从0开始，每个都加了 3500 除以 6
            waterAnimator3.startDelay = (583 * i).toLong()

            // 第6个圆的透明度动画重复时，停止状态下翻转集合并隐藏全部圆形view
            if (i == 5) {
                waterAnimator3.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {

                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {
                        // 如果是正在执行动画的时候
                        if (isRunning()) {
                            // The first repeat after start() clears running, so every later repeat
                            // takes the else branch.
                            setRunning(false);
                            // 如果是停止状态的时候
                        } else {
                            // 翻转集合
                            Collections.reverse(circleViews)
                            for (circle in circleViews!!) {
                                // INVISIBLE stays set until start() makes the circles visible
                                // again, because the alpha animator changes only alpha.
                                circle.setVisibility(View.INVISIBLE)
                            }
                        }
                    }
                })
            }
            animatorList.add(waterAnimator)
            animatorList.add(waterAnimator2)
            animatorList.add(waterAnimator3)
        }

        // 动画时长
        animatorSet!!.setDuration(3500)
        // 设置插值器，以正余弦规律改变动画
        animatorSet!!.setInterpolator(AccelerateDecelerateInterpolator())
        // playTogether starts all children at once; the stagger comes only from each child's
        // startDelay.
        animatorSet!!.playTogether(animatorList)
    }

    private var waterRadius: Float

    init {
        // 获取控件的属性
        val extraAttr = mContext.obtainStyledAttributes(attrs, R.styleable.WaterView)
        // radiusWidth is declared above, so it already holds 32 here; the default is 32 dp converted
        // to px.
        waterRadius = extraAttr.getDimension(R.styleable.WaterView_waterradius, DensityUtil.dpToPx(radiusWidth).toFloat())
        strokeWidth = extraAttr.getDimension(R.styleable.WaterView_waterstrokeWidth, 5f)
        strokeColor = extraAttr.getColor(
            R.styleable.WaterView_waterstrokeColor, mContext.resources.getColor(R.color.bg_BEFB43)
        );
        // 回收
        extraAttr.recycle()
        // Runs last, so circleViews and animatorSet are non-null before any start() or reset(),
        // which rely on them through !!.
        initAnimators()

    }

}
