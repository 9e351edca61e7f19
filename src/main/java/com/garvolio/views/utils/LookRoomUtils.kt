/*
 * Takes a viewer from a room id to a joined voice room with an RTC token. loginAndEnterRoom loads
 * the home entity, then goNext picks a path by roomType. enterRoom checks the room already held in
 * RoomEventConfig and may ask for confirmation. The join then goes through an optional password
 * dialog to requestJoinVoiceRoom and joinVoiceRoom, and doOnRoomJoined writes the room, role and
 * user type into RoomEventConfig before storing the token in RtcEngineManager. The singleton keeps
 * the context, the last entities and the isLoading flag between these asynchronous steps, and
 * GoListener reports each stage to the caller.
 */
package com.garvolio.views.utils

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.cylara.api.CylaRaApi
import com.garvolio.basis.activty.MuaBaseApplication
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.dialog.DialogListener
import com.garvolio.basis.dialog.DialogTipUtils
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.liveconf.protocol.RtcEngineManager
import com.garvolio.muacommon.MuaHomeHallEntity
import com.garvolio.resource.R
import com.garvolio.useropera.HomeApi
import com.garvolio.useropera.model.MuaJoinRoomEntity
import com.garvolio.useropera.model.MuaMicUsersEntity
import com.garvolio.views.dialog.MuaRoomPasswordDialog
import com.garvolio.views.dialog.SmallVoiceLiveDialog
import app.live.api.RtcTokenApi
import ui.Destroyable

/**
 * 观众房
 */
@Deprecated("已廢棄")
class LookRoomUtils private constructor() : Destroyable {

    /**
     * Set on each loginAndEnterRoom call and used for dialogs and string lookups. The singleton
     * holds it until destroy clears it or a later call replaces it.
     */
    private var mContext: Context? = null
    private val tag = "MuaLookRoomUtils"
    /**
     * The last home entity loaded. The password dialog reads it to decide whether a join is
     * skipped.
     */
    private var mBean: MuaHomeHallEntity? = null

    /**
     * Stored only when the join returns code 1.
     */
    private var mRoomEntity: MuaJoinRoomEntity? = null

    //进入房间耗时
    var startTime: Long = 0

    /**
     * joinRoom passes this as the userId to loginAndEnterRoom.
     */
    val default_type = 2

    //防止重复请求进房
    var isLoading = false

    /**
     * When a join result is stored, this logs the anchor id and calls MuaHttpClient.getUid.
     */
    private fun goVoiceLive(listener: GoListener? = null) {
        AppLogger.logInfo(tag, "goVoiceLive-roomEntity?.anchorId=" + mRoomEntity?.anchorId)
        if (null != mRoomEntity) {
            MuaHttpClient.getUid()
        }
    }

    /**
     * 显示密码输入弹窗
     */
    private fun showPasswordDialog(
        roomId: Long,
        roomType: Int,
        typeVal: String?,
        canGoOwner: Boolean,
        liveType: Int, listener: GoListener? = null
    ) {
        AppLogger.logInfo(tag, "onGo-mContext=$mContext")
        // With no context, no dialog appears and the listener gets no callback.
        if (mContext != null) {
            val dialog = MuaRoomPasswordDialog()
            dialog.setOnRoomPasswordListener(object : MuaRoomPasswordDialog.OnRoomPasswordListener {
                override fun onPasswordEntered(pwd: String?) {
                    // The same liveType 1 check as in goNext: the password is accepted but no join
                    // request is sent.
                    if (1 == mBean?.liveType) return
                    requestJoinVoiceRoom(roomId, roomType, pwd, liveType, listener)
                }

                override fun onClose() {
                    listener?.onCancel()
                }
            })
            // On the owner path the dialog waits 300 ms and uses the last activity's fragment
            // manager. Otherwise mContext must be a FragmentActivity, because a different non-null
            // context fails the cast.
            if (canGoOwner) {
                Handler().postDelayed(
                    Runnable { this.showDialog(dialog) },
                    300
                )
            } else {
                (mContext as FragmentActivity?)?.supportFragmentManager?.let {
                    dialog.show(it, "MuaRoomPasswordDialog")
                }
            }
        }
    }

    /**
     * 检查是否可以进入房间
     *
     * @param onFollowRoom 小窗口的房间ID
     */
    private fun enterRoom(
        roomId: Long, listener: RoomEntryCallback?,
        canGoOwner: Boolean = false, onFollowRoom: Long? = null, cListener: GoListener? = null
    ) {
        // Calls listener.onAllowed when entry may continue. It may instead return to a minimized
        // room, show a toast, or ask first through a dialog whose cancel goes to cListener.
        AppLogger.logInfo(
            tag,
            ("entryRoom small:" + RoomEventConfig.isRoomMinimized
                    + ", anchorId:" + RoomEventConfig.anchorId
                    + ",roomId:" + RoomEventConfig.currentRoomId)
        )

        // currentRoomId holds the joined room's id and anchorId its anchor's uid, as written in
        // doOnRoomJoined. This branch handles a room that is minimized to the small window.
        if (RoomEventConfig.isRoomMinimized) {
            // The user is the anchor of the minimized room. Example: minimized room 5 and roomId
            // 5, or canGoOwner true, returns to room 5. Any other roomId only shows the
            // already-in-room toast.
            if (RoomEventConfig.anchorId == MuaHttpClient.getUid()) {
                if (RoomEventConfig.currentRoomId == roomId || canGoOwner) {
                    //当前在主播房间（小窗口的房间是主播自己的房间）
                    AppLogger.logInfo(tag, "canGoOwner =$canGoOwner")
                    SmallVoiceLiveDialog.getInstance().goBackRoom()
                    return
                }
                ToastUtils.showResId(R.string.aleardy_in_room_tips)
                return
            }
            AppLogger.logInfo(
                tag, ("MuaRoomConstants.mRoomID == roomId ="
                        + (RoomEventConfig.currentRoomId == roomId))
            )
            // Someone else's minimized room: asking for that same room id just restores it.
            if (RoomEventConfig.currentRoomId == roomId) {
                SmallVoiceLiveDialog.getInstance().goBackRoom()
                return
            }
            //当前在其他房间（小窗口的房间不是主播自己的房间
            if (mContext is FragmentActivity) {
                val sysTip: String?
                if ((onFollowRoom != null) && (roomId
                            == onFollowRoom)
                ) {
                    sysTip = mContext?.getString(R.string.return_my_room)
                } else {
                    sysTip = mContext?.getString(R.string.follow_room)
                }
                DialogTipUtils.showTipDialog(
                    mContext,
                    sysTip,
                    "",
                    mContext?.getString(R.string.cancel),
                    "",
                    object : DialogListener {
                        override fun onConfirm() {
                            SmallVoiceLiveDialog.getInstance()
                                .closeRoom(false)
                            listener?.onAllowed()
                        }

                        override fun onDismiss() {
                        }

                        override fun onCancel() {
                            cListener?.onCancel()
                        }
                    })
                return
            }
            // Without an activity context, the minimized room is closed and entry continues
            // without asking.
            SmallVoiceLiveDialog.getInstance().closeRoom(false)
            listener?.onAllowed()
            return
        }
        //当前在房间
        val curRoomId = RoomEventConfig.currentRoomId
        // Not minimized, but a positive currentRoomId still means a room is held.
        if (curRoomId > 0) {
            AppLogger.logInfo(tag, "MuaRoomConstants.mRoomID > 0 =" + (curRoomId > 0))
            // The anchor of the held room may only leave it when canGoOwner is true, and then
            // still sees the confirm dialog.
            if (RoomEventConfig.anchorId == MuaHttpClient.getUid() && !canGoOwner) {
                ToastUtils.showResId(R.string.aleardy_in_room_tips)
                return
            }
            if (mContext is FragmentActivity) {
                val sysTip = mContext?.getString(R.string.follow_room)
                // Unlike the minimized branch, confirming here closes nothing before onAllowed.
                DialogTipUtils.showTipDialog(
                    mContext,
                    sysTip,
                    "",
                    mContext?.getString(R.string.cancel),
                    "",
                    object : DialogListener {
                        override fun onConfirm() {
                            listener?.onAllowed()
                        }

                        override fun onDismiss() {
                        }

                        override fun onCancel() {
                            cListener?.onCancel()
                        }
                    })
                return
            }
            listener?.onAllowed()
            return
        }
        // No room held (currentRoomId of 0 or less): entry is allowed at once.
        listener?.onAllowed()
    }

    fun interface RoomEntryCallback {
        fun onAllowed()
    }


    private fun goNext(
        bean: MuaHomeHallEntity,
        canGoOwner: Boolean = false,
        onFollowRoom: Long? = null,
        liveType: Int, listener: GoListener? = null
    ) {
        AppLogger.logInfo(tag, "goNext-bean.roomType=" + bean.roomType)
        // Only roomType 1 and 0 are handled. Any other value ends the flow with no listener
        // callback.
        when (bean.roomType) {
            1 -> enterRoom(
                bean.roomId,
                RoomEntryCallback {
                    AppLogger.logInfo(tag, "onGo-bean.typeVal=" + bean.typeVal)
                    // Type 1 asks for a password only when typeVal is empty. Otherwise typeVal
                    // itself is sent as the password.
                    if (TextUtils.isEmpty(bean.typeVal)) {
                        showPasswordDialog(
                            bean.roomId,
                            bean.roomType,
                            bean.typeVal,
                            canGoOwner,
                            liveType,
                            listener
                        )
                        return@RoomEntryCallback
                    }
                    AppLogger.logInfo(tag, "onGo-bean.liveType=" + bean.liveType)
                    // A home entity with liveType 1 stops here. The liveType sent with the join is
                    // the caller's argument, not bean.liveType.
                    if (1 != bean.liveType) {
                        requestJoinVoiceRoom(bean.roomId, bean.roomType, bean.typeVal, liveType, listener)
                    }
                },
                canGoOwner, onFollowRoom, listener
            )

            0 -> enterRoom(
                bean.roomId,
                RoomEntryCallback {
                    AppLogger.logInfo(tag, "onGo-bean.liveType=" + bean.roomType)
                    if (1 != bean.liveType) {
                        // Type 0 joins with an empty password.
                        requestJoinVoiceRoom(bean.roomId, bean.roomType, "", liveType, listener)
                    }
                },
                canGoOwner, onFollowRoom, listener
            )
        }
    }


    fun loginAndEnterRoom(
        context: Context?,
        userId: Int?,
        roomId: Long?,
        liveType: Int,
        isLoginWithJump: Boolean = false,
        onFollowRoom: Long? = null,
        onStartListener: GoListener? = null
    ) {
        // A missing id or a failed login check returns without any listener callback and leaves
        // isLoading unchanged.
        if (userId == null || roomId == null) return
        val isLogin = MuaHttpClient.ensureLoggedIn()
        if (!isLogin) return
        AppLogger.logInfo(
            tag,
            "返回登陸頁-isLoginWithJump = true"
        )
        // A second call while a home-data or join request is still running is ignored. The flag is
        // cleared in the home-data callback, on join failure codes and when the RTC token request ends.
        if (isLoading) return
        isLoading = true
        mContext = context
        startTime = System.currentTimeMillis()
        HomeApi.INSTANCE.loadHomeData(null, userId, roomId) { code, msg, bean ->
            isLoading = false
            // Success requires code 1 and a non-null entity. onHallEntity fires before the entry
            // checks start.
            if (code == 1 && bean != null) {
                mBean = bean
                onStartListener?.onHallEntity(bean)
                goNext(bean, isLoginWithJump, onFollowRoom, liveType, onStartListener)
            } else {
                onStartListener?.onCancel()
                ToastUtils.showToast(msg)
            }
        }
    }

    private fun showDialog(mPwdDialog: MuaRoomPasswordDialog) {
        // If no activity is available, the dialog is silently not shown.
        val activity = MuaBaseApplication.getLastActivity()
        val manager = activity?.supportFragmentManager ?: return
        mPwdDialog.show(manager, "MuaRoomPasswordDialog")
    }

    private fun joinVoiceRoom(listener: GoListener?, code: Int, msg: String, retModel: MuaJoinRoomEntity?) {
        AppLogger.logInfo(tag, "joinVoiceRoom-code=" + code)
        // Code 1 keeps isLoading true until the token callback, and doOnRoomJoined runs 100 ms
        // later. Code 7101 shows the money hint instead of a toast. Any other code toasts msg. No
        // failure path here calls the listener.
        when (code) {
            1 -> {
                this.mRoomEntity = retModel
                val handler = Handler()
                handler.postDelayed(Runnable {
                    this.doOnRoomJoined(
                        retModel,
                        listener
                    )
                }, 100)
                return
            }

            7101 -> {
                MoneyHintDialog.INSTANCE.showDefaultHint(mContext)
                isLoading = false
                return
            }

            else -> {}
        }
        ToastUtils.showToast(msg)
        isLoading = false
    }

    private fun doOnRoomJoined(retModel: MuaJoinRoomEntity?, listener: GoListener?) {
        // Throws if code 1 arrived with a null model.
        retModel!!
        RoomEventConfig.currentRoomId = retModel.roomId
        RoomEventConfig.anchorId = retModel.anchorId
        AppLogger.logInfo(tag, "joinVoiceRoom-retModel.role=" + retModel.role)
        // Roles 1, 2 and 3 map to USER, ADMIN and OWNER. Any other value leaves the previous
        // currentRole in place.
        if (retModel.role == 1) {
            RoomEventConfig.currentRole = RoomEventConfig.RoomRole.USER
        } else if (retModel.role == 2) {
            RoomEventConfig.currentRole = RoomEventConfig.RoomRole.ADMIN
        } else if (retModel.role == 3) {
            RoomEventConfig.currentRole = RoomEventConfig.RoomRole.OWNER
        }
        val assistant: MuaMicUsersEntity? = retModel.presenterAssistant
        // The user counts as ANCHOR only if the assistant exists, has status 1 and is this user.
        // Every other case resets the type to AUDIENCE.
        if (assistant != null && assistant.status == 1 && assistant.presenterUserId == MuaHttpClient.getUid()) {
            RoomEventConfig.currentUserType = RoomEventConfig.UserType.ANCHOR
        } else {
            RoomEventConfig.currentUserType = RoomEventConfig.UserType.AUDIENCE
        }
        // onJoinRoom fires before the token request. If the token request fails, the listener sees
        // a join followed by onCancel.
        listener?.onJoinRoom(retModel)
        RtcTokenApi.instance.requestRtcToken(
            null,
            "" + retModel.roomId,
            MuaHttpClient.getUid()
        ) { code, msg, retModel ->
            isLoading = false
            if (code == 1 && retModel != null) {
                AppLogger.logInfo(
                    tag,
                    "joinVoiceRoom-retModel.rtcToken=" + retModel.rtcToken
                )
                // The token is stored before onSuccess, so code reacting to onSuccess can read it
                // from RtcEngineManager.
                RtcEngineManager.instance.token = retModel.rtcToken
                goVoiceLive(listener)
                listener?.onSuccess()
            } else {
                listener?.onCancel()
                ToastUtils.showToast(msg)
            }
        }
    }

    /**
     * 進入語音聊天
     */
    private fun requestJoinVoiceRoom(
        roomId: Long,
        roomType: Int,
        pwd: String?,
        liveType: Int,
        listener: GoListener? = null
    ) {
        // Set again because the home-data callback already cleared it. Only a join result code
        // other than 1, or the token callback, clears it.
        isLoading = true
        CylaRaApi.instance.joinVoiceRoom(null, roomId, roomType, pwd, liveType) { code, msg, retModel ->
            joinVoiceRoom(listener, code, msg, retModel)
        }
    }

    override fun destroy() {
        // Only the context is released. The singleton, the stored entities and isLoading stay.
        mContext = null
    }

    /**
     * Callbacks arrive in the order onHallEntity, onJoinRoom, then onSuccess or onCancel. Each is
     * a no-op unless overridden.
     */
    abstract class GoListener {
        open fun onStart() {

        }

        //获取到服务器大厅根对象
        open fun onHallEntity(hallEntity: MuaHomeHallEntity) {

        }

        //成功获取加入房间结果对象
        open fun onJoinRoom(joinRoomEntity: MuaJoinRoomEntity) {

        }

        open fun onSuccess() {

        }

        open fun onCancel() {

        }

        open fun onFinish() {

        }
    }

    fun joinRoom(
        context: Context?,
        roomId: Long?,
        liveType: Int,
        isLoginWithJump: Boolean = false,
        onFollowRoom: Long? = null,
        onStartListener: GoListener? = null
    ) {
        loginAndEnterRoom(
            context,
            default_type,
            roomId,
            liveType,
            isLoginWithJump,
            onFollowRoom,
            onStartListener
        )
    }


    companion object {

        @Volatile
        private var instance: LookRoomUtils? = null

        @JvmStatic
        fun getInstance(): LookRoomUtils? {
            if (instance == null) {
                synchronized(LookRoomUtils::class.java) {
                    if (instance == null) {
                        instance = LookRoomUtils()
                    }
                }
            }
            return instance
        }
    }
}
