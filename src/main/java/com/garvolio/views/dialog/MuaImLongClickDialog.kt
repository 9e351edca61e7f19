/*
 * Shows a full-width bottom sheet of message actions that slides in with an animation. Boolean
 * arguments decide which of the copy, delete and recall rows are visible. Each visible row gets a
 * top-rounded, middle, bottom-rounded or fully rounded background, chosen by which rows sit around
 * it, so the stack reads as one card. Rows are looked up lazily from the root view the first time
 * onActivityCreated touches them. Tapping copy, delete or recall reports to the registered
 * TranslationSelectListener and then dismisses; cancel only dismisses.
 */
package com.garvolio.views.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.views.R

class MuaImLongClickDialog : MuaBaseDialogFragment() {
    interface TranslationSelectListener {
        fun onCopy()
        fun onDelete()
        fun onRecall()
        fun onCancel()
    }

    /**
     * This is optional; when it is null, taps still dismiss the dialog but report nothing.
     */
    private var listener: TranslationSelectListener? = null

    /**
     * Kotlin lazy caches its first result even when it is null, so these must not be read before
     * the root view exists.
     */
    private val copyButton: TextView? by lazy { findCopyView() }
    private val deleteButton: TextView? by lazy { findDeleteView() }
    private val recallButton: TextView? by lazy { findRecallView() }
    private val cancelButton: TextView? by lazy { findCancelView() }

    override fun setupWindow(window: Window?) {
        window?.let {
            it.setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
            val params = it.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.gravity = Gravity.BOTTOM
            it.attributes = params
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mua_dialog_im_long_click
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without arguments the layout's own visibility and backgrounds are kept, but the click
        // listeners below are still attached.
        arguments?.let {
            val imMsgCopy = it.getBoolean("imMsgCopy", false)
            val imMsgDelete = it.getBoolean("imMsgDelete", false)
            val imMsgRecall = it.getBoolean("imMsgRecall", false)
            copyView?.visibility = if (imMsgCopy) View.VISIBLE else View.GONE
            // Copy is always the top row, so it is rounded only on top when another row follows it
            // and fully rounded when it is alone.
            copyView?.setBackgroundResource(
                when {
                    imMsgDelete || imMsgRecall -> R.drawable.mua_bg_more_dialog_top
                    else -> R.drawable.mua_bg_more_dialog
                }
            )
            deleteView?.visibility = if (imMsgDelete) View.VISIBLE else View.GONE
            // For example, copy and recall both visible gives the middle shape, recall alone gives
            // the top shape, copy alone gives the bottom shape, and neither gives the fully
            // rounded shape.
            deleteView?.setBackgroundResource(
                when {
                    imMsgCopy && imMsgRecall -> R.drawable.mua_bg_more_dialog_center
                    !imMsgCopy && imMsgRecall -> R.drawable.mua_bg_more_dialog_top
                    imMsgCopy -> R.drawable.mua_bg_more_dialog_bottom
                    else -> R.drawable.mua_bg_more_dialog
                }
            )
            recallView?.visibility = if (imMsgRecall) View.VISIBLE else View.GONE
            recallView?.setBackgroundResource(
                when {
                    // Recall is the last row, so any visible row above it makes recall
                    // bottom-rounded.
                    imMsgCopy || imMsgDelete -> R.drawable.mua_bg_more_dialog_bottom
                    else -> R.drawable.mua_bg_more_dialog
                }
            )
        }

        this.copyView?.setDebouncedClickListener { onCopyClick(it) }
        this.deleteView?.setDebouncedClickListener { onDeleteClick(it) }
        this.recallView?.setDebouncedClickListener { onRecallClick(it) }
        this.cancelView?.setDebouncedClickListener { dismissOnClick(it) }
    }

    /*拷贝*/
    private fun onCopyClick(textView: TextView) {
        // The listener is called before dismissal, while the dialog is still showing.
        listener?.onCopy()
        dismiss2()
    }

    /*删除*/
    private fun onDeleteClick(textView: TextView) {
        listener?.onDelete()
        dismiss2()
    }

    /*撤回*/
    private fun onRecallClick(textView: TextView) {
        listener?.onRecall()
        dismiss2()
    }

    /*取消*/
    private fun dismissOnClick(textView: TextView) {
        dismiss2()
    }

    /**
     * The listener is kept only in this field and not in the arguments, so it must be set on the
     * instance that is shown.
     */
    fun setOnTranslationSelectListener(l: TranslationSelectListener?) {
        this.listener = l
    }

    private fun findCopyView(): TextView? {
        return requireRootView()?.findViewById(R.id.tv_copy)
    }

    private val copyView: TextView?
        get() = copyButton

    private fun findDeleteView(): TextView? {
        return requireRootView()?.findViewById(R.id.tv_delete)
    }

    private val deleteView: TextView?
        get() = deleteButton

    private fun findRecallView(): TextView? {
        return requireRootView()?.findViewById(R.id.tv_recall)
    }

    private val recallView: TextView?
        get() = recallButton

    private fun findCancelView(): TextView? {
        return requireRootView()?.findViewById(R.id.tv_cancel)
    }

    private val cancelView: TextView?
        get() = cancelButton
}
