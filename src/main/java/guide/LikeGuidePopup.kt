package guide

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.garvolio.resource.R

/**
 * The first-use guide of the AI chat's "guess you like" tab: a tip under the tab. The caller
 * dismisses it and records that it was seen.
 */
object LikeGuidePopup {

    /**
     * Null when the activity is finishing or the anchor is not attached yet.
     */
    fun show(anchor: View?, activity: Activity): PopupWindow? {
        if (anchor == null || activity.isFinishing || anchor.windowToken == null) return null
        val tip = TextView(activity).apply {
            setText(R.string.ai_group_guss_like)
            setPadding(24, 16, 24, 16)
        }
        val popup = PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popup.showAsDropDown(anchor, 0, 0, Gravity.START)
        return popup
    }
}
