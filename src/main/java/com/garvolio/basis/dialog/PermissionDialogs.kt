/*
 * Builds and shows a cancelable permission prompt whose title and body join the app label with
 * string resources and the caller's content. The cancel view only dismisses it. The OK view calls
 * DeviceUtils.openAppSettings and then dismisses, and a touch outside also closes it.
 */
package com.garvolio.basis.dialog

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.garvolio.basis.base.BaseDialog
import com.garvolio.framework.R
import com.garvolio.framework.utils.AppUtils
import com.garvolio.framework.utils.DeviceUtils
import kotlin.jvm.JvmStatic

object PermissionDialogs {

    /**
     * 显示权限申请弹窗
     */
    @JvmStatic
    fun showPermissionDialog(context: Context, content: String) {
        val dialog = BaseDialog(context, R.style.Dialog)
        dialog.setContentView(R.layout.dialog_util_permission)
        //设置标题
        val title = dialog.findViewById<TextView>(R.id.tv_app_name)
        title.text = AppUtils.getAppLabel() + context.getString(com.garvolio.resource.R.string.open_permition_hint)

        val contentText = dialog.findViewById<TextView>(R.id.tv_permission_content1)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        // The body is hint1, the app label, hint2, then the content followed by a literal closing
        // corner bracket.
        contentText.text = "${context.getString(com.garvolio.resource.R.string.open_permition_hint1)}${AppUtils.getAppLabel()}${context.getString(com.garvolio.resource.R.string.open_permition_hint2)}$content」"
        //取消
        val btnClose = dialog.findViewById<View>(R.id.tv_permission_cancel)
        btnClose.setOnClickListener {
            dialog.dismiss()
        }

        //确定
        val okBtn = dialog.findViewById<View>(R.id.tv_permission_ok)
        okBtn.setOnClickListener {
            // Settings are requested before the dialog closes.
            DeviceUtils.openAppSettings()
            dialog.dismiss()
        }
        val window = dialog.window!!
        val lp = window.attributes
        // The window params are changed after the content is set and before show, so the dialog
        // spans the full width and its height wraps the content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        dialog.show()
    }
}
