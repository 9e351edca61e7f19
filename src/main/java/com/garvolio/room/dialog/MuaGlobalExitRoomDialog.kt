/*
 * Shows a full-width exit-room strip pinned to the bottom of the window, which slides in with the
 * bottom-to-top animation.
 */
package com.garvolio.room.dialog

import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.room.R

class MuaGlobalExitRoomDialog : MuaBaseDialogFragment() {

    companion object {
        /**
         * 68 dp is converted to pixels once, when the companion is first loaded, and is public so
         * other code can reuse the same height.
         */
        val exitHeight = ScreenUtils.dpToPx(68)
    }

    override fun getLayoutId(): Int {
        return R.layout.mua_dialog_global_exit_room
    }

    override fun setupWindow(window: Window?) {
        if (window == null) return

        window.setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
        val attributes = window.attributes
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.height = exitHeight
        attributes.gravity = Gravity.BOTTOM
        window.attributes = attributes
    }
}
