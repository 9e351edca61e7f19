/*
 * Shows a banner that slides in from the right edge of the screen and out past the left edge, and
 * runs a marquee on its text between the two moves. showBanner stores a callback, sets the text,
 * makes the view visible and starts the slide-in. When the slide-in ends, the callback runs and
 * the marquee starts. hideBanner starts the slide-out and stops the marquee, and the view becomes
 * GONE only when the slide-out finishes. destroy detaches and cancels both animations and drops
 * them.
 */
package com.garvolio.views.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.views.R
import com.garvolio.views.entity.MuaBannerBroadcastEntity
import ui.Destroyable

class MuaRoomBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), Destroyable {

    private val logTag = "MuaRoomBannerView"

    /**
     * Both animations are built once in init from the screen width at that moment, so a later
     * change in width does not update them.
     */
    private var slideInAnimation: TranslateAnimation? = null
    private var slideOutAnimation: TranslateAnimation? = null

    /**
     * These lazy lookups resolve only after init has inflated mua_banner_layer into this view.
     */
    private val bannerText: MuaMarqueeTextView by lazy {
        findViewById<MuaMarqueeTextView>(R.id.tv_banner)
    }

    private val bannerView: ConstraintLayout by lazy {
        findViewById<ConstraintLayout>(R.id.cl_banner_root)
    }

    /**
     * Replaced on each showBanner call, so only the latest callback runs when the slide-in ends.
     */
    private var showCallback: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.mua_banner_layer, this, true)
        setupAnimations()
    }

    private fun setupAnimations() {
        slideInAnimation = createSlideInAnimation(context)
        slideOutAnimation = createSlideOutAnimation(context)
        slideInAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                showCallback?.invoke()
                // Runs only after the 500 ms slide-in has completed, so the marquee starts on a
                // banner that is already in place.
                bannerText.startMarquee(ScreenUtils.getScreenWidthPixels(), 5000)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })

        slideOutAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                // The view is hidden only after the slide-out completes, so the banner stays drawn
                // while it moves off.
                visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })

    }

    private fun createSlideInAnimation(context: Context): TranslateAnimation {
        val screenWidth = context.resources.displayMetrics.widthPixels
        // Moves the view horizontally from +screenWidth to its laid-out position, with Y fixed at
        // 0. For example, on a 1080 px wide screen it goes from 1080 to 0 over 500 ms.
        return TranslateAnimation(
            Animation.ABSOLUTE, screenWidth.toFloat(),
            Animation.ABSOLUTE, 0f,
            Animation.ABSOLUTE, 0f,
            Animation.ABSOLUTE, 0f
        ).apply {
            duration = 500
        }
    }

    private fun createSlideOutAnimation(context: Context): TranslateAnimation {
        val screenWidth = context.resources.displayMetrics.widthPixels
        // Moves the view from its laid-out position to -screenWidth, which takes it fully off the
        // left edge.
        return TranslateAnimation(
            Animation.ABSOLUTE, 0f,
            Animation.ABSOLUTE, (-screenWidth).toFloat(),
            Animation.ABSOLUTE, 0f,
            Animation.ABSOLUTE, 0f
        ).apply {
            duration = 500
        }
    }


    fun showBanner(bannerEntity: MuaBannerBroadcastEntity, showCallback: (() -> Unit)? = null) {
        this.showCallback = showCallback
        bannerText.text = bannerEntity.text
        // Visibility is set before startAnimation so the slide-in is drawn from its first frame.
        visibility = View.VISIBLE
        startAnimation(slideInAnimation)
    }


    /**
     * The marquee stops at once while the slide-out is still running. Visibility becomes GONE only
     * in the slide-out's end listener.
     */
    fun hideBanner() {
        startAnimation(slideOutAnimation)
        bannerText.stopMarquee()
    }

    override fun destroy() {
        try {
            // Listeners are cleared before cancel so that cancelling cannot reach the end
            // callbacks, which would invoke showCallback or set the view to GONE.
            slideInAnimation?.setAnimationListener(null)
            slideOutAnimation?.setAnimationListener(null)

            slideInAnimation?.cancel()
            slideOutAnimation?.cancel()

            slideInAnimation = null
            slideOutAnimation = null
        } catch (e: Exception) {
            AppLogger.logErrorTagged(logTag, e.message)
        }
    }
}
