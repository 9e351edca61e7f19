/*
 * Shows a bottom sheet of actions for one mic seat in a room. Before it is shown, the caller sets
 * the seat entity with setMicUser and the target's role with setRole. onActivityCreated binds the
 * views, fills the labels from the seat state in initView, wires the handlers, and then hides
 * actions based on the viewer's room role, the viewer's user type, and whether the seat is the
 * viewer's own. Each handler does one of three things: posts a RoomBundle event, calls a server
 * API whose callback toasts the server message, or opens a confirm tip first. The micUser field is
 * shared by all handlers and is replaced after a successful lock toggle.
 */
package com.garvolio.room.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import app.cylara.api.CylaRaApi
import app.model3.ManagerOpResult
import app.model3.TimedItem
import api.OnlineUserRequestApi
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.dialog.DialogListener
import com.garvolio.basis.dialog.DialogTipUtils
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ViewUtils.setDebouncedClickListener
import com.garvolio.resource.R
import com.garvolio.room.R.id as ViewIds
import com.garvolio.useropera.model.MuaMicUsersEntity

class MuaAnchorClickMicDialog : MuaBaseDialogFragment() {

    /**
     * These are looked up in onActivityCreated and are null until then; the handlers for drop,
     * mute, info and lock force-unwrap theirs, so the layout must contain those ids.
     */
    private var dropMicText: TextView? = null
    private var muteMicText: TextView? = null
    private var infoText: TextView? = null
    private var lockMicText: TextView? = null
    private var micNoText: TextView? = null

    /**
     * These are only touched through safe calls, so a missing view just leaves that action
     * unbound.
     */
    private var kickOutText: TextView? = null
    private var setAdminText: TextView? = null
    private var inviteText: TextView? = null
    private var applyText: TextView? = null

    /**
     * The seat being acted on; it must be set before onActivityCreated, because initView and the
     * visibility rules read it there.
     */
    private var micUser: MuaMicUsersEntity? = null

    /**
     * Lazy, so the lookup happens on first use inside onActivityCreated, after the root view
     * exists.
     */
    private val downToMicView by lazy { requireRootView()?.findViewById<TextView>(ViewIds.tvDownToMic) }

    // 角色信息
    private var role = 3

    private val logTag = "MuaAnchorClickMicDialog"

    override fun getLayoutId(): Int = com.garvolio.room.R.layout.mua_anchor_click_mike

    /**
     * The order matters here: the fields must be bound before initView and bindClickListeners
     * dereference them, and the visibility rules run last so they override what initView showed.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        dropMicText = requireRootView().findViewById(ViewIds.tvDropMic)
        muteMicText = requireRootView().findViewById(ViewIds.tvMuteMic)
        infoText = requireRootView().findViewById(ViewIds.tvInfo)
        lockMicText = requireRootView().findViewById(ViewIds.tvLockMic)
        micNoText = requireRootView().findViewById(ViewIds.tv_mic_no)
        kickOutText = requireRootView().findViewById(ViewIds.tvKickOut)
        setAdminText = requireRootView().findViewById(ViewIds.tvSetAdmin)
        inviteText = requireRootView().findViewById(ViewIds.tvInviteToMic)
        applyText = requireRootView().findViewById(ViewIds.tvApplyToMic)

        initView()
        bindClickListeners()

        // An admin viewer never gets the set/cancel-admin action.
        if (RoomEventConfig.currentRole == RoomEventConfig.RoomRole.ADMIN) {
            setAdminText?.visibility = View.GONE
        }

        // For an anchor the apply action is hidden. On the viewer's own seat, drop-mic is swapped
        // for the leave-seat view.
        if (RoomEventConfig.currentUserType == RoomEventConfig.UserType.ANCHOR) {
            applyText?.visibility = View.GONE
            if (micUser?.uid == MuaHttpClient.getUid()) {
                downToMicView?.visibility = View.VISIBLE
                dropMicText?.visibility = View.GONE
            }
        } else if(RoomEventConfig.currentUserType == RoomEventConfig.UserType.BROADCAST) {
            if (micUser?.uid == MuaHttpClient.getUid()) {
                downToMicView?.visibility = View.VISIBLE
                dropMicText?.visibility = View.GONE
            }
        }

        // On the viewer's own seat, mute, kick and admin actions are hidden whatever the user
        // type.
        if (micUser?.uid == MuaHttpClient.getUid()) {
            muteMicText?.visibility = View.GONE
            kickOutText?.visibility = View.GONE
            setAdminText?.visibility = View.GONE
        }
    }

    /**
     * Makes the dialog full width and content height, pinned to the bottom, and sliding up on
     * entry.
     */
    override fun setupWindow(window: Window?) {
        if (window == null) return

        window.setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
        window.attributes.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.BOTTOM
            // The edited params only take effect once they are assigned back to the window.
            window.attributes = this
        }
    }

    /**
     * Fills labels from micUser. Seat number 0 gets the host label; any other number, e.g. 3, is
     * formatted into the seat template.
     */
    private fun initView() {
        micNoText?.let {
            it.text = if (micUser?.no == 0) {
                getString(R.string.host_loc)
            } else {
                String.format(getString(R.string.anchor_mike_opera_no), micUser?.no?.toString())
            }
        }

        // Status 1 shows the on-stage layout. noTalking 0 offers mute, otherwise unmute, and role
        // 3 offers set-admin while any other role offers cancel-admin.
        if (micUser?.status == 1) {
            requireRootView().findViewById<View>(ViewIds.layoutUserEmpty).visibility = View.GONE

            // 静音
            if (micUser!!.noTalking == 0) {
                muteMicText!!.text = getString(R.string.room_mute_mic)
            } else {
                muteMicText!!.setText(R.string.room_unmute_mic)
            }

            // 如果 setAdminText 不为 null，则赋值给 tv.text
            setAdminText?.also { tv ->
                tv.text = getString(
                    if (role == 3) {
                        R.string.room_to_set_admin
                    } else {
                        R.string.room_to_cancel_admin
                    }
                )
            }
        } else {
            // Any other status shows the empty-seat layout, where retireState 1 labels the toggle
            // as lock and any other value as unlock.
            requireRootView().findViewById<View>(ViewIds.layoutUserOnStage).visibility = View.GONE
            if (micUser?.retireState == 1) {
                lockMicText!!.setText(R.string.room_lock_mic)
            } else {
                lockMicText!!.setText(R.string.room_unlock_mic)
            }
        }
    }

    fun setMicUser(micUser: MuaMicUsersEntity?) {
        this.micUser = micUser
    }

    /**
     * Role 2 is read as the target already being an admin, both for the label and in changeRole.
     */
    fun setRole(role: Int) {
        this.role = role
    }

    private fun changeRole(role: Int, uid: Long) {
        // With role 2 this calls cancelAdmin and, on code 1, broadcasts role 3. Otherwise it
        // calls setAdmin and broadcasts role 2. The toast shows the server message either
        // way.
        if (role == 2) {
            OnlineUserRequestApi.cancelAdmin(2, uid) { code, msg, _ ->
                if (code == 1) {
                    RoomBundle.getInstance().sendMessage(
                        RoomEventConfig.setCancelManagerResultEvent,
                        ManagerOpResult().apply {
                            this.uid = uid
                            this.roomRole = 3
                        }
                    )
                    ToastUtils.showToast(msg)
                } else {
                    ToastUtils.showToast(msg)
                }
            }
        } else {
            OnlineUserRequestApi.setAdmin(2, uid) { code, msg, _ ->
                if (code == 1) {
                    ToastUtils.showToast(msg)
                    RoomBundle.getInstance().sendMessage(
                        RoomEventConfig.setCancelManagerResultEvent,
                        ManagerOpResult().apply {
                            this.uid = uid
                            this.roomRole = 2
                        }
                    )
                } else {
                    ToastUtils.showToast(msg)
                }
            }
        }

        // The dialog closes right after the request is sent, not when the callback arrives; the
        // toast and broadcast still run from the callback.
        dismiss2()
    }

    /**
     * Picks the cancel or set template by role, falling back to "TA" when the seat has no user
     * name. On confirm it passes the same role on to changeRole, which closes this dialog.
     */
    private fun showSetAdminDialog() {
        val message = when (role) {
            2 -> {
                val userName = micUser!!.userName ?: "TA"
                String.format(getString(R.string.room_cancel_admin), userName)
            }
            else -> {
                val userName = micUser!!.userName ?: "TA"
                String.format(getString(R.string.room_set_admin), userName)
            }
        }

        DialogTipUtils.showSimpleTip(
            context,
            "",
            message,
            object : DialogListener {
                override fun onConfirm() {
                    changeRole(role, micUser!!.uid)
                }

                override fun onCancel() {}
                override fun onDismiss() {}
            },
        )
    }

    /**
     * Every handler is debounced. Most of them close the dialog at once, but mute and lock close
     * it only from their server callbacks.
     */
    private fun bindClickListeners() {
        setDebouncedClickListener(requireRootView().findViewById<View>(ViewIds.kick_cancel)) { dismiss2() }

        downToMicView?.let { view ->
            setDebouncedClickListener(view) {
                // Posts the leave-seat event with no payload; the receiver performs the action.
                RoomBundle.getInstance().sendMessage(RoomEventConfig.clickDownMikeEvent, null)
                dismiss2()
            }
        }

        // Removes the seat's user using the seat's roomId and uid. The toast shows the server
        // message whatever the result code.
        setDebouncedClickListener(dropMicText!!) {
            CylaRaApi.instance.kickOutAssistant(micUser!!.roomId, micUser!!.uid) { _, msg, _ ->
                ToastUtils.showToast(msg)
            }
            dismiss2()
        }

        setDebouncedClickListener(muteMicText!!) {
            // The same call serves both mute and unmute. On code 1 the label flips by comparing
            // the current text with the mute string, e.g. "mute" becomes "unmute"; any other code
            // only toasts.
            CylaRaApi.instance.addNoTalking(micUser!!.anchorId, micUser!!.roomId, micUser!!.uid) { code, msg, _ ->
                if (code == 1) {
                    if (muteMicText!!.text.toString() == muteMicText!!.context.getString(R.string.room_mute_mic)) {
                        muteMicText!!.setText(R.string.room_unmute_mic)
                    } else {
                        muteMicText!!.setText(R.string.room_mute_mic)
                    }
                } else {
                    ToastUtils.showToast(msg)
                }
                dismiss2()
            }
        }

        setDebouncedClickListener(infoText!!) {
            // Opens the user card for the seat's uid; the dialog closes right after posting.
            RoomBundle.getInstance().sendMessage(RoomEventConfig.userCardEvent, TimedItem(micUser!!.uid, false))
            dismiss2()
        }

        setDebouncedClickListener(lockMicText!!) {
            // Sends the opposite lock state: retireState 1 sends 0, and any other value (0 or
            // otherwise) sends 1.
            CylaRaApi.instance.lockAssistant(
                micUser!!.no,
                if (micUser!!.retireState == 1) {
                    0
                } else {
                    1
                },
                micUser!!.roomId,
            ) { code, msg, micUsersEntity ->
                if (code == 1) {
                    // The server's entity replaces micUser, so later handlers see the new
                    // retireState. A returned 0 labels the toggle unlock; anything else labels it
                    // lock.
                    micUser = micUsersEntity
                    if (micUsersEntity!!.retireState == 0) {
                        lockMicText!!.setText(R.string.room_unlock_mic)
                    } else {
                        lockMicText!!.setText(R.string.room_lock_mic)
                    }
                } else {
                    ToastUtils.showToast(msg)
                }
                dismiss2()
            }
        }

        kickOutText?.let { view ->
            setDebouncedClickListener(view) {
                // The confirm tip is shown and this dialog is dismissed straight away; the kick is
                // only sent if the tip is confirmed.
                DialogTipUtils.showSimpleTip(
                    context,
                    getString(R.string.nomal_title_dialog_tip),
                    getString(R.string.kickout_confim_hint),
                    object : DialogListener {
                        override fun onConfirm() {
                            forwardMicRequest(micUser!!.roomId, micUser!!.uid)
                        }

                        override fun onCancel() {}
                        override fun onDismiss() {}
                    },
                )
                dismiss2()
            }
        }

        setAdminText?.let { view ->
            setDebouncedClickListener(view) { showSetAdminDialog() }
        }

        applyText?.let { view ->
            setDebouncedClickListener(view){
                // The local copy gives the handler one stable read of the field. Only retireState
                // 1 lets the apply request through, carrying the seat number; otherwise a hint
                // toast is shown.
                val micUser = micUser
                if (micUser?.retireState == 1) {
                    AppLogger.logInfo(logTag, "apply to mic click $micUser")
                    RoomBundle.getInstance().sendMessage(RoomEventConfig.voiceConnectionEvent, micUser?.no ?: -1)
                } else {
                    AppLogger.logInfo(logTag, "apply to mic click but not retire $micUser")
                    ToastUtils.showResId(R.string.mic_fobiden_hint)
                }
                dismiss2()
            }
        }

        inviteText?.let { view ->
            setDebouncedClickListener(view) {
                val micUser = micUser
                // The same retireState 1 gate applies as for apply, but this posts the link-manage
                // event with no payload.
                if (micUser?.retireState == 1) {
                    AppLogger.logInfo(logTag, "invite to mic click $micUser")
                    RoomBundle.getInstance().sendMessage(RoomEventConfig.linkManageEvent, null)
                } else {
                    AppLogger.logInfo(logTag, "invite to mic click but not retire $micUser")
                    ToastUtils.showResId(R.string.mic_fobiden_hint)
                }
                dismiss2()
            }
        }

        setDebouncedClickListener(requireRootView().findViewById<TextView>(ViewIds.tvClearVotes)) {
            // The confirm tip outlives this dialog, which is dismissed right after it opens; votes
            // are cleared only on confirm.
            DialogTipUtils.showTipDialog(
                requireContext(),
                getString(R.string.title_clear_heart),
                getString(R.string.content_one_clear_heart),
                getString(R.string.cancel_clear_heart),
                getString(R.string.app_nomal_confirm),
                object : DialogListener {
                    override fun onConfirm() {
                        // The clear request is scoped by RoomEventConfig.currentRoomId together
                        // with this seat's uid.
                        OnlineUserRequestApi.clearVotes(2, RoomEventConfig.currentRoomId, micUser!!.uid) { _, msg, _ ->
                            ToastUtils.showToast(msg)
                        }
                    }

                    override fun onCancel() {}
                    override fun onDismiss() {}
                },
            )
            dismiss2()
        }
    }

    /**
     * Used by the kick-out confirm. It toasts the server message whatever the result code.
     */
    private fun forwardMicRequest(roomId: Long, uid: Long) {
        OnlineUserRequestApi.forwardMicAssistant(2, roomId, uid) { _, msg, _ ->
            ToastUtils.showToast(msg)
        }
    }
}
