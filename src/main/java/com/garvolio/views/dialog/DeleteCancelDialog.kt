/*
 * A confirmation dialog with title, content, cancel and delete text views, shown centered at a
 * fixed 300dp width. Every view is looked up lazily from one lazily inflated layout. Because of
 * this, the text setters can run before the dialog is shown and still reach the same views that
 * onCreate later installs as the content. Clicking either button dismisses the dialog and then
 * calls the matching listener method, if a listener is set.
 */
package com.garvolio.views.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.garvolio.basis.base.BaseDialog
import com.garvolio.framework.R
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener

class DeleteCancelDialog(context: Context) : BaseDialog(context, R.style.DialogBlack) {

    /**
     * If the layout lacks one of these ids, the lookup yields null and the matching setter
     * silently does nothing.
     */
    private val contentView by lazy {
        rootView?.findViewById<TextView>(com.garvolio.views.R.id.tv_content)
    }
    private val titleView by lazy {
        rootView?.findViewById<TextView>(com.garvolio.views.R.id.tv_title)
    }
    private val cancelView by lazy {
        rootView?.findViewById<TextView>(com.garvolio.views.R.id.tv_cancel)
    }
    private val deleteView by lazy {
        rootView?.findViewById<TextView>(com.garvolio.views.R.id.tv_delete)
    }
    private val rootView by lazy {
        // The layout is inflated without a parent, so its root layout parameters are not applied;
        // the window size set in configureWindow decides the dialog's size.
        LayoutInflater.from(context).inflate(com.garvolio.views.R.layout.mua_dialog_delete_cancel, null)
    }
    /**
     * When this is null, both buttons only dismiss the dialog.
     */
    private var listener: DeleteCancelListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configureWindow()
        setupData()
        bindClicks()
    }

    private fun configureWindow() {
        // This reuses the cached inflated view, so any text already set through the setters before
        // show is kept.
        val root = rootView ?: return
        setContentView(root)
        setCancelable(true)
        // The back key can cancel the dialog, but a tap outside it cannot.
        setCanceledOnTouchOutside(false)
        this.window?.apply<Window> {
            setWindowAnimations(R.style.BottomToTopAnim)
            val layoutParams = attributes
            // 300dp is converted to pixels for the current screen density, and the height wraps
            // the content.
            layoutParams.width = ScreenUtils.dpToPx(300)
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = Gravity.CENTER
            // Reassigning the attributes makes the window apply the new width, height and gravity.
            attributes = layoutParams
        }
    }

    private fun setupData() {

    }

    private fun bindClicks() {
        deleteView?.setDebouncedClickListener {
            // The dialog is dismissed before the callback, so the listener runs while the dialog
            // is already closing.
            dismiss()
            listener?.onDelete()
        }

        cancelView?.setDebouncedClickListener {
            dismiss()
            listener?.onCancel()
        }
    }

    fun setDeleteText(title: String) {
        deleteView?.text = title
    }

    fun setCancelText(title: String) {
        cancelView?.text = title
    }


    fun setTitleText(title: String) {
        titleView?.text = title
    }

    fun setContentText(title: String) {
        contentView?.text = title
    }

    interface DeleteCancelListener {
        fun onCancel()
        fun onDelete()
    }

    fun getListener(): DeleteCancelListener? {
        return listener
    }

    fun setListener(listener: DeleteCancelListener?) {
        this.listener = listener
    }
}
