package share

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.garvolio.views.R

/**
 * Shows a room's announcement to a listener in a small popup under the view that was tapped.
 */
object ShareHelper {

    /**
     * Opens the popup below [anchor] with the room's [notice]; a room with no notice shows its
     * [title]. Tapping outside closes it.
     */
    @JvmStatic
    fun showShare(context: Context, anchor: View, title: String?, notice: String?) {
        val content = LayoutInflater.from(context).inflate(R.layout.mua_title_announcement_pop, null)
        content.findViewById<TextView>(R.id.tv_announcement)?.text = if (notice.isNullOrEmpty()) title else notice
        val popup = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.isOutsideTouchable = true
        popup.showAsDropDown(anchor)
    }
}
