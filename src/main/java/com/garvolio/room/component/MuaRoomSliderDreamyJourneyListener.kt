/*
 * Listener for the dreamy journey confirm dialog. Confirming stores the dialog's checkbox state
 * under not_tip_again_start_dreamy_journey and then turns the feature on through the component.
 * The other callbacks do nothing.
 */
package com.garvolio.room.component

import com.garvolio.basis.dialog.CancelConfirmDialog
import com.garvolio.basis.utils.SpUtils

internal class MuaRoomSliderDreamyJourneyListener(
    private val dialog: CancelConfirmDialog,
    private val component: MuaRoomSliderComponent,
) : CancelConfirmDialog.ConfirmActionListener {
    override fun onCancel() {
        // 什么都不干
    }

    override fun onConfirm() {
        // The preference is committed before the component call, so the checkbox choice is saved
        // first.
        SpUtils.getInstance().commitValue("not_tip_again_start_dreamy_journey", dialog.isChecked())
        component.controlDreamyJourney(true)
    }

    override fun onCheckChanged(checked: Boolean) {
        // 这里不需要处理复选框状态变化
    }

    override fun onCountDownFinished() {
        // 这里不需要处理倒计时完成事件
    }
}
