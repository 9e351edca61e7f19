/*
 * Drives the PK panel's visuals for a room: it expands and collapses the real-time info block with
 * AutoTransitions, plays entry animations on the matching tip, top-three lists, points bars and
 * boy view, and resizes our side's points bar to show the score split. Every view it touches comes
 * from the shared component, and each expand or collapse call also sets that component's
 * isRealTimeInfoExpand flag. Animations are loaded lazily into fields and reused on later calls,
 * and stopAnimation or destroy cancels them. Bar widths rely on progressTotalWidth and
 * progressMaxWidth, which are computed once from the screen width at construction.
 */
package com.garvolio.room.handler

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.AutoTransition
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.room.R
import com.garvolio.room.component.MuaRoomPKComponent
import ui.Destroyable

class RoomPKAnimateHandler(val context: Context?, var component: MuaRoomPKComponent) :
    Destroyable {
    private val logTag = "MuaRoomPKAnimateHandler"
    val IDLE_DURATION = 300L
    val EXPAND_DURATION = 300L
    val ARROW_DURATION = 500L
    val PK_DURATION = 950L
    /**
     * How long a finished PK stays on screen before the idle view replaces it, as long as the
     * stage handler waits before fetching the result.
     */
    val idleDelay = 3000L
    private val textPaint by lazy { createTextPaint() }
    var startOffset = ScreenUtils.dpToPx(57)
    /**
     * Full bar width is the screen width minus 30dp, and the maximum is that minus startOffset.
     * For example, a 1080px screen at density 3 gives a total of 1080-90=990 and a maximum of
     * 990-171=819.
     */
    var progressTotalWidth = 0
    var progressMaxWidth = 0

    init {
        progressTotalWidth = ScreenUtils.getScreenWidthPixels() - ScreenUtils.dpToPx(30)
        progressMaxWidth = progressTotalWidth - startOffset
    }

    private var destroyed = false
    override fun destroy() {
        destroyed = true
        matchingTipAnimation?.cancel()
        topThreeAnimation?.cancel()
        ourPointsLeftAnimation?.cancel()
        ourPointsRightAnimation?.cancel()
        boyScaleAnimation?.cancel()
    }

    /**
     * Cancels the running entry animations; they are loaded again only when still null.
     */
    fun stopAnimation() {
        matchingTipAnimation?.cancel()
        topThreeAnimation?.cancel()
        ourPointsLeftAnimation?.cancel()
        ourPointsRightAnimation?.cancel()
        boyScaleAnimation?.cancel()
    }

    fun hideRealTimePoints() {
        // The width is only set to 0 here, so our bar starts from nothing on the next width
        // update.
        component.clPkOurRealTimePoints?.let { it.layoutParams.width = 0 }
        component.clPkRealTimePoints?.setVisibility(View.GONE)
    }

    fun expandRealTimeInfo() {
        component.isRealTimeInfoExpand = true
        val transition: Transition = AutoTransition()
        transition.setDuration(EXPAND_DURATION)
        // The transition must begin before the visibility change so the parent animates it.
        // clPkRealTimeInfo needs a parent, because a null parent makes the cast throw.
        TransitionManager.beginDelayedTransition(component.clPkRealTimeInfo?.parent as ViewGroup, transition)
        component.ivPkArrow?.setImageResource(R.drawable.mua_pk_tab_to_up)
        component.clPkRealTimeInfo?.setVisibility(View.VISIBLE)
    }

    private var matchingTipAnimation: Animation? = null
    private var topThreeAnimation: Animation? = null
    private var ourPointsLeftAnimation: Animation? = null
    private var ourPointsRightAnimation: Animation? = null
    private var boyScaleAnimation: Animation? = null
    fun expandWithAnimations() {
        component.isRealTimeInfoExpand = true
        val transition: Transition = AutoTransition()
        transition.setDuration(ARROW_DURATION)
        TransitionManager.beginDelayedTransition(component.clPkRealTimeInfo?.parent as ViewGroup, transition)
        component.ivPkArrow?.setImageResource(R.drawable.mua_pk_tab_to_up)

        // Each animation is loaded once and then restarted on every later expand.
        if (matchingTipAnimation == null) {
            matchingTipAnimation = AnimationUtils.loadAnimation(
                context, R.anim.mua_pk_matching_tip_alpha
            )
        }
        component.tvPkMatching?.startAnimation(matchingTipAnimation)

        component.clPkRealTimePoints?.setVisibility(View.VISIBLE)


        component.clPkRealTimeInfo?.setVisibility(View.VISIBLE)


        if (topThreeAnimation == null) {
            topThreeAnimation = AnimationUtils.loadAnimation(
                context, R.anim.mua_pk_top_three_alpha
            )
        }
        // The same Animation instance is started on both top-three lists, so they fade together.
        component.rvOurTopThree?.startAnimation(topThreeAnimation)
        component.rvRivalTopThree?.startAnimation(topThreeAnimation)

        // The right animation is loaded only together with the left one, so both fields are either
        // null or set.
        if (ourPointsLeftAnimation == null) {
            ourPointsLeftAnimation = AnimationUtils.loadAnimation(
                context, R.anim.mua_pk_our_points_from_left_translate
            )
            ourPointsRightAnimation = AnimationUtils.loadAnimation(
                context, R.anim.mua_pk_our_points_from_right_translate
            )
        }
        component.clPkOurRealTimePoints?.startAnimation(ourPointsLeftAnimation)
        component.clPkRivalRealTimePoints?.startAnimation(ourPointsRightAnimation)


        if (boyScaleAnimation == null) {
            boyScaleAnimation = AnimationUtils.loadAnimation(
                context, R.anim.mua_pk_boy_scale
            )
        }
        component.svgaivPkBoy?.startAnimation(boyScaleAnimation)
    }

    fun collapseRealTimeInfo() {
        component.isRealTimeInfoExpand = false
        val transition: Transition = AutoTransition()
        transition.setDuration(EXPAND_DURATION)
        TransitionManager.beginDelayedTransition(component.clPkRealTimeInfo?.parent as ViewGroup, transition)
        component.ivPkArrow?.setImageResource(R.drawable.mua_pk_tab_to_down)

        component.clPkRealTimeInfo?.setVisibility(View.GONE)
    }

    /**
     * 视图Transition
     */
    fun updatePointsProgress() {
        // With no pkEntity the panel is treated as idle, with zero points for both sides.
        var isIdle = true
        var ourPoints = 0L
        var rivalPoints = 0L
        component.pkEntity?.let {
            isIdle =
                it.isPkIDLE()
            if (!isIdle) {
                ourPoints =
                    it.getOurPkRoom(component.roomEntity?.roomId)?.let { ourPkRoom -> ourPkRoom.totalScore }
                        ?: 0L
                rivalPoints =
                    it.getRivalPkRoom(component.roomEntity?.roomId)?.let { rivalPkRoom -> rivalPkRoom.totalScore }
                        ?: 0L
            }
        }

        // The labels currently on screen, still showing the previous scores, are measured to
        // reserve room for the text. When idle, the width of "0" is used instead.
        var preOurPointsString = "0"
        var preRivalPointsString = "0"
        if (!isIdle) {
            preOurPointsString = component.tvOurPoints?.getText()?.toString() ?: "0"
            preRivalPointsString = component.tvRivalPoints?.getText()?.toString() ?: "0"
        }

        AppLogger.logInfo(
            logTag,
            "ourPoints= $ourPoints  rivalPoints=$rivalPoints =-isIdle=$isIdle"
        )
        val transition: Transition = AutoTransition()
        // When idle the bar resets quickly; during a PK the change is animated over the longer
        // PK_DURATION.
        transition.setDuration(if (isIdle) IDLE_DURATION else PK_DURATION)
        TransitionManager.beginDelayedTransition(
            component.clPkOurRealTimePoints?.parent as ViewGroup,
            transition
        )

        // Our share of the combined score. For example, 300 against 100 gives 0.75, and 0 against
        // 0 falls back to an even 0.5.
        val ourRate =
            if (rivalPoints + ourPoints.toFloat() > 0) ourPoints.toFloat() / (rivalPoints + ourPoints.toFloat()) else 0.5f
        val preOurPointsTextWidth = textPaint.measureText(preOurPointsString).toInt()
        val preRivalPointsTextWidth = textPaint.measureText(preRivalPointsString).toInt()

        // The upper bound leaves room for the label on the trailing side: the rival's label when
        // we lead, otherwise our own.
        var currentProgressWidth =
            if (ourPoints > rivalPoints) progressMaxWidth - preRivalPointsTextWidth else progressMaxWidth - preOurPointsTextWidth
        // The lower bound keeps the bar at least startOffset plus our label's width, so our label
        // always fits.
        val currentMinWidth = startOffset + preOurPointsTextWidth
        // With a total of 990 and a share of 0.75 this gives 742.5. That stays unclamped when the
        // maximum of 819 minus a 20px label leaves 799.
        var ourProgressWidth = progressTotalWidth * ourRate
        // The upper clamp is checked first, so if the two bounds cross, the upper bound wins.
        if (ourProgressWidth > currentProgressWidth) {
            ourProgressWidth = currentProgressWidth.toFloat()
        } else if (ourProgressWidth < currentMinWidth) {
            ourProgressWidth = currentMinWidth.toFloat()
        }
        AppLogger.logInfo(logTag, "ourProgressWidth=$ourProgressWidth")
        component.clPkOurRealTimePoints?.layoutParams?.width = (ourProgressWidth).toInt()
    }

    companion object {
        private fun createTextPaint(): Paint {
            val paint = Paint()
            // Label widths are estimated with a 12sp paint, measured independently of the
            // TextViews' own paint.
            paint.textSize = ScreenUtils.spToPx(12)
            return paint
        }
    }
}
