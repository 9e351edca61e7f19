/*
 * Shows a user's gift-wall level card and animates their progress bar toward the next level. A
 * caller sets userId, and optionally fragmentManager and listener, then calls loadGiftWalls. On a
 * successful response the entity is stored, the view becomes visible, and updateViews fills in the
 * avatar, name, medal, level and point counts. The bar width is applied in a posted runnable, with
 * an auto transition when the shown user is the signed-in one, and an upgrade SVGA plays when the
 * entity flags one. Tapping the card opens the level instruction dialog.
 */
package com.garvolio.gift.view

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.AutoTransition
import api.GradeNoticeApi
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.TextViewUtil
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.gift.R
import com.garvolio.gift.dialog.MuaGiftLvInstructionDialog
import com.garvolio.giftnobility.entity.MuaGiftUserGiftWallsEntity
import com.garvolio.views.view.MuaSVGAImageView
import com.opensource.svgaplayer.SVGAImageView
import ui.Destroyable
import ui.WidgetInitializer

class MuaGiftLvInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), WidgetInitializer, Destroyable {

    private val TAG = "MuaGiftLvInfoView"

    /**
     * Child views are looked up lazily on first use and then cached; each is nullable because
     * findViewById returns null when the layout lacks that id.
     */
    private val bgIV: ImageView? by lazy { findViewById(R.id.iv_bg) }

    private val avatarIV: ImageView? by lazy { findViewById(R.id.riv_avatar) }
    private val avatarFrameIV: ImageView? by lazy { findViewById(R.id.riv_avatar_frame) }
    private val avatarFrameSIV: SVGAImageView? by lazy { findViewById(R.id.siv_avatar_frame) }

    private val userNameTV: TextView? by lazy { findViewById(R.id.tv_username) }

    private val giftMedalIV: ImageView? by lazy { findViewById(R.id.iv_gift_medal) }
    private val lvCountTV: TextView? by lazy { findViewById(R.id.tv_lv_count) }
    private val lvNameTV: TextView? by lazy { findViewById(R.id.tv_lv_name) }

    private val appreciationValuePreTV: TextView? by lazy { findViewById(R.id.tv_appreciation_value_pre) }
    private val appreciationValueLastTV: TextView? by lazy { findViewById(R.id.tv_appreciation_value_last) }
    private val appreciationValueV: View? by lazy { findViewById(R.id.v_appreciation_value) }
    private val appreciationDifTV: TextView? by lazy { findViewById(R.id.tv_appreciation_dif) }
    private val nextLvTV: TextView? by lazy { findViewById(R.id.tv_next_lv) }

    private val lvUpSIV: MuaSVGAImageView? by lazy { findViewById(R.id.svgaiv_lv_up) }
    private var animDurationMs: Long = 500
    private var delayMs: Long = 300

    var listener: Listener? = null
    /**
     * Defaults to -1, so loadGiftWalls does nothing until a positive id is set.
     */
    var userId : Long? = -1
    var fragmentManager : FragmentManager? = null
    var giftWallsEntity: MuaGiftUserGiftWallsEntity? = null

    init {
        View.inflate(context, R.layout.mua_view_gift_lv_info, this)
        initWidget()
        initListener()
    }

    override fun initWidget() {
        // The card stays hidden until a load succeeds, so a failed load leaves it invisible.
        this.visibility = INVISIBLE
    }

    override fun initListener() {
        this.setDebouncedClickListener { onGiftWallInstructionClicked() }
    }

    fun loadGiftWalls() {
        if ((userId ?: 0L) <= 0L) return

        // Only code 1 with a non-null model counts as success, but listener.onChanged fires after
        // every response, whether or not the view was updated.
        GradeNoticeApi.loadGiftWalls(context, userId){ code, message, model ->
            if (code == 1 && model != null) {
                this.visibility = VISIBLE
                this.giftWallsEntity = model
                updateViews()
            }

            listener?.onChanged()
        }
    }


    fun updateViews() {
        val sourceAppreciationValue = giftWallsEntity?.experiencePoints ?: 0L
        val targetAppreciationValue = giftWallsEntity?.nextExperiencePoints ?: 0L
        // Fill ratio of the bar: 30 of 120 points gives 0.25. A zero target with non-zero points
        // gives Infinity, which the clamp below turns into 1.
        val ratio = if (sourceAppreciationValue == 0L) 0f else sourceAppreciationValue / targetAppreciationValue.toFloat()
        var ratioUse = if (ratio > 1) 1f else ratio
        var widthTarget = (ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_115dp) * ratioUse).toInt()
        // Keeps the bar at least one pixel wide, including when there are no points.
        if (widthTarget == 0) widthTarget = 1
        val isUpGrade = giftWallsEntity?.upGrade == true
        // Decides whether the width change below is animated.
        val isSelf = userId == MuaHttpClient.getUid()
        val isOpen = giftWallsEntity?.ownUser ?: false
        GlideImageLoader.displayUrlPlain(context, giftWallsEntity?.avatar, avatarIV)
        userNameTV?.text = giftWallsEntity?.username
        GlideImageLoader.displayUrlPlain(context, giftWallsEntity?.giftWallIcon, giftMedalIV)
        lvCountTV?.text = "LV.${giftWallsEntity?.giftWallLevel}"
        lvNameTV?.apply {
            text = giftWallsEntity?.levelName
            with(TextViewUtil) {
                setGradientColors(
                    arrayOf("#FFFFFF", "#A7F6FC"),
                    startPoint = PointF(0f, 0f),
                    endPoint = PointF(0f, this@apply.height.toFloat())
                )
            }
        }
        appreciationValuePreTV?.text = sourceAppreciationValue.toString()
        // Point counts show only when the entity's ownUser is true; otherwise they keep their
        // space but are hidden.
        appreciationValuePreTV?.visibility = if (isOpen) VISIBLE else INVISIBLE
        appreciationValueLastTV?.text = "/${targetAppreciationValue}"
        appreciationValueLastTV?.visibility = if (isOpen) VISIBLE else INVISIBLE
        // Points still needed, e.g. 120 - 30 = 90; this goes negative when the points exceed the
        // target.
        appreciationDifTV?.text = (targetAppreciationValue - sourceAppreciationValue).toString()
        nextLvTV?.text = "Lv.${(giftWallsEntity?.giftWallLevel ?: 0) + 1}"

        // Deferred with post, so the upgrade animation and width change run in a later message on
        // the UI thread rather than inside this call.
        post {
            if (isUpGrade && giftWallsEntity?.upGradeSvga != null) {
                lvUpSIV?.startPlay(giftWallsEntity!!.upGradeSvga!!)
            }
            //添加动画支持
            if (isSelf) {
                val transition: Transition = AutoTransition()
                transition.setDuration(1000L)
                // Must be called before the width change so the transition records the old width
                // and animates to the new one over one second.
                TransitionManager.beginDelayedTransition(appreciationValueV?.parent as ViewGroup, transition)
            }
            appreciationValueV?.layoutParams?.width = widthTarget
            appreciationValueV?.requestLayout()
        }
    }

    override fun destroy() {

    }


    interface Listener {
        fun onChanged()
    }

    /**
     * Does nothing when no fragmentManager has been supplied.
     */
    private fun onGiftWallInstructionClicked() {
        fragmentManager?.let {
            MuaGiftLvInstructionDialog().show(it, "MuaGiftLvInstructionDialog")
        }
    }

}
