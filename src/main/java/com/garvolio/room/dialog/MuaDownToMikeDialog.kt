/*
 * A full-screen, bottom-anchored sheet of actions for the current user's own mic seat. It reads
 * the seat index from the fragment arguments, shows a matching position label, and wires each
 * action. Every action dismisses the dialog first, then any room-level work is broadcast as a
 * RoomBundle event rather than done here.
 */
package com.garvolio.room.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import app.model3.TimedItem
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.framework.utils.setClickListener
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.room.R

/**
 * 房间内的麦位操作弹窗
 */
class MuaDownToMikeDialog : MuaBaseDialogFragment() {

    private val topHolderV: View? by lazy { requireRootView()?.findViewById(R.id.v_top_holder) }
    private val mikeLocText: TextView? by lazy { requireRootView()?.findViewById(R.id.tv_mike_loc) }
    private val downMikeText: TextView? by lazy { requireRootView()?.findViewById(R.id.tv_down_mike) }
    private val lookInfoText: TextView? by lazy { requireRootView()?.findViewById(R.id.tv_look_the_info) }
    private val cancelText: TextView? by lazy { requireRootView()?.findViewById(R.id.tv_cancel) }
    private var mikeIndex: Int? = 0

    override fun getLayoutId(): Int = com.garvolio.room.R.layout.mua_dialog_down_to_mike

    private fun initData() {
        // getInt returns -1 when the key is absent; the value is null only when there are no
        // arguments, and then initWidget leaves the label untouched.
        mikeIndex = arguments?.getInt("麥位位置", -1)
    }

    private fun initListener() {
        // The window fills the screen, so this top holder area acts as the tap-outside region that
        // closes the dialog.
        topHolderV?.setClickListener {
            dismiss2()
        }
        // 下麦
        downMikeText?.setDebouncedClickListener {
            dismiss2()
            // Broadcasts clickDownMikeEvent with no payload; the room listener performs the actual
            // seat change.
            RoomBundle.getInstance().sendMessage(RoomEventConfig.clickDownMikeEvent, null)
        }
        // 查看信息
        lookInfoText?.setDebouncedClickListener {
            dismiss2()
            // Opens the current user's own card, using the uid from MuaHttpClient.
            RoomBundle.getInstance().sendMessage(RoomEventConfig.userCardEvent, TimedItem(MuaHttpClient.getUid(), false))
        }
        cancelText?.setClickListener {
            dismiss2()
        }
    }

    private fun initWidget() {
        val index = mikeIndex
        if (index != null) {
            // Index 0 shows the host label, and a positive index shows the numbered label; for
            // example, 3 formats anchor_mike_opera_no with "3". Index -1 hides the label, although
            // its text is still set.
            val isValid = index > -1
            mikeLocText?.visibility = if (isValid) View.VISIBLE else View.GONE
            mikeLocText?.text = if (index == 0) getString(R.string.host_loc) else
                getString(R.string.anchor_mike_opera_no, index.toString())
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
        initWidget()
        initListener()
    }

    override fun getThemeResId(): Int = com.garvolio.framework.R.style.DialogTranslucent

    override fun setupWindow(window: Window?) {
        if (window == null) return
        window.setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
        val wlp: WindowManager.LayoutParams? = window.attributes
        wlp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Height is match parent so the transparent top holder covers the area above the sheet.
        wlp?.height = ViewGroup.LayoutParams.MATCH_PARENT
        wlp?.gravity = Gravity.BOTTOM
        window.attributes = wlp
    }

}
