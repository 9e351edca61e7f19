/*
 * Shows an HTML instruction text in a centered, content-sized dialog whose confirm button closes
 * it, and a tap outside cancels it too. The HTML comes from the fragment arguments under the
 * "instructionContent" key. Once the activity is created, initWidget parses that HTML into the
 * content TextView and passes an image getter bound to that view, then initListener wires the
 * confirm button.
 */
package com.garvolio.room.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.framework.utils.HtmlImageGetter2
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.room.R
import ui.WidgetInitializer

/**
 * 梦幻之旅：舞台环节说明弹窗（富文本）
 */
class MuaDreamyJourneyStageInstructionDialog : MuaBaseDialogFragment(), WidgetInitializer {

    /**
     * Lazy lookups run on first access, so they must not be read before the root view exists;
     * onActivityCreated is the first caller.
     */
    private val contentView by lazy { requireRootView()?.findViewById<TextView>(R.id.tv_content) }
    private val confirmView by lazy { requireRootView()?.findViewById<TextView>(R.id.tv_confirm) }

    override fun getLayoutId(): Int = R.layout.mua_dialog_dreamy_journey_stage_instruction

    override fun setupWindow(window: Window?) {
        window?.let {
            val params = it.attributes
            params.width = WindowManager.LayoutParams.WRAP_CONTENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.CENTER
            it.attributes = params
        }
    }

    override fun initWidget() {
        // A bundle without the key yields the empty-string default; with no arguments at all the
        // result is null.
        val rawHtml = arguments?.getString(Args.ARG_INSTRUCTION_CONTENT, "")
        contentView?.let { view ->
            view.text = Html.fromHtml(
                rawHtml,
                Html.FROM_HTML_MODE_COMPACT,
                context?.let { HtmlImageGetter2(view, it) },
                null
            )
        }
    }

    override fun initListener() {
        confirmView?.setDebouncedClickListener { dismiss2() }
    }

    /**
     * Runs after the fragment view is created, so the lazy view lookups can find both views.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initWidget()
        initListener()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    /**
     * Args is private, so callers cannot use this constant and must put the literal key into the
     * arguments.
     */
    private object Args {
        const val ARG_INSTRUCTION_CONTENT = "instructionContent"
    }
}
