/*
 * Shows a centered, content-sized dialog with a title and instruction text from the "dialogTitle"
 * and "dialogInstruction" arguments, and closes when its close icon is tapped. onActivityCreated
 * fills the text first and then wires the close click. All three views are found lazily from the
 * root view on that first access.
 */
package com.garvolio.views.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.views.R
import ui.WidgetInitializer

class MuaInstructionDialog : MuaBaseDialogFragment(), WidgetInitializer {
    private val titleView: TextView? by lazy { findTitleView() }
    private val contentView: TextView? by lazy { findContentView() }
    private val closeView: ImageView? by lazy { findCloseView() }

    override fun setupWindow(window: Window?) {
        // With no window there is nothing to size, so the method returns early.
        val params = window?.attributes ?: return
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER
        window.attributes = params
    }

    override fun getLayoutId(): Int {
        return R.layout.mua_dialog_instruction
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initWidget()
        initListener()
    }

    override fun initWidget() {
        // A missing bundle or key sets the text to null, which leaves the TextView empty.
        titleView?.text = arguments?.getString("dialogTitle")
        contentView?.text = arguments?.getString("dialogInstruction")
    }

    override fun initListener() {
        this.closeView?.setDebouncedClickListener { onCloseClick(it) }
    }

    private fun onCloseClick(imageView: ImageView) {
        dismiss2()
    }

    private fun findTitleView(): TextView? {
        return requireRootView()?.findViewById(R.id.tv_title)
    }

    private fun findContentView(): TextView? {
        return requireRootView()?.findViewById(R.id.tv_content)
    }

    private fun findCloseView(): ImageView? {
        return requireRootView()?.findViewById(R.id.iv_close)
    }
}
