/*
 * A pop-up menu offers four actions on a moment: good, low quality, delete and limit publish.
 * Clicking any of them calls the matching Listener method and then dismisses the popup. show()
 * stores the activity, dims its background to 0.7, places the popup through DialogUtils and then
 * sets the two toggle labels from entity. dismiss() sets the alpha back to 1. Assign entity and
 * listener before each show(), because each dismissal clears the listener.
 */
package com.garvolio.moments.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.garvolio.framework.utils.DialogUtils
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setClickListener
import com.garvolio.moments.R
import com.garvolio.moments.entity.MuaMomentsEntity
import com.garvolio.views.utils.BackgroundAlphaUtils

class MomentsManagerPopup(context: Context): PopupWindow() {

    /**
     * A nullable var that is read both when the layout is inflated in init and by bindLabels for
     * string lookup.
     */
    var context: Context? = context

    var listener: Listener? = null

    /**
     * Null until show() assigns it; dismiss() passes it to BackgroundAlphaUtils to undo the
     * dimming that show() applied.
     */
    var activity: FragmentActivity? = null

    private var goodView: TextView? = null
    private var lowQualityView: TextView? = null
    private var deleteView: TextView? = null
    private var limitPublishView: TextView? = null

    /**
     * Read only by bindLabels, which show() calls last, so it must be set before show() for the
     * labels to match the moment.
     */
    var entity: MuaMomentsEntity? = null

    init {
        initView()
        initListeners()
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.mua_pop_moments_manager, null)
        contentView = view
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        animationStyle = com.garvolio.framework.R.style.ScaleFromCenterAnim
        goodView = view.findViewById(R.id.tv_become_good)
        lowQualityView = view.findViewById(R.id.tv_become_low_quality)
        deleteView = view.findViewById(R.id.tv_delete)
        limitPublishView = view.findViewById(R.id.tv_limit_publish)
    }

    private fun initListeners() {
        // Dropping the listener on dismiss means a reused popup reports no clicks until a new
        // listener is assigned.
        setOnDismissListener {
            clearListener()
        }
        // Each handler notifies the listener before it calls dismiss(), because dismissing runs
        // clearListener and would leave no one to notify.
        goodView?.setClickListener {
            listener?.onGood()
            dismiss()
        }
        lowQualityView?.setClickListener {
           listener?.onLowQuality()
           dismiss()
        }

        deleteView?.setClickListener {
            listener?.onDelete()
            dismiss()
        }
        limitPublishView?.setClickListener {
            listener?.onLimitPublish()
            dismiss()
        }
    }


    private fun clearListener() {
        listener = null
    }

    /**
     * Every dismissal through this method puts the activity background back to full opacity before
     * the window closes.
     */
    override fun dismiss() {
        BackgroundAlphaUtils.setBackgroundAlpha(activity, 1f)
        super.dismiss()
    }


    /**
     * Labels toggle on the entity's flags: isGood == true shows the undo text, while false or a
     * null entity shows the set text; the low-quality label follows the same rule.
     */
    fun bindLabels() {
        goodView?.text = context?.getString(if (entity?.isGood == true) com.garvolio.resource.R.string.become_a_no_good_moments else com.garvolio.resource.R.string.become_a_good_moments)
        lowQualityView?.text = context?.getString(if (entity?.isLowQuality == true) com.garvolio.resource.R.string.become_a_no_low_quality_moments else com.garvolio.resource.R.string.become_a_low_quality_moments)
    }

    interface Listener {
        fun onGood()
        fun onLimitPublish()
        fun onLowQuality()
        fun onDelete()
    }

    fun show(activity: FragmentActivity?, anchorView: View) {
        this.activity = activity
        BackgroundAlphaUtils.setBackgroundAlpha(activity, 0.7f)
        // Both values are 30dp converted to pixels; the y offset is the negative of the padding
        // and is passed to DialogUtils along with the anchor.
        val padding = ScreenUtils.dpToPx(30)
        val yOffset = -ScreenUtils.dpToPx(30)
        DialogUtils.INSTANCE.showAsDropDown(activity,
            this, anchorView, padding, yOffset,
            Gravity.CENTER
        )
        // Runs after showing, so it uses whatever entity holds at that moment.
        bindLabels()
    }
}
