/*
 * Shows a full-screen, two-step guide over the room: tapping the first step hides it and reveals
 * the second, and tapping the second closes the dialog. onActivityCreated first sets both steps'
 * bottom margins, then attaches the click handlers. Each onResume writes false under a preferences
 * key.
 */
package com.garvolio.room.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.framework.R
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.ViewUtils

class MuaRadioNoviceGuideDialog:MuaBaseDialogFragment() {
    /**
     * Both steps are looked up lazily from the root view and may be null; a null step gets no
     * click handler.
     */
    private val stepOneView: View? by lazy {
        requireRootView()?.findViewById<View>(com.garvolio.room.R.id.ll_step1)
    }
    private val stepTwoView: View? by lazy {
        requireRootView()?.findViewById<View>(com.garvolio.room.R.id.ll_step2)
    }
    /**
     * Read only in applyBottomMargins during onActivityCreated, so a caller must change it before
     * then for it to take effect.
     */
    var baseBottomMargin = ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_41dp).toInt()
    private fun initListener(){
        stepOneView?.let {
            ViewUtils.setClickListener(it) { _ ->
                showStepTwo()
            }
        }
        stepTwoView?.let {
            ViewUtils.setClickListener(it) { _ ->
                dismiss2()
            }
        }
    }
    /**
     * Only visibility changes here; once step two is showing, its own click handler dismisses the
     * dialog.
     */
    private fun showStepTwo(){
        stepOneView?.visibility = View.GONE
        stepTwoView?.visibility = View.VISIBLE
    }

    private fun applyBottomMargins() {
        // Both steps share one bottom margin, the base margin minus the sw_4dp dimension; the
        // layout params are changed in place before the views are laid out.
        val extraSpace = baseBottomMargin - ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_4dp)
        (stepOneView?.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = extraSpace
        (stepTwoView?.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = extraSpace
    }

    override fun getLayoutId(): Int {
        return com.garvolio.room.R.layout.mua_dialog_radio_novice_guide
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        applyBottomMargins()
        initListener()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first showing, and writes false under this key each
        // time.
        SharedPrefsUtil.getInstance().commitValue("key_first_open_radio_tab_of_room",false)
    }

    override fun getThemeResId() = R.style.DialogTranslucent

    /**
     * A full-size window with a fade animation lets the translucent-themed guide cover the whole
     * screen.
     */
    override fun setupWindow(window: Window?) {
        window?.let {
            it.setWindowAnimations(R.style.AlphaToAnim)
            val params: WindowManager.LayoutParams = it.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            params.gravity = Gravity.CENTER
            it.attributes = params
        }
    }

}
