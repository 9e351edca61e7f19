/*
 * Shows a bottom sheet with publish, privacy and cancel actions and reports the user's choice to a
 * caller-set PrivacyEditListener. After the activity is created, the private flag is read from the
 * arguments and debounced click handlers are attached to the three text views. Every action closes
 * the sheet through dismiss2, which then notifies onDismiss.
 */
package com.garvolio.moments.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.moments.R

class MuaMomentsPrivacyEditDialog : MuaBaseDialogFragment() {

    /**
     * Publish and privacy clicks each produce two callbacks: first their own, then onDismiss from
     * dismiss2.
     */
    interface PrivacyEditListener {
        fun onPublish();
        fun onPrivacy();
        fun onDismiss();
    }

    var listener: PrivacyEditListener? = null;
    /**
     * Each view is looked up on first access and cached by lazy, and a null result is cached too.
     * The first access must therefore come after the root view exists; initListener reads these
     * views only from onActivityCreated, after the view is built.
     */
    private val mPublishTV : TextView? by lazy { findPublishTextView() }
    private val privacyTV : TextView? by lazy { findPrivacyTextView() }
    private val cancelTV : TextView? by lazy { findCancelTextView() }
    private var privateState = false;

    private fun findPublishTextView(): TextView? {
        return requireRootView()?.findViewById(R.id.tv_publish)
    }
    private fun findCancelTextView(): TextView? {
        return requireRootView()?.findViewById(R.id.tv_cancel)
    }
    private fun findPrivacyTextView(): TextView? {
        return requireRootView()?.findViewById(R.id.tv_privacy)
    }

    override fun getLayoutId(): Int {
        return R.layout.mua_dialog_moments_privacy_edit;
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
        initWidget()
        initListener()
    }

    private fun initData() {
        // Falls back to false when there are no arguments or the key is absent.
        privateState = arguments?.getBoolean("momentsPrivateState") ?: false;
    }

    private fun initWidget() {

    }
    private fun initListener() {
        mPublishTV?.setDebouncedClickListener {
            listener?.onPublish()
            dismiss2()
        }
        privacyTV?.setDebouncedClickListener {
            listener?.onPrivacy()
            dismiss2()
        }

        cancelTV?.setDebouncedClickListener {
            dismiss2()
        }
    }

    override fun setupWindow(window: Window?) {
        window?.apply {
            setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
            val layoutParams = attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            // The height is a fixed 235dp, converted to pixels for the current screen density.
            layoutParams.height = ScreenUtils.dpToPx(235)
            layoutParams.gravity = Gravity.BOTTOM
            attributes = layoutParams
        }
    }

    override fun dismiss2() {
        super.dismiss2()
        // The listener is told after the base dismissal runs, so cancel also reaches onDismiss.
        listener?.onDismiss()
    }
}
