/*
 * Shows a centered, content-sized tip dialog about a custom emoji file that is too big. Its only
 * wired control is a confirm button that closes it. The base dialog class takes the layout id and
 * the window setup hook, and the window slides in with the bottom-to-top animation.
 */
package com.garvolio.im.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.im.R

class MuaCustomEmojiFileTooBigTipDialog : MuaBaseDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.mua_dialog_custom_emoji_file_too_big_tip
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initListener()
    }

    override fun setupWindow(window: Window?) {
        window?.run {
            setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                gravity = Gravity.CENTER
            }
        }
    }

    private fun initListener() {
        // This is bound in onActivityCreated, after the base class has provided the root view.
        requireRootView()?.findViewById<View>(R.id.tvConfirm)?.setDebouncedClickListener {  dismiss2()  }
    }
}
