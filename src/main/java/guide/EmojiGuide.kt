package guide

import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.radio.R
import com.garvolio.radio.dialog.MuaHighlightGuideDialog

/**
 * The first-use guide of the radio list: highlights the add-emoji button of the first row that
 * shows one (among the first rowsToSearch rows on screen) with the tip layout beside it.
 */
object EmojiGuide {

    /**
     * onDismiss runs when the guide closes, or at once when no row shows the button.
     */
    fun show(
        owner: Fragment,
        fragmentManager: FragmentManager,
        recyclerView: RecyclerView,
        rowsToSearch: Int,
        @LayoutRes tipLayoutRes: Int,
        onDismiss: () -> Unit
    ) {
        if (!owner.isAdded) return
        var target: View? = null
        for (i in 0 until minOf(rowsToSearch, recyclerView.childCount)) {
            val button = recyclerView.getChildAt(i).findViewById<View>(R.id.iv_radio_emotion_add)
            if (button != null && button.isShown) {
                target = button
                break
            }
        }
        if (target == null) {
            onDismiss()
            return
        }
        MuaHighlightGuideDialog.newInstance(target, tipLayoutRes).apply {
            setOnDismissCallback(onDismiss)
        }.show(fragmentManager, "EmojiGuide")
    }
}
