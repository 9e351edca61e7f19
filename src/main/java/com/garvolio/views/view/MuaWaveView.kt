/*
 * Draws expanding, fading circles centred in the view, like a ripple. spawnRunnable reposts itself
 * and adds a Circle every speed ms while the view is running and not paused. onDraw paints each
 * live circle with a radius and alpha derived from its age, and keeps invalidating every 10 ms
 * until every circle has outlived duration. pause only stops spawning, so circles already added
 * finish their animation. drawPending records whether a spawn callback is queued, which lets
 * resume avoid starting a second chain; stop ends spawning when the queued callback next runs.
 */
package com.garvolio.views.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import ui.Pausable

class MuaWaveView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    View(context, attrs), Pausable {
    private val TAG = "MuaWaveView"
    private var lastSpawnTime: Long = 0
    private var initialRadius = 0f
    private var maxRadius = 0f
    private var maxRadiusRate = 0.85f
    private var duration = 2000L
    private var speed = 500
    private val circles = ArrayList<Circle?>()
    private var alphaInterpolator: Interpolator? = LinearInterpolator()
    private var radiusInterpolator: Interpolator? = LinearInterpolator()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var running = false
    private var paused = false
    private var maxRadiusFixed = false
    private var colorAlpha = 1f
    private var drawPending = false // Tells whether a spawn callback is already queued up

    init {
        setColor(-0x1)
        setStyle(Paint.Style.FILL)
    }

    override fun onDraw(canvas: Canvas) {
        val it = circles.iterator()
        while (it.hasNext()) {
            val circle = it.next()
            // Age comes from the wall clock each frame, so animation progress doesn't depend on
            // how often onDraw runs.
            val timePast = System.currentTimeMillis() - circle!!.startTime
            if (timePast < duration) { // then the circle is still animating
                // The circle's 0..255 alpha is scaled by colorAlpha. Halfway through a linear fade
                // the alpha is 127, and with colorAlpha 0.5 the paint alpha becomes 63.
                paint.alpha = (circle.alpha * colorAlpha).toInt()
                canvas.drawCircle((width / 2).toFloat(), (height / 2).toFloat(), circle.radius, paint)
            } else {
                // Expired circles are removed through the iterator, so the list can shrink during
                // the loop without a ConcurrentModificationException.
                it.remove()
            }
        }
        if (circles.size > 0) { // if there are circles, this draw will become recurring
            postInvalidateDelayed(10) // 帧率大概100
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (!maxRadiusFixed) {
            // The radius comes from the shorter side unless setMaxRadius has pinned it. A 200x300
            // view at rate 0.85 gets 200 * 0.85 / 2 = 85.
            maxRadius = (Math.min(w, h) * maxRadiusRate / 2).toFloat()
        }
    }

    /**
     * Controls the pause and resume.
     * Follows the view's visibility changes.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // visibility belongs to changedView, which may be an ancestor, so hiding a parent also
        // pauses spawning.
        if (visibility == VISIBLE) {
            resume()
        } else {
            pause()
        }
    }

    /**
     * pause all cycles
     */
    override fun pause() {
        paused = true
    }

    /**
     * resume all cycles
     */
    override fun resume() {
        paused = false
        // The drawPending check stops a second spawn chain from starting while a callback is still
        // queued, for example when resume follows pause before the next tick.
        if (running && !drawPending) {
            spawnRunnable.run()
        }
    }

    fun setAlphaInterpolator(alphaInterpolator: Interpolator?) {
        this.alphaInterpolator = alphaInterpolator ?: LinearInterpolator()
    }

    /**
     * default #FFFFFF
     *
     * @param color color
     */
    fun setColor(color: Int) {
        paint.color = color
    }

    fun setColorAlpha(colorAlpha: Float) {
        this.colorAlpha = colorAlpha
    }

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    fun setInitialRadius(initialRadius: Float) {
        this.initialRadius = initialRadius
    }

    fun setMaxRadius(maxRadius: Float) {
        this.maxRadius = maxRadius
        maxRadiusFixed = true
    }

    fun setMaxRadiusRate(maxRadiusRate: Float) {
        // Takes effect only at the next onSizeChanged, and never once setMaxRadius has been
        // called.
        this.maxRadiusRate = maxRadiusRate
    }

    fun setRadiusInterpolator(radiusInterpolator: Interpolator?) {
        this.radiusInterpolator = radiusInterpolator ?: LinearInterpolator()
    }

    fun setSpeed(speed: Int) {
        this.speed = speed
    }

    fun setStrokeWidth(strokeWidth: Float) {
        paint.strokeWidth = strokeWidth
    }

    fun setStyle(style: Paint.Style?) {
        paint.style = style
    }

    fun start() {
        if (!running) {
            running = true
            // The flag is marked before run. If the view is already paused, run itself clears the
            // flag, which leaves resume free to restart the chain.
            drawPending = true
            spawnRunnable.run()
        }
    }

    /**
     * stop spawning new circles
     */
    fun stop() {
        // Clearing running doesn't remove the queued spawnRunnable. Its next run sees the flag,
        // stops reposting and sets drawPending to false, while existing circles keep animating.
        running = false
        delayedStop?.let {
            removeCallbacks(it)
            delayedStop = null
        }
    }

    private var delayedStop: Runnable? = null
    fun stopAfter(delay: Long=2000) {
        // Any earlier scheduled stop is cancelled first, so only the latest delay counts.
        delayedStop?.let {
            removeCallbacks(it)
        }
        delayedStop = Runnable {
            stop()
        }
        postDelayed(delayedStop,delay)
    }

    private fun addCircle() {
        val current = System.currentTimeMillis()
        // A spawn less than speed ms after the previous one is skipped. With speed 500 and a spawn
        // at t=0, a run at t=300 adds nothing, and the next attempt comes at t=800.
        if (current - lastSpawnTime < speed) {
            return
        }
        val circle = Circle()
        circles.add(circle)
        // invalidate restarts the onDraw loop, which stops reposting itself once the list is
        // empty.
        invalidate()
        lastSpawnTime = current
    }

    // Spawns a circle every [speed] ms while running and not paused
    private val spawnRunnable: Runnable = object : Runnable {
        override fun run() {
            if (running && !paused) {
                drawPending = true
                addCircle()
                postDelayed(this, speed.toLong())
            } else {
                drawPending = false
            }
        }
    }

    /**
     * Only the start time is stored. Radius and alpha are recomputed on each read from the current
     * time and the view's current duration, interpolators and radii, so the setters also affect
     * circles already in flight.
     */
    private inner class Circle {
        val startTime = System.currentTimeMillis()
        val radius: Float
        get() {
                val elapsed = (System.currentTimeMillis() - startTime) * 1f / duration
                // With the linear defaults, initial radius 0, max 85 and duration 2000, a circle
                // 1000 ms old has elapsed 0.5 and radius 42.5.
                return initialRadius + radiusInterpolator!!.getInterpolation(elapsed) * (maxRadius - initialRadius)
            }

        val alpha: Int
        get() {
                val elapsed = (System.currentTimeMillis() - startTime) * 1f / duration
                // Alpha falls from 255 to 0 over duration; at elapsed 0.5 it is (1 - 0.5) * 255 =
                // 127.
                return ((1 - alphaInterpolator!!.getInterpolation(elapsed)) * 255).toInt()
            }
    }
}
