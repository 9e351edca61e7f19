/*
 * Shows a bottom-anchored sheet of moderation actions that an anchor can apply to one user in a
 * room: open their user card, toggle message muting, kick them out, or set or cancel them as
 * admin. The caller must set the room and target through setRoomAndTarget, and the admin action
 * through setAdminAction, before the dialog is created, because onActivityCreated reads them at
 * once. onActivityCreated first finds the option views, then starts loadUserInfo, then wires the
 * listeners. Each server call reports through a callback that toasts the returned message;
 * successful admin changes are broadcast through RoomBundle, and successful kicks through
 * EventBus.
 */
package com.garvolio.room.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.dialog.DialogListener
import com.garvolio.basis.dialog.DialogTipUtils
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.room.R
import com.garvolio.usercenter.UserCenterApi
import kotlinx.coroutines.launch
import api.OnlineUserRequestApi
import org.greenrobot.eventbus.EventBus
import app.model3.ManagerOpResult
import app.model3.TimedItem
import app.model2.LongHolder

/**
 * 主播的弹窗
 */
class MuaAnchorOperationAvarDialog : MuaBaseDialogFragment() {
    /**
     * 房间id
     */
    private var roomId: Long = 0L

    /**
     * Filled only by a successful user-info load; until then the admin prompt says "TA" in place
     * of the name.
     */
    private var userName: String? = null

    /**
     * 目标uid
     */
    private var targetUid: Long = 0L

    /**
     * 管理员状态（2时取消管理员，否则设置管理员）
     */
    private var adminAction: Int = 3

    /**
     * The mute option answers taps only while it is not INVISIBLE; updateMuteView makes it VISIBLE
     * once user info has loaded.
     */
    private var muteInputView: TextView?=null

    private var muteState: Int = 0

    private var infoView: TextView?=null

    private var kickOutView: TextView?=null

    private var setAdminView: TextView?=null

    /**
     * Full width, content height and gravity BOTTOM make the dialog a sheet that slides up from
     * the bottom of the screen.
     */
    override fun setupWindow(window: Window?) {
        if (window == null) return
        window.setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.BOTTOM
        window.attributes = params
    }

    override fun getLayoutId(): Int = R.layout.mua_anchor_operation_avar

    /**
     * Asks for the target's info in the current room, passing 2 as a fixed argument. A code of 1
     * with data sets the mute label from the target's send state and keeps their username; any
     * other result only toasts the message.
     */
    private fun loadUserInfo() {
        lifecycleScope.launch {
            UserCenterApi.getUserInfoLive(
                RoomEventConfig.currentRoomId,
                targetUid,
                2
            ) { code, msg, data ->
                if (code == 1 && data != null) {
                    updateMuteView(data.screenFobidenSendState)
                    userName = data.userInfo?.username
                } else {
                    ToastUtils.showToast(msg)
                }
            }
        }
    }

    private fun initListeners() {
        //取消
        rootView.findViewById<View>(R.id.kick_cancel).setDebouncedClickListener {
            dismiss2()
        }
        // The non-null assertion needs onActivityCreated to have found tvInfo first; the card
        // event carries the target uid and false.
        infoView!!.setDebouncedClickListener{
            RoomBundle.getInstance().sendMessage(
                RoomEventConfig.userCardEvent,
                TimedItem(targetUid, false)
            )
            dismiss2()
        }
        muteInputView?.setDebouncedClickListener{
            if (it.visibility == View.INVISIBLE) {
                return@setDebouncedClickListener
            }
            requestMuteStatus()
            dismiss2()
        }
        // The confirmation prompt is shown and this sheet is closed straight away, so the kick
        // runs only from the prompt's onConfirm.
        kickOutView?.setDebouncedClickListener {
            DialogTipUtils.showSimpleTip(
                context,
                getString(com.garvolio.resource.R.string.nomal_title_dialog_tip),
                getString(com.garvolio.resource.R.string.kickout_confim_hint),
                object : DialogListener{
                    override fun onCancel() {

                    }

                    override fun onConfirm() {
                        requestMute(roomId,targetUid)
                    }

                    override fun onDismiss() {

                    }
                }
            )
            dismiss2()
        }
        //当角色是管理员时不显示设置管理员选项
        if(RoomEventConfig.currentRole==RoomEventConfig.RoomRole.ADMIN){
            // An admin caller never sees the option to set admin.
            setAdminView?.visibility = View.GONE
        }
        setAdminView?.setDebouncedClickListener{
            showAdminDialog()
        }
        // The label offers "set admin" only when adminAction is 3; every other value shows the
        // cancel text.
        setAdminView?.text = getString(if(adminAction== 3) com.garvolio.resource.R.string.room_to_set_admin else com.garvolio.resource.R.string.room_to_cancel_admin)
    }

    /**
     * The wording uses the cancel text only when adminAction is 2, with the stored username or
     * "TA" filled into the format string.
     */
    private fun showAdminDialog(){
        DialogTipUtils.showSimpleTip(
            context, "",
            if (adminAction == 2)
                String.format(getString(com.garvolio.resource.R.string.room_cancel_admin), userName ?: "TA")
            else
                String.format(getString(com.garvolio.resource.R.string.room_set_admin), userName ?: "TA"),
            object : DialogListener{
                override fun onCancel() {

                }

                override fun onConfirm() {
                    applyAdminChange(adminAction,targetUid)
                }

                override fun onDismiss() {

                }

            }
        )
    }

    /**
     * Action 2 cancels admin and reports roomRole 3; any other action sets admin and reports
     * roomRole 2. A success code of 1 broadcasts a ManagerOpResult for the uid, and every outcome
     * toasts the server message.
     */
    private fun applyAdminChange(adminAction:Int,targetUid:Long){
        if (adminAction == 2) {
            OnlineUserRequestApi.cancelAdmin(//取消管理员
                2,
                targetUid
            ) { code, msg, _ ->
                if (code == 1) {
                    RoomBundle.getInstance().sendMessage(
                        RoomEventConfig.setCancelManagerResultEvent,
                        ManagerOpResult().apply {
                            uid = targetUid
                            roomRole = 3
                        }
                    )
                    ToastUtils.showToast(msg)
                } else {
                    ToastUtils.showToast(msg)
                }
            }
        } else {
            OnlineUserRequestApi.setAdmin(//设置管理员
                2,
                targetUid
            ) { code, msg, _ ->
                if (code == 1) {
                    ToastUtils.showToast(msg)
                    RoomBundle.getInstance().sendMessage(
                        RoomEventConfig.setCancelManagerResultEvent,
                        ManagerOpResult().apply {
                            uid = targetUid
                            roomRole = 2
                        }
                    )
                } else {
                    ToastUtils.showToast(msg)
                }
            }
        }
        // Runs right after the request is sent, so the sheet closes without waiting for the
        // callback.
        dismiss2()
    }

    /**
     * Sends a mute toggle for the target in the current room, naming the anchor. It toasts the
     * message whatever the result code.
     */
    private fun requestMuteStatus(){
        OnlineUserRequestApi.toggleMute(
            RoomEventConfig.anchorId,
            2,
            RoomEventConfig.currentRoomId, targetUid
        ) { _, msg, _ ->
            ToastUtils.showToast(msg)
        }
    }

    /**
     * Despite its name, this kicks the user out, using the roomId passed to setRoomAndTarget
     * rather than the current room id.
     */
    private fun requestMute(ryId:Long,uid:Long){
        OnlineUserRequestApi.kickOut(2,ryId,uid){
                code, msg, _ ->
            if (code == 1) {
                // On success, posts the kicked uid wrapped in LongHolder to EventBus subscribers.
                EventBus.getDefault().post(LongHolder(uid))
            }
            ToastUtils.showToast(msg)
        }
    }

    /**
     * A state of 0 shows the mute text and any other value shows the unmute text.
     */
    private fun updateMuteView(state:Int){
        muteState = state
        muteInputView?.apply {
            visibility = View.VISIBLE
            text = resources.getString(if(state== 0) com.garvolio.resource.R.string.room_msg_gap else com.garvolio.resource.R.string.room_msg_gap_cancel)
        }

    }


    /**
     * 设置roomId 和 uid
     */
    fun setRoomAndTarget(roomId: Long, uid: Long) {
        this.roomId = roomId
        this.targetUid = uid
    }

    fun setAdminAction(adminAction: Int) {
        this.adminAction = adminAction
    }

    /**
     * Views must be found before loadUserInfo and initListeners run, because both read these
     * fields.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        muteInputView = rootView.findViewById(R.id.tvMuteInput)
        infoView = rootView.findViewById(R.id.tvInfo)
        kickOutView = rootView.findViewById(R.id.tvKickOut)
        setAdminView = rootView.findViewById(R.id.tvSetAdmin)
        loadUserInfo()
        initListeners()
    }

}
