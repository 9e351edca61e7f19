/*
 * Bottom dialog that hosts a ViewPager with a single MuaOnlineRoomFragment page listing the room's
 * online users. It registers with the default EventBus in onCreate and unregisters in onDestroy,
 * so a CloseRoomOnlineUserDialogEvent posted while it is alive closes it. The close icon, the
 * event handler and any outside dismiss call all end in dismissAllowingStateLoss. In this class,
 * roomId and userType are only stored by their setters.
 */
package com.garvolio.roomcommon.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.garvolio.basis.adapter.MuaBaseFragmentAdapter
import com.garvolio.framework.R
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.roomcommon.fragment.MuaOnlineRoomFragment
import event.CloseRoomOnlineUserDialogEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//房间在线用户列表弹窗
class MuaRoomOnlineUserDialog : DialogFragment() {

    private var roomId: String? = null
    private var userType: Int = 0

    /**
     * Delivered on the main thread, so dismiss runs on the UI thread whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseRoomOnLineUserDialogEvent(event: CloseRoomOnlineUserDialogEvent){
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogDefault)
        // EventBus throws if the same subscriber registers twice, so this check stops a repeated
        // onCreate on this instance from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A tap outside the window cancels the dialog.
        dialog!!.setCanceledOnTouchOutside(true)
        val view = inflater.inflate(com.garvolio.roomcommon.R.layout.mua_fans_contribution, null, false)
        val vpContribution: ViewPager = view.findViewById(com.garvolio.roomcommon.R.id.fan_contribution_viewpager)
        val ivClose: ImageView = view.findViewById(com.garvolio.roomcommon.R.id.iv_close)
        ivClose.setDebouncedClickListener { onCloseIconClick(it) }
        val fragments = mutableListOf<Fragment>()
        fragments.add(MuaOnlineRoomFragment())
        // The child fragment manager ties the page fragment's lifecycle to this dialog.
        vpContribution.adapter = MuaBaseFragmentAdapter(childFragmentManager, fragments)
        return view
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // The window is sized in onStart, once the dialog window exists. If dpToPx(280) gives 840
        // px, a 2400 px screen yields a 1560 px high sheet.
        dialog!!.window!!.run {
            setWindowAnimations(R.style.BottomToTopAnim)
            val params = attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = (ScreenUtils.getScreenHeightPixels() - ScreenUtils.dpToPx(280))
            params.gravity = Gravity.BOTTOM
            attributes = params
        }
    }

    private fun onCloseIconClick(it:ImageView){
        dismissAllowingStateLoss()
    }

    fun setRoomId(roomId: String?) {
        this.roomId = roomId
    }

    fun setUserType(userType: Int) {
        this.userType = userType
    }

    /**
     * This override routes every dismiss call, including the event handler's, to the state-loss
     * variant, so closing after the state is saved does not throw.
     */
    override fun dismiss(){
        dismissAllowingStateLoss()
    }

}
