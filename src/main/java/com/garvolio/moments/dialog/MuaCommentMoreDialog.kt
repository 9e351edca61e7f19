/*
 * Shows a bottom sheet with delete and cancel actions for a comment. onActivityCreated resolves
 * both text views from the root view and then attaches debounced click handlers, so the views must
 * exist before any listener is wired. Delete calls dismiss2 and then notifies the optional
 * listener; cancel only calls dismiss2. setupWindow pins the window to the bottom at full width
 * with a slide-up animation.
 */
package com.garvolio.moments.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.moments.R

class MuaCommentMoreDialog : MuaBaseDialogFragment() {

    private var deleteButton: TextView? = null
    private var cancelButton: TextView? = null

    /**
     * Set by the caller; if it is still null when delete is tapped, the sheet closes and nothing
     * else happens.
     */
    var listener: CommentMoreListener? = null

    interface CommentMoreListener {
        fun onDelete()
    }

    override fun getLayoutId(): Int = R.layout.mua_dialog_comment_more_edit

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
        initWidget()
        initListener()
    }

    private fun initData() {
    }

    private fun initWidget() {
        deleteButton = requireRootView().findViewById(R.id.tv_delete)
        cancelButton = requireRootView().findViewById(R.id.tv_cancel)
    }

    private fun initListener() {
        deleteButton?.setDebouncedClickListener { onDeleteClick(it) }
        cancelButton?.setDebouncedClickListener { onCancelClick(it) }
    }

    private fun onDeleteClick(it: TextView) {
        // dismiss2 runs before the callback, so the listener sees the sheet already closing and
        // may open its own UI.
        dismiss2()
        listener?.onDelete()
    }

    private fun onCancelClick(it: TextView) {
        dismiss2()
    }

    /**
     * Only width, gravity and animation are changed; the height stays as the window's existing
     * attributes give it.
     */
    override fun setupWindow(window: Window?) {
        window?.let {
            it.setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
            val params = it.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.gravity = Gravity.BOTTOM
            it.attributes = params
        }
    }
}
