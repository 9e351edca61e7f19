package com.garvolio.basis.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import com.garvolio.basis.base.BaseDialog
import com.garvolio.framework.R

/**
 * Loading Dialog 工厂类
 * 提供统一的 Loading 对话框创建方法
 */
object LoadingDialogFactory {

    /**
     * 创建带消息的 Loading Dialog
     * 
     * @param context 上下文
     * @param message 显示的提示信息
     * @return Dialog 实例
     */
    fun createMessageDialog(context: Context?, message: String? = ""): Dialog {
        // Uses the default style and layout and cannot be cancelled. A null context throws here.
        val dialog = createDialog(context, message = message)
        return dialog
    }

    /**
     * 创建 Loading Dialog
     *
     * @param context 上下文
     * @param cancelable 是否可取消，默认 false
     * @param canceledOnTouchOutside 点击外部是否可取消，默认 false
     * @param message 显示的提示信息
     * @return Dialog 实例，context 为空时返回 null
     */
    @JvmOverloads
    fun createLoadingDialog(
        context: Context?,
        cancelable: Boolean = false,
        canceledOnTouchOutside: Boolean = false,
        message: String? = ""
    ): Dialog? {
        // createDialog requires a non-null context, so this check is what lets this entry point
        // return null instead of throwing.
        if (context == null) return null
        return createDialog(context, cancelable = cancelable, canceledOnTouchOutside = canceledOnTouchOutside, message = message)
    }

    /**
     * 创建自定义样式的 Loading Dialog
     * 
     * @param context 上下文
     * @param style 样式资源 ID
     * @param layout 布局资源 ID
     * @param cancelable 是否可取消
     * @param canceledOnTouchOutside 点击外部是否可取消
     * @param message 显示的提示信息
     * @return Dialog 实例
     */
    @JvmOverloads
    fun createDialog(
        context: Context?,
        style: Int = R.style.DialogDefault,
        layout: Int = R.layout.dialog_loading,
        cancelable: Boolean = false,
        canceledOnTouchOutside: Boolean = false,
        message: String? = ""
    ): Dialog {
        // Throws NullPointerException when context is null; callers that may hold a null context
        // should use createLoadingDialog.
        val dialog = BaseDialog(context!!, style)
        dialog.setContentView(layout)
        dialog.setCancelable(cancelable)
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        
        // 设置消息文本
        if (!TextUtils.isEmpty(message)) {
            val tvMsg = dialog.findViewById<TextView>(R.id.text)
            tvMsg?.text = message
        }
        return dialog
    }

}
