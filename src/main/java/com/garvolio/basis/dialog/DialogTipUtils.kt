/*
 * Shows tip and confirm dialogs built from the same layout with title, content, cancel and confirm
 * views, and routes button taps to a DialogListener. Empty title or message hides that view, and
 * empty button texts leave the layout's own text in place. In showTipDialog, onDismiss is wired
 * through the dialog's dismiss listener, so a button tap yields onCancel or onConfirm followed by
 * onDismiss. showConfirmDialog registers no dismiss listener and ties the cancel view's visibility
 * to cancelable. showSimpleTip is showTipDialog with default button texts.
 */
package com.garvolio.basis.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.garvolio.basis.base.BaseDialog
import com.garvolio.framework.R
import com.garvolio.framework.utils.AppLogger

object DialogTipUtils {
    private val tag = "DialogTipUtil"

    @JvmStatic
    fun showTipDialog(
        context: Context?,
        title: String?,
        message: CharSequence?,
        cancelText: String?,
        confirmText: String?,
        listener: DialogListener?,
        cancelOutside: Boolean = true,
        cancelable: Boolean = true
    ) {
        // Throws if context is null.
        val dialog = BaseDialog(context!!, R.style.Dialog)
        dialog.setContentView(R.layout.dialog_util_tip)
        val tvTitle = dialog.findViewById<TextView>(R.id.tvTitle)
        val tvContent = dialog.findViewById<TextView>(R.id.tvContent)
        val tvConfirm = dialog.findViewById<TextView>(R.id.tvConfirm)
        val tvCancel = dialog.findViewById<TextView>(R.id.tvCancel)
        dialog.setCancelable(cancelable)
        dialog.setCanceledOnTouchOutside(cancelOutside)
        // Fires for every dismissal path, including back and outside touch, so onDismiss can
        // arrive with neither onCancel nor onConfirm before it.
        dialog.setOnDismissListener { dialogInterface -> onDismissCallback(listener, dialogInterface) }
        tvTitle.text = title
        tvContent.text = message
        // Without a title, the content text is switched to 15sp and a fixed color so it stands
        // alone as the main text.
        if (TextUtils.isEmpty(title)) {
            tvTitle.visibility = View.GONE
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            tvContent.setTextColor(Color.parseColor("#CCFFFFFF"))
        }
        if (TextUtils.isEmpty(message)) {
            tvContent.visibility = View.GONE
        }
        AppLogger.logInfo(tag, "TextUtils.isEmpty(cancel)=${TextUtils.isEmpty(cancelText)}")
        // The cancel view is made visible only when text is given. Otherwise its visibility stays
        // as the layout defines it.
        if (!TextUtils.isEmpty(cancelText)) {
            tvCancel.text = cancelText
            tvCancel.visibility = View.VISIBLE
        }
        if (!TextUtils.isEmpty(confirmText)) {
            tvConfirm.text = confirmText
        }
        dialog.findViewById<View>(R.id.tvCancel).setOnClickListener { view ->
            onCancelTapped(listener, dialog, view)
        }
        dialog.findViewById<View>(R.id.tvConfirm).setOnClickListener { view ->
            onConfirmTapped(listener, dialog, view)
        }
        dialog.show()
    }

    /**
     * onCancel runs before dismiss, so the listener sees onCancel and then onDismiss.
     */
    private fun onCancelTapped(listener: DialogListener?, dialog: BaseDialog, view: View) {
        listener?.onCancel()
        dialog.dismiss()
    }

    private fun onDismissCallback(listener: DialogListener?, dialogInterface: DialogInterface) {
        listener?.onDismiss()
    }

    private fun onConfirmTapped(listener: DialogListener?, dialog: BaseDialog, view: View) {
        listener?.onConfirm()
        dialog.dismiss()
    }

    @JvmStatic
    fun showConfirmDialog(
        context: Context?,
        title: String?,
        message: String?,
        cancelText: String?,
        confirmText: String?,
        cancelable: Boolean = true,
        listener: DialogListener?
    ) {
        val dialog = BaseDialog(context!!, R.style.Dialog)
        dialog.setContentView(R.layout.dialog_util_tip)
        val tvTitle = dialog.findViewById<TextView>(R.id.tvTitle)
        val tvContent = dialog.findViewById<TextView>(R.id.tvContent)
        dialog.setCancelable(cancelable)
        // A single flag controls both back-button and outside-touch cancelling.
        dialog.setCanceledOnTouchOutside(cancelable)
        tvTitle.text = title
        tvContent.text = message
        if (TextUtils.isEmpty(title)) {
            tvTitle.visibility = View.GONE
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            tvContent.setTextColor(Color.parseColor("#CCFFFFFF"))
        }
        if (TextUtils.isEmpty(message)) {
            tvContent.visibility = View.GONE
        }
        // A non-cancelable dialog also hides the cancel view, so confirm is the only way to close
        // it.
        dialog.findViewById<View>(R.id.tvCancel).visibility = if (cancelable) View.VISIBLE else View.GONE
        if (!TextUtils.isEmpty(cancelText)) {
            dialog.findViewById<TextView>(R.id.tvCancel).text = cancelText
        }
        if (!TextUtils.isEmpty(confirmText)) {
            dialog.findViewById<TextView>(R.id.tvConfirm).text = confirmText
        }
        dialog.findViewById<View>(R.id.tvCancel).setOnClickListener { view ->
            onCancelClick(listener, dialog, view)
        }
        dialog.findViewById<View>(R.id.tvConfirm).setOnClickListener { view ->
            onConfirmClick(listener, dialog, view)
        }
        dialog.show()
    }

    /**
     * The dialog has no dismiss listener, so only onCancel or onConfirm reaches the listener.
     */
    private fun onCancelClick(listener: DialogListener?, dialog: BaseDialog, view: View) {
        listener?.onCancel()
        dialog.dismiss()
    }

    private fun onConfirmClick(listener: DialogListener?, dialog: BaseDialog, view: View) {
        listener?.onConfirm()
        dialog.dismiss()
    }

    /**
     * Null button texts keep the layout's default labels, and the dialog stays cancelable by back
     * button.
     */
    @JvmStatic
    fun showSimpleTip(context: Context?, title: String?, message: String?, listener: DialogListener?, cancelOutside: Boolean = true) {
        showTipDialog(context, title, message, null, null, listener, cancelOutside, true)
    }
}
