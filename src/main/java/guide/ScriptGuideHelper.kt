package guide

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.garvolio.basis.utils.SpUtils
import com.garvolio.resource.R

/**
 * The first-use guide of the chat input's script button: a tip above the button, shown until the
 * user taps it away; key_script_guid_show then keeps it from showing again.
 */
object ScriptGuideHelper {

    fun showScriptGuide(anchor: View, context: Context) {
        // The popup needs the anchor attached to a window; before that it is tried on the next
        // frame.
        if (anchor.windowToken == null) {
            anchor.post { if (anchor.windowToken != null) showScriptGuide(anchor, context) }
            return
        }
        val tip = TextView(context).apply {
            setText(R.string.anchor_script_notice)
            setPadding(24, 16, 24, 16)
        }
        val popup = PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popup.isOutsideTouchable = true
        popup.setOnDismissListener {
            SpUtils.getInstance().putValue("key_script_guid_show", true)
        }
        tip.setOnClickListener { popup.dismiss() }
        tip.measure(0, 0)
        popup.showAsDropDown(anchor, 0, -anchor.height - tip.measuredHeight, Gravity.START)
    }
}
