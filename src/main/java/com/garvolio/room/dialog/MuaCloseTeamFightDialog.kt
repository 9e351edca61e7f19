/*
 * A confirmation dialog for leaving the team fight. Cancel only dismisses. Confirm logs, runs the
 * callback stored by setOnConfirmAction, and then dismisses. If no callback was set, confirm just
 * dismisses. The views are looked up lazily from rootView when onActivityCreated first uses them.
 */
package com.garvolio.room.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.framework.utils.DensityUtil
import com.garvolio.framework.utils.LogUtil
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.room.R

/**
 * 退出攻防
 */
class MuaCloseTeamFightDialog : MuaBaseDialogFragment() {
    private val logTag = "MuaCloseTeamFightDialog"
    /**
     * lazy defers findViewById until first access, after rootView exists, and caches the result.
     */
    private val cancelViewLazy = lazy { rootView.findViewById<TextView>(R.id.tv_cancel) }
    private val confirmViewLazy = lazy { rootView.findViewById<TextView>(R.id.tv_confirm) }
    private val cancelView: TextView get() = cancelViewLazy.value
    private val confirmView: TextView get() = confirmViewLazy.value

    // 保存确认回调函数
    private var confirmAction: (() -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_close_team_fight
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initClickListener()
    }

    private fun initClickListener() {
        cancelView.setDebouncedClickListener {
            dismiss2()
        }
        confirmView.setDebouncedClickListener {
            LogUtil.logInfo(logTag, "close teamFight")
            // The callback runs before dismiss2, so it executes while the dialog is still
            // attached.
            confirmAction?.invoke()
            dismiss2()
        }
    }

    // 设置确认操作回调函数
    fun setOnConfirmAction(action: () -> Unit) {
        this.confirmAction = action
    }

    override fun setupWindow(window: Window?) {
        window ?: return
        val attrParams = window.attributes
        // The width is a fixed 300dp converted with dpToPxSystem, the height wraps the content,
        // and the dialog is centered.
        attrParams.width = DensityUtil.dpToPxSystem(300)
        attrParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        attrParams.gravity = Gravity.CENTER
        window.attributes = attrParams
    }
}
