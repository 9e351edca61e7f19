/*
 * Shows a cancel/confirm dialog whose title is filled from a gift name and a number, and on
 * confirm sends an agreeInvite request for the given invitation id. Only result codes 1 and 401
 * reach the caller's callback; any other code just shows the server message as a toast. Cancel
 * dismisses the dialog.
 */
package com.belnorel.torrotia

import android.content.Context
import com.garvolio.basis.dialog.CancelConfirmDialog
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.StringUtils
import com.garvolio.resource.R
import com.garvolio.userrelation.UserRelationApi

object RelationBuildDialog {

    const val DEFAULT_CODE = 99L

    /**
     * @param invitedId  邀请Id
     * @param giftName 礼物名称
     * @param code       填入标题的数值
     */
    fun showBuildDialog(activity: Context, invitedId: String, giftName: String, code: Int, callback: (code: Int) -> Unit) {
        val commonDialog = CancelConfirmDialog(activity)
        val titleFormat = StringUtils.getStringRes(R.string.relation_build_title)
        // The format string takes giftName as its first argument and code as its second, so its
        // placeholders must match that order and those types.
        val title: String = String.format(titleFormat, giftName, code)
        commonDialog.setTitle(title)
        commonDialog.setConfirmText(StringUtils.getStringRes(R.string.dialog_confirm))
        commonDialog.setCancelText(StringUtils.getStringRes(R.string.dialog_cancel))
        commonDialog.setListener(object : CancelConfirmDialog.ActionListener {

            override fun onCancel() {
                commonDialog.dismiss()
            }

            override fun onConfirm() {
                // The callback is not run here but later, from inside the agreeInvite response.
                postBuildRequest(invitedId, callback)
            }
        })
        commonDialog.show()
    }

    /**
     * 发送建立关系请求
     * @params invitedId 邀请Id
     */
    private fun postBuildRequest(invitedId: String, callback: (code: Int) -> Unit) {
        UserRelationApi.agreeInvite(invitedId) { code: Int, msg: String?, data: String? ->
            // 仅 1 与 401 交给回调，其余提示错误信息
            if (code != 1 && code != 401) {
                ToastUtils.showToast(msg)
                return@agreeInvite
            }
            callback(code)
        }
    }


}
