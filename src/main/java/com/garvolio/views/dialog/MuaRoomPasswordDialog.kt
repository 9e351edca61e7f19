/*
 * Asks for a six-character room password and reports the outcome to an OnRoomPasswordListener set
 * beforehand. A complete entry is passed to onPasswordEntered and then the dialog dismisses
 * itself. The close icon reports onClose and dismisses. The back key and touches outside do not
 * close it, so those two paths are the ones the code provides.
 */
package com.garvolio.views.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager

import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.view.PinEntryEditText
import com.garvolio.views.R

class MuaRoomPasswordDialog : MuaBaseDialogFragment() {
    
    /**
     * If no listener was set, both events are dropped, but the dialog still dismisses.
     */
    private var listener: OnRoomPasswordListener? = null
    
    interface OnRoomPasswordListener {
        fun onPasswordEntered(password: String?)
        fun onClose()
    }

    override fun getLayoutId(): Int = R.layout.mua_dialog_join_pwdroom

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        
        // 设置关闭按钮点击事件
        rootView.findViewById<android.view.View>(R.id.iv_close).setOnClickListener {
            listener?.onClose()
            dismiss2()
        }
        
        // 监听PIN输入完成
        rootView.findViewById<PinEntryEditText>(R.id.etPassword).setOnPinEnteredListener { pin ->
            if (pin.isNullOrEmpty()) return@setOnPinEnteredListener
            // Entries of any other length are ignored, and the dialog stays open.
            if (pin.length == 6) { // 密码长度为6位
                listener?.onPasswordEntered(pin.toString())
                dismiss2()
            }
        }
    }
    
    fun setOnRoomPasswordListener(listener: OnRoomPasswordListener?) {
        this.listener = listener
    }
    
    override fun createDialog(): Dialog {
        // The non-null assertion throws if this runs while the fragment has no context.
        return NonDismissibleDialog(context!!, getThemeResId())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // 必须点击确认才能关闭Dialog
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }
    
    override fun getThemeResId(): Int {
        return com.garvolio.framework.R.style.Dialog
    }

    override fun setupWindow(window: Window?) {
        window?.let {
            val layoutParams = it.attributes
            // The width is the screen width less 30 dp, centred, with the height following the
            // content.
            layoutParams.width = ScreenUtils.getScreenWidthPixels() - ScreenUtils.dpToPx(30) 
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = Gravity.CENTER
            it.attributes = layoutParams
        }
    }
}
