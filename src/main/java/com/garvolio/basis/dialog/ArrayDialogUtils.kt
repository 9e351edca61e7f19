/*
 * Builds bottom-anchored list dialogs whose rows are string resource IDs, in a dark variant
 * (showColorItems) and a light variant (showLegacyItems), and showItems delegates to the light
 * one. Each row is a TextView tagged with its own resource ID. One shared click listener per
 * dialog reads back the row's text and that tag, reports both to the ItemSelectListener, then
 * dismisses. The cancel view only dismisses. An optional dismiss listener runs on every dismissal,
 * so it also fires after a row is chosen.
 */
package com.garvolio.basis.dialog

import android.content.Context
import android.content.DialogInterface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.garvolio.basis.base.BaseDialog
import com.garvolio.framework.R
import com.garvolio.framework.utils.DensityUtil

object ArrayDialogUtils {
    interface ItemSelectListener {
        fun onItemSelected(itemText: String?, itemResId: Int)
    }

    /**
     * Uses the light legacy style without a dismiss listener.
     */
    fun showItems(context: Context?, array: Array<Int?>, listener: ItemSelectListener?) {
        showLegacyItems(context, array, null, listener)
    }

    /**
     * When isT is false the last row is highlighted, and redTextColorPosition marks further rows
     * by index. For example, three items with isT false highlight row 2, while isT true with
     * positions [0] highlights only row 0.
     */
    fun showColorItems(
        context: Context?,
        array: Array<Int?>,
        dismissListener: DialogInterface.OnDismissListener?,
        listener: ItemSelectListener?,
        isT: Boolean = false,
        redTextColorPosition: Array<Int> = emptyArray()
    ) {
        // Throws if context is null, so callers must pass a live Context.
        val dialog = BaseDialog(context!!, R.style.DialogBlack)
        dialog.setContentView(R.layout.dialog_string_array_dark)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        val width = WindowManager.LayoutParams.MATCH_PARENT
        val height = WindowManager.LayoutParams.WRAP_CONTENT
        val window = dialog.window!!
        window.setWindowAnimations(R.style.BottomToTopAnim)
        val attributes = window.attributes
        attributes.width = width
        attributes.height = height
        // Full width, wrap-content height and bottom gravity make the window sit as a sheet along
        // the bottom edge.
        attributes.gravity = Gravity.BOTTOM
        window.attributes = attributes
        val containerIds = dialog.findViewById<LinearLayout>(R.id.container)
        val clickListener = View.OnClickListener { view ->
            onItemTap(listener, dialog, view)
        }
        val size = array.size
        // An empty array adds no rows, leaving only the cancel view.
        for (i in 0 until size) {
            val textView = TextView(context)
            val itemHeight = DensityUtil.dpToPx(70)
            val param = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight)
            textView.layoutParams = param
            // The last-row check comes first, so that row keeps the highlight color whatever
            // redTextColorPosition holds.
            if (i == size - 1 && !isT) {
                textView.setTextColor(-1353897)
            } else if (redTextColorPosition.indexOf(i) != -1) {
                textView.setTextColor(-1353897)
            } else {
                textView.setTextColor(-855638017)
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            textView.gravity = Gravity.CENTER
            // A null entry throws here. The Int overload of setText treats the value as a string
            // resource ID.
            textView.setText(array[i]!!)
            // The tag keeps the resource ID so onItemTap can return it without mapping the text
            // back to an ID.
            textView.tag = array[i]
            textView.setOnClickListener(clickListener)
            containerIds.addView(textView)
        }
        dialog.findViewById<View>(R.id.tv_cancel).setOnClickListener { view ->
            onDismissClick(dialog, view)
        }
        // The listener receives every dismissal: row tap, cancel, outside touch or back.
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener)
        }
        dialog.show()
    }

    private fun onDismissClick(dialog: BaseDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * The listener runs before dismiss, so onItemSelected is called while the dialog is still
     * showing, and any dismiss listener runs after it.
     */
    private fun onItemTap(listener: ItemSelectListener?, dialog: BaseDialog, view: View) {
        val textView = view as TextView
        listener?.onItemSelected(textView.text.toString(), textView.tag as Int)
        dialog.dismiss()
    }

    @Deprecated("已過時")
    fun showLegacyItems(
        context: Context?,
        array: Array<Int?>,
        dismissListener: DialogInterface.OnDismissListener?,
        listener: ItemSelectListener?
    ) {
        val dialog = BaseDialog(context!!, R.style.Dialog)
        dialog.setContentView(R.layout.dialog_string_array)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        val width = WindowManager.LayoutParams.MATCH_PARENT
        val height = WindowManager.LayoutParams.WRAP_CONTENT
        val window = dialog.window!!
        window.setWindowAnimations(R.style.BottomToTopAnim)
        val attributes = window.attributes
        attributes.width = width
        attributes.height = height
        attributes.gravity = Gravity.BOTTOM
        window.attributes = attributes
        val containerIds = dialog.findViewById<LinearLayout>(R.id.container)
        val clickListener = View.OnClickListener { view ->
            onItemClick(listener, dialog, view)
        }
        val size = array.size
        for (i in 0 until size) {
            val textView = TextView(context)
            // Light rows are 54dp tall, shorter than the 70dp dark rows, and use a single text
            // color.
            val itemHeight = DensityUtil.dpToPx(54)
            val param = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight)
            textView.layoutParams = param
            textView.setTextColor(-13487566)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            textView.gravity = Gravity.CENTER
            textView.setText(array[i]!!)
            textView.tag = array[i]
            textView.setOnClickListener(clickListener)
            containerIds.addView(textView)
            // Dividers go only between rows, so n items get n-1 one-dp lines and none under the
            // last row.
            if (i != size - 1) {
                val lineView = View(context)
                val lineHeight = DensityUtil.dpToPx(1)
                val lineParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lineHeight)
                lineView.layoutParams = lineParams
                lineView.setBackgroundColor(-657931)
                containerIds.addView(lineView)
            }
        }
        dialog.findViewById<View>(R.id.tv_cancel).setOnClickListener { view ->
            onCancelClick(dialog, view)
        }
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener)
        }
        dialog.show()
    }

    private fun onCancelClick(dialog: BaseDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * Same flow as onItemTap: selection callback first, then dismiss.
     */
    private fun onItemClick(listener: ItemSelectListener?, dialog: BaseDialog, view: View) {
        val textView = view as TextView
        listener?.onItemSelected(textView.text.toString(), textView.tag as Int)
        dialog.dismiss()
    }
}
