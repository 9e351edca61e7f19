/*
 * Compact progress card for a MuaDreamyJourneyEntity. updateView stores the entity and works out a
 * percentage; for a non-null entity it then loads the current level's ship image and moves the
 * progress bar. The bar shifts left by a negative start margin in proportion to the missing
 * percentage of a fixed width, and a label shows the number. Clicks on the content area go to an
 * optional MinListener.
 */
package com.garvolio.room.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.garvolio.dreamyjourney.entity.MuaDreamyJourneyEntity
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.DensityUtil
import com.garvolio.framework.utils.LogUtil
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.room.R
import ui.WidgetInitializer

class MuaDreamyJourneyMinView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), WidgetInitializer {

    private val logTag = "MuaDreamyJourneyMinView"

    /**
     * Full bar width in pixels. At 0% the bar shifts left by exactly this amount.
     */
    private val progressWith = DensityUtil.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_65dp)

    private val contentCl: View? by lazy { findViewById(R.id.cl_content) }

    /** 当前阶段进度*/
    private val curStageProgressV: View? by lazy { findViewById(R.id.v_cur_stage_progress) }

    /** 船*/
    private val curStageShipIV: ImageView? by lazy { findViewById(R.id.iv_cur_stage_ship) }

    private val curStageProgressTV: TextView? by lazy { findViewById(R.id.tv_cur_stage_progress) }

    var dreamyEntity: MuaDreamyJourneyEntity? = null

    var listener: MinListener? = null

    init {
        inflate(context, R.layout.mua_view_dreamy_journey_min, this)
        initWidget()
        initListener()
    }

    override fun initWidget() {

    }

    override fun initListener() {
        contentCl?.setDebouncedClickListener {
            listener?.onClick()
        }
    }

    fun updateView(entity: MuaDreamyJourneyEntity?) {
        this.dreamyEntity = entity
        LogUtil.logDebug(logTag, "updateView dreamyEntity=$dreamyEntity")
        // Level 3 or above forces 100%. A null entity gives 0, but run is then skipped, so the
        // view is not changed.
        var progress = entity?.percentage ?: 0
        if ((entity?.level ?: 0) >= 3) {
            progress = 100
        }
        // dreamyEntity must already be assigned here, because loadShipImage reads that field
        // instead of taking an argument.
        entity?.run {
            loadShipImage()
            updateProgress(progress)
        }
    }

    fun updateProgress(progress: Int) {
        val params = (curStageProgressV?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            // Example: progress 40 with a width of 200 px gives -(60/100)*200 = -120, so the bar
            // starts 120 px left of its laid-out position.
            marginStart = (-((100 - progress) / 100.0f) * progressWith).toInt()
        }
        curStageProgressTV?.text = "$progress%"
        // Setting the params again triggers a new layout, which makes the changed margin take
        // effect.
        curStageProgressV?.layoutParams = params
    }

    fun loadShipImage() {
        // Reads the stored entity, so if called before updateView it passes a null URL.
        GlideImageLoader.displayUrlPlain(context, dreamyEntity?.curLevel?.img, curStageShipIV)
    }

    interface MinListener {

        fun onClick()
    }
}
