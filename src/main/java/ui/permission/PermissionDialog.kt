/*
 * Shows a cancelable dialog that asks the user to open the app's settings and grant a permission.
 * The text is built from the app label, localized hint strings and the caller's content.
 * showPermissionDialog sets the layout, fills two text views, wires the two buttons and sizes the
 * window before showing it. Cancel only dismisses the dialog, while OK opens the app settings
 * screen and then dismisses.
 */
package ui.permission

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garvolio.framework.R
import com.garvolio.framework.utils.AppUtils
import com.garvolio.framework.utils.DeviceUtils
import com.garvolio.framework.utils.ScreenUtils
import kotlin.jvm.JvmStatic

object PermissionDialog {

    @JvmStatic
    fun showPermissionDialog(context: Context, content: String) {
        val dialog = Dialog(context, R.style.Dialog)
        dialog.setContentView(com.garvolio.framework.R.layout.dialog_util_permission)

        // Each !! lookup throws if the layout lacks the expected id.
        val text = dialog.findViewById<TextView>(R.id.tv_app_name)!!
        text.text =
            AppUtils.getAppLabel() + context.getString(com.garvolio.resource.R.string.open_permition_hint)

        val permission = dialog.findViewById<TextView>(R.id.tv_permission_content1)!!

        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        // The order is first hint, app label, second hint, the caller's content, then a closing
        // corner bracket.
        permission.text =
            context.getString(com.garvolio.resource.R.string.open_permition_hint1) + AppUtils.getAppLabel() + context.getString(
                com.garvolio.resource.R.string.open_permition_hint2
            ) + content + "」"

        dialog.findViewById<View>(R.id.tv_permission_cancel)!!
            .setOnClickListener { onCancelClick(dialog, it) }
        dialog.findViewById<View>(R.id.tv_permission_ok)!!
            .setOnClickListener { onOkClick(dialog, it) }

        val window = dialog.window!!
        window.apply {
            val params = attributes
            // Width is the screen width minus 80dp. For example, a 1080px screen at density 3
            // gives 1080 - 240 = 840px.
            params.width = ScreenUtils.getScreenWidthPixels() - ScreenUtils.dpToPx(80)
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Assigning attributes back applies the new width and height to the window.
            attributes = params
        }
        dialog.show()
    }

    private fun onCancelClick(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

    private fun onOkClick(dialog: Dialog, view: View) {
        DeviceUtils.openAppSettings()
        dialog.dismiss()
    }
}
