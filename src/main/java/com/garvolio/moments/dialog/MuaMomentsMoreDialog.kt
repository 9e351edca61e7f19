/*
 * Shows a bottom sheet for a moment with edit, private/public toggle, delete and cancel actions.
 * The moment's current privacy comes in through the fragment arguments and only decides the
 * toggle's label; the dialog never changes the state itself. On each action except cancel,
 * dismiss2 runs and then the matching listener method is called, which leaves the real work to the
 * caller. The window is full width, fixed at 305 dp tall and bottom-aligned.
 */
package com.garvolio.moments.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.moments.R

class MuaMomentsMoreDialog : MuaBaseDialogFragment() {

    private var editButton: TextView? = null
    private var privateButton: TextView? = null
    private var deleteButton: TextView? = null
    private var cancelButton: TextView? = null

    /**
     * Read once from arguments in initData; clicking the toggle does not flip it, so the label can
     * only change if a new dialog is created with new arguments.
     */
    private var isPrivate = false

    var listener: MomentsMoreListener? = null

    interface MomentsMoreListener {
        fun onEdit()
        fun onPrivate()
        fun onDelete()
    }

    override fun getLayoutId(): Int = R.layout.mua_dialog_moments_more_edit

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initData must run before initWidget, because updatePrivateText inside initWidget reads
        // isPrivate to pick the label.
        initData()
        initWidget()
        initListener()
    }

    private fun initData() {
        // A missing arguments bundle or a missing key both give false, so the toggle then offers
        // the "set to private" action.
        isPrivate = arguments?.getBoolean("momentsPrivateState") ?: false
    }

    private fun initWidget() {
        editButton = requireRootView().findViewById(R.id.tv_edit)
        privateButton = requireRootView().findViewById(R.id.tv_private)
        deleteButton = requireRootView().findViewById(R.id.tv_delete)
        cancelButton = requireRootView().findViewById(R.id.tv_cancel)

        updatePrivateText()
    }

    private fun initListener() {
        editButton?.setDebouncedClickListener { onEditClick(it) }
        privateButton?.setDebouncedClickListener { onPrivateClick(it) }
        deleteButton?.setDebouncedClickListener { onDeleteClick(it) }
        cancelButton?.setDebouncedClickListener { onCancelClick(it) }
    }

    private fun onEditClick(it: TextView) {
        dismiss2()
        listener?.onEdit()
    }

    private fun onPrivateClick(it: TextView) {
        dismiss2()
        // The dialog does not report which direction was shown; the listener has to know the
        // moment's current state to apply the toggle.
        listener?.onPrivate()
    }

    private fun onDeleteClick(it: TextView) {
        dismiss2()
        listener?.onDelete()
    }

    private fun onCancelClick(it: TextView) {
        dismiss2()
    }

    private fun updatePrivateText() {
        // The label names the opposite of the current state: a private moment (true) offers
        // publishing, a public one (false) offers making it private.
        val text = if (isPrivate) com.garvolio.resource.R.string.set_to_publish else com.garvolio.resource.R.string.set_to_private
        privateButton?.text = getString(text)
    }

    override fun setupWindow(window: Window?) {
        window?.let {
            it.setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
            val params = it.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            // dpToPx turns 305 dp into pixels for the current screen density, so the sheet has the
            // same physical height on every device.
            params.height = ScreenUtils.dpToPx(305)
            params.gravity = Gravity.BOTTOM
            it.attributes = params
        }
    }
}
