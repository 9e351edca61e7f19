/*
 * Carries a room entry from a room id through a login check, hall data, a check against the room
 * the user already holds, an optional password prompt, the join request and the RTC token, and
 * ends by writing the joined room's state into RoomEventConfig. Each step either uses a result the
 * caller already has or sends its own request. Most paths end in a RoomActionListener callback:
 * onRoomJoined on success, onCancel on failure or refusal. The hall and join entities are cached
 * on the single instance. RoomEventConfig holds the room id, anchor id and role that
 * checkAndEnterRoom reads on the next entry.
 */
package com.garvolio.views.utils

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.cylara.api.CylaRaApi
import app.live.api.RtcTokenApi
import com.garvolio.basis.activty.MuaBaseApplication
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.dialog.DialogListener
import com.garvolio.basis.dialog.DialogTipUtils
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.framework.utils.AppLogger
import com.garvolio.liveconf.protocol.ZegoEngineManager
import com.garvolio.muacommon.MuaHomeHallEntity
import com.garvolio.muacommon.MuaHomeHallEntity_Ret
import com.garvolio.muacommon.model.MuaRoomToken_Ret
import com.garvolio.resource.R
import com.garvolio.useropera.HomeApi
import com.garvolio.useropera.model.MuaJoinRoomEntity
import com.garvolio.useropera.model.MuaJoinRoomEntity_Ret
import com.garvolio.views.dialog.MuaRoomPasswordDialog
import com.garvolio.views.dialog.SmallVoiceLiveDialog
import app.model2.ConfirmEnterRoomEvent
import org.greenrobot.eventbus.EventBus
import api.OnlineUserRequestApi
import ui.Destroyable

/**
 * Singleton that handles entering a room: loads the hall data, asks to leave the
 * current room when needed, shows the password dialog, joins the voice room and
 * fetches the RTC token.
 *
 * Call destroy() to clear the cached hall and room data.
 */
class RoomEntryManager private constructor() : Destroyable {

    /**
     * Tag shared by every log line in the class, so one filter shows the whole entry sequence with
     * its elapsed-time entries.
     */
    private val logTag = "MuaLookRoomUtils2"
    /**
     * Set whenever hall data is accepted, read by the password dialog listener to refuse liveType
     * 1, and cleared by destroy.
     */
    private var hallEntity: MuaHomeHallEntity? = null
    /**
     * Written by applyRoomEntity and cleared by destroy; nothing else in the class reads it.
     */
    private var joinRoomEntity: MuaJoinRoomEntity? = null
    companion object {
        /**
         * Volatile so the unlocked first null check in getInstance sees an instance fully
         * published by another thread.
         */
        @Volatile
        private var instance: RoomEntryManager? = null

        @JvmStatic
        fun getInstance(): RoomEntryManager? {
            // Double-checked locking: the outer check skips the lock once the instance exists, and
            // the inner check under the lock stops two racing threads from each building one.
            if (instance == null) {
                synchronized(RoomEntryManager::class.java) {
                    if (instance == null) {
                        instance = RoomEntryManager()
                    }
                }
            }
            return instance
        }

        /**
         * The instance if one was made, without making one.
         */
        @JvmStatic
        fun peekInstance(): RoomEntryManager? = instance
    }

    /**
     * Callbacks for the room entry steps
     */
    abstract class RoomActionListener {
        /**
         * Every callback has an empty default, so a listener overrides only the steps it cares
         * about; this one fires once hall data is accepted and before navigation starts.
         */
        open fun onHallLoaded(hallEntity: MuaHomeHallEntity) {}
        /**
         * Fired after the RTC token has been stored on ZegoEngineManager, so the listener can
         * start the engine at once.
         */
        open fun onRoomJoined(roomEntity: MuaJoinRoomEntity) {}
        /**
         * Fired on failed requests, refusals, and cancelled tip or password dialogs.
         */
        open fun onCancel() {}
        /**
         * Fired just before the leave-current-room tip dialog is shown.
         */
        open fun onPrepare() {}
        open fun onConfirm() {}
        open fun onStart() {}
        /**
         * Fired after the user confirms leaving the current room and, on the owner paths, after
         * the online-state update succeeded, always before GoCallback.onGo.
         */
        open fun onSuccess() {}
        /**
         * Fired just before the password dialog is shown.
         */
        open fun onShowDialog(){}
        /**
         * Fired at the end of applyRoomEntity, after RoomEventConfig already reflects the new
         * room.
         */
        open fun onRoomEntity(roomEntity: MuaJoinRoomEntity) {}
    }

    // Timestamps used for the elapsed-time logs
    var homeDataStartTime: Long = 0
    /**
     * Set when the hall step starts and again when an HTTP hall result arrives; the join logs
     * subtract it from joinStartTime.
     */
    var roomRequestTime: Long = 0
    /**
     * Reset when a join result is handled and again when the token step starts.
     */
    var joinStartTime: Long = 0

    /**
     * デーダ取る
     */
    fun enterHome(context: Context, fromNewIntent: Boolean = false,roomType: Int? = 2,id: Long?,fromRoomPage: Boolean = false,hallEntityRet: MuaHomeHallEntity_Ret?,joinRoomRet: MuaJoinRoomEntity_Ret?,autoEnter:Boolean,typeVal:Int,listener: RoomActionListener? = null) {
        // A null roomType or id returns without any listener callback, so a caller waiting for
        // onCancel hears nothing.
        if(roomType==null || id == null) return
        // When not logged in, only a log line is written; the listener gets no callback.
        if (MuaHttpClient.ensureLoggedIn()) {
            AppLogger.logInfo(logTag, "getHomeDataInfo start")
            homeDataStartTime = System.currentTimeMillis()
            // An owner arriving from a new intent drops any prefetched hall and join results and
            // sets noRequestJoin. As a result, fresh data is requested, checkAndEnterRoom lets the
            // anchor go back to or re-enter their room, and a password dialog is delayed 300 ms.
            if(fromNewIntent&&isOwner()){
                loadHomeData(context, fromNewIntent,true,roomType,id,fromRoomPage,null,null,autoEnter,typeVal,listener)
            }else{
                // fromNewIntent is forced to false here, so the owner leave-first branches in
                // checkAndEnterRoom are never taken for this call.
                loadHomeData(context, false,false,roomType,id,fromRoomPage,hallEntityRet,joinRoomRet,autoEnter,typeVal,listener)
            }
           } else {
            AppLogger.logInfo(logTag, "返回登陸頁-isLoginWithJump")
           }

    }
    /**
     * 加入房間
     */
    fun joinRoom(context: Context, roomEntity: MuaJoinRoomEntity, fromNewIntent: Boolean, listener: RoomActionListener? = null) {
            // Restarted so the token log below measures only the token request.
            joinStartTime = System.currentTimeMillis()
            // When the flag is false, room state is applied before the token request, so
            // RoomEventConfig already points at the new room even if the token fails. When it is
            // true, state is applied only after a token arrives. joinVoiceRoom passes its autoJoin
            // value as this flag.
            if (!fromNewIntent) {
                applyRoomEntity(roomEntity,listener)
            }
            AppLogger.logInfo(logTag, "getRtcToken1-fromNewIntent=$fromNewIntent")
            // The room id is turned into a string by concatenation, for example 12345 becomes
            // "12345".
            RtcTokenApi.instance.requestRtcToken(context,""+roomEntity.roomId, MuaHttpClient.getUid()) { code, msg, retModel ->
                AppLogger.logInfo(logTag, "getRtcToken耗時=" + (System.currentTimeMillis() - joinStartTime))
                // Success needs both code 1 and a model; anything else cancels and toasts the
                // server message.
                if (code == 1 && retModel != null) {
                    AppLogger.logInfo(logTag, "joinVoiceRoom-retModel.rtcToken=${retModel.rtcToken}")
                    if (fromNewIntent) {
                        applyRoomEntity(roomEntity,listener)
                    }
                    // The token is stored before onRoomJoined so the listener finds it already
                    // set.
                    ZegoEngineManager.instance.token = retModel.rtcToken
                    listener?.onRoomJoined(roomEntity)
                } else {
                    AppLogger.logInfo(logTag, "getRtcToken onGoRoomCancel")
                    listener?.onCancel()
                    ToastUtils.showToast(msg)
                }
            }

    }

    /**
     * 加入房間2
     */
    fun joinRoomWithToken(context: Context, roomEntity: MuaJoinRoomEntity, tokenRet: MuaRoomToken_Ret?, fromNewIntent: Boolean, listener: RoomActionListener? = null) {
        joinStartTime = System.currentTimeMillis()
        AppLogger.logInfo(logTag, "getRtcToken2-fromNewIntent=" + fromNewIntent)
        AppLogger.logInfo(logTag, "getRtcToken耗時=" + (System.currentTimeMillis() - joinStartTime))
        // With no prefetched token result, this falls back to joinRoom, which requests the token
        // and applies the fromNewIntent ordering described there.
        if(tokenRet==null){
            joinRoom(context,roomEntity,fromNewIntent,listener)
            return
        }
        if (tokenRet.code == 1 && tokenRet.retObj != null) {
            AppLogger.logInfo(logTag, "joinVoiceRoom-retModel.rtcToken=${tokenRet.retObj.rtcToken}")
            // With a prefetched token, room state is applied only on success, whatever
            // fromNewIntent is.
            applyRoomEntity(roomEntity,listener)
            ZegoEngineManager.instance.token = tokenRet.retObj.rtcToken
            listener?.onRoomJoined(roomEntity)
        } else {
            AppLogger.logInfo(logTag, "getRtcToken onGoRoomCancel")
            listener?.onCancel()
            ToastUtils.showToast(tokenRet.msg)
        }
    }

    /**
     * Main method to load home data
     */
    private fun loadHomeData(context: Context, fromNewIntent: Boolean = false, noRequestJoin: Boolean = false,roomType: Int = 2,id: Long,fromRoomPage: Boolean = false,hallEntityRet: MuaHomeHallEntity_Ret?,joinRoomRet: MuaJoinRoomEntity_Ret?,autoEnter:Boolean,typeVal:Int,listener: RoomActionListener? = null) {
            // Taken at the start of the hall step; minus homeDataStartTime from enterHome, it
            // gives the logged duration.
            roomRequestTime = System.currentTimeMillis()
            AppLogger.logInfo(logTag, "getHomeDataInfo耗時=" + (roomRequestTime - homeDataStartTime))

            // A supplied result whose retObj is null counts as missing whatever its code, so a
            // fresh HomeApi request is sent instead of a failure toast.
            if (hallEntityRet?.retObj==null) {
                AppLogger.logInfo(logTag, "getHomeDataInfo hallEntityRet.retObj = null")
                HomeApi.INSTANCE.loadHomeData(context, roomType,id) { code, msg, retModel ->
                    onHallEntityResult(listener, context, fromNewIntent, noRequestJoin, fromRoomPage, autoEnter, typeVal, code, msg, retModel)
                }
            } else if (hallEntityRet.code == 1 && hallEntityRet.retObj != null) {
                AppLogger.logInfo(logTag, "getHomeDataInfo hallEntityRet has data")
                // Only this branch forwards the prefetched joinRoomRet. The HTTP branch passes
                // null, so the join is then requested fresh.
                hallEntity = hallEntityRet.retObj
                listener?.onHallLoaded(hallEntityRet.retObj)
                navigateNext(context, hallEntityRet.retObj,joinRoomRet,fromNewIntent,noRequestJoin,fromRoomPage,autoEnter,typeVal,listener)
            } else {
                // The supplied result has data but a code other than 1, so the entry is cancelled
                // with the server message.
                AppLogger.logInfo(logTag, "getHomeDataInfo - onGoRoomCancel")
                listener?.onCancel()
                ToastUtils.showToast(hallEntityRet.msg)
            }
    }

    /**
     * HTTP result handler for hall entity
     */
    private fun onHallEntityResult(listener: RoomActionListener?, context: Context, fromNewIntent: Boolean,noRequestJoin: Boolean,fromRoomPage: Boolean,autoEnter: Boolean,typeVal: Int, code: Int, msg: String?, retModel: MuaHomeHallEntity?) {
        // Overwritten with the arrival time so the join log measures from the hall response, not
        // from the request.
        roomRequestTime = System.currentTimeMillis()
        if (code == 1 && retModel != null) {
            hallEntity = retModel
            listener?.onHallLoaded(retModel)
            // joinRoomRet is null here, so a prefetched join result is never used once hall data
            // had to be fetched.
            navigateNext(context, retModel,null,fromNewIntent,noRequestJoin,fromRoomPage,autoEnter,typeVal,listener)
        } else {
            AppLogger.logInfo(logTag, "getHomeDataInfo - onGoRoomCancel")
            listener?.onCancel()
            ToastUtils.showToast(msg)
        }
    }

    /**
     * Navigate to next step based on room type
     */
    private fun navigateNext(context: Context, bean: MuaHomeHallEntity,joinRoomRet: MuaJoinRoomEntity_Ret?,fromNewIntent: Boolean = false,noRequestJoin: Boolean = false,fromRoomPage: Boolean = false,autoEnter: Boolean,typeVal: Int, listener: RoomActionListener? = null) {
        AppLogger.logInfo(logTag, "goNext-bean.roomType=" + bean.roomType)
        // Only roomType 0 and 1 proceed; any other value, say 2, ends silently with no listener
        // callback.
        when (bean.roomType) {
            0 -> {
                checkAndEnterRoom(context, bean.roomId, object : GoCallback {
                    override fun onGo() {
                        AppLogger.logInfo(logTag, "onGo-bean.liveType=" + bean.liveType)
                        // With liveType 1 this path stops without joining and without a listener
                        // callback.
                        if (bean.liveType != 1) {
                            // Type 0 rooms join with an empty input string.
                            joinVoiceRoom(context, bean.roomId,joinRoomRet,bean.roomType,"",autoEnter,typeVal,listener)
                        }
                    }
                },fromNewIntent,noRequestJoin,fromRoomPage,listener)
            }
            1 -> {
                checkAndEnterRoom(context, bean.roomId, object : GoCallback {
                    override fun onGo() {
                        AppLogger.logInfo(logTag, "onGo-bean.typeVal=" + bean.typeVal)
                        // TextUtils.isEmpty is true for null or zero length; in that case the user
                        // is asked for the input, otherwise the hall's own typeVal string is used
                        // as the join input.
                        if(TextUtils.isEmpty(bean.typeVal)){
                            // noRequestJoin is passed as needSub, which delays the password dialog
                            // by 300 ms.
                            onShowPwdDialog(context, bean.roomId, bean.roomType,noRequestJoin,autoEnter,typeVal,listener)
                        } else {
                            AppLogger.logInfo(logTag, "onGo-bean.liveType=" + bean.liveType)
                            if (bean.liveType != 1) {
                                // The entity's typeVal string goes in as input, while the Int
                                // typeVal parameter from the caller is forwarded separately to the
                                // join API.
                                joinVoiceRoom(context, bean.roomId,joinRoomRet,bean.roomType,bean.typeVal,autoEnter,typeVal,listener)
                            }
                        }
                    }
                },fromNewIntent,noRequestJoin,fromRoomPage,listener)
            }
            else -> {
            }
        }
    }
    /**
     * Check if user can enter room
     */
    fun canEnter(bean: String?): Boolean {
            return true
    }

    /**
     * Stores the joined room and updates the role and stage status
     */
    private fun applyRoomEntity(roomEntity: MuaJoinRoomEntity,listener: RoomActionListener? = null) {
        // Cached before the global fields change, so it always matches the room last applied.
        joinRoomEntity = roomEntity
        // currentRoomId is set to the room id and anchorId to the anchor id.
        // checkAndEnterRoom compares these two fields with the target room id and the current uid
        // to decide whether the user is already in a room.
        RoomEventConfig.currentRoomId = roomEntity.roomId
        RoomEventConfig.anchorId = roomEntity.anchorId
        AppLogger.logInfo(logTag, "getRtcToken-retModel.role=${roomEntity.role} MuaRoomConstants.stageStatus=${RoomEventConfig.currentUserType}")

        // Role
        when (roomEntity.role) {
            // Role 1, 2 and 3 map to USER, ADMIN and OWNER; any other value leaves currentRole as
            // it was from the previous room.
            1 -> RoomEventConfig.currentRole= RoomEventConfig.RoomRole.USER
            2 -> RoomEventConfig.currentRole = RoomEventConfig.RoomRole.ADMIN
            3 -> RoomEventConfig.currentRole = RoomEventConfig.RoomRole.OWNER
        }

        // Stage status
        run {
            // Presenter means the presenter seat exists, has status 1, and belongs to the current
            // uid.
            val presenterMic = roomEntity.presenterAssistant
            val isPresenter = presenterMic != null
                    && presenterMic.status == 1
                    && presenterMic.presenterUserId == MuaHttpClient.getUid()
            // Comparing with true turns a null seat list into false, so a room without one leaves
            // the user as audience.
            val isSpeaker = roomEntity.assistanList?.any { it.status == 1 && it.uid == MuaHttpClient.getUid() } == true
            // Presenter outranks speaker: a user who holds both seats becomes ANCHOR.
            when {
                isPresenter -> RoomEventConfig.currentUserType = RoomEventConfig.UserType.ANCHOR
                isSpeaker -> RoomEventConfig.currentUserType = RoomEventConfig.UserType.BROADCAST
                else -> RoomEventConfig.currentUserType = RoomEventConfig.UserType.AUDIENCE
            }
        }

        AppLogger.logInfo(logTag, "onReturnJoinRoomData MuaRoomConstants.stageStatus=${RoomEventConfig.currentUserType}")
        listener?.onRoomEntity(roomEntity)
    }
    /**
     * Interface for callback actions
     */
    interface GoCallback {
        /**
         * The continuation checkAndEnterRoom runs once entry is allowed: it joins the room or
         * shows the password prompt.
         */
        fun onGo()
    }
    /**
     * Check room and conditionally proceed with callback
     */
    private fun checkAndEnterRoom(context: Context, roomId: Long, callback: GoCallback?, fromNewIntent: Boolean = false, noRequestJoin: Boolean = false, needSub: Boolean = false,listener: RoomActionListener? = null) {
        AppLogger.logInfo(logTag, "entryRoom small:" + RoomEventConfig.isRoomMinimized + ", anchorId:" + RoomEventConfig.anchorId + ",roomId:" + RoomEventConfig.currentRoomId + "，uerId=" + MuaHttpClient.getUid())

        // A FragmentActivity context is used directly; otherwise the last tracked activity is
        // used, which may be null and then skips the tip dialogs.
        val activity = when (context) {
            is FragmentActivity -> context
            else -> MuaBaseApplication.getLastActivity()
        }
        AppLogger.logInfo(logTag, "activity=$activity")

        // This branch runs while the room is minimized. If the user is the anchor of the held room,
        // the method always returns here. For the same room, or with noRequestJoin, it returns to
        // that room; otherwise entry is refused with a toast.
        if (RoomEventConfig.isRoomMinimized) {
            if (RoomEventConfig.anchorId == MuaHttpClient.getUid()) {
                if (RoomEventConfig.currentRoomId == roomId || noRequestJoin) {
                    AppLogger.logInfo(logTag, "canGoOwner =$noRequestJoin")
                    // Going back to the minimized room ends the flow with no onGo and no listener
                    // callback.
                    SmallVoiceLiveDialog.getInstance().goBackRoom()
                } else {
                    listener?.onCancel()
                    ToastUtils.showResId(R.string.aleardy_in_room_tips)
                }
                return
            } else {
                AppLogger.logInfo(logTag, "MuaRoomConstants.mRoomID == roomId =" + (RoomEventConfig.currentRoomId == roomId))
                // A non-anchor picking the room already held goes straight back to it.
                if (RoomEventConfig.currentRoomId == roomId) {
                    SmallVoiceLiveDialog.getInstance().goBackRoom()
                    return
                }
                // needSub receives fromRoomPage from navigateNext. When it is true, or no activity
                // exists, the dialog is skipped and control falls through to the final onGo
                // without closing the minimized room.
                if (activity != null && !needSub) {
                    listener?.onPrepare()
                    DialogTipUtils.showTipDialog(activity, ApplicationUtil.getInstance().getString(R.string.follow_room), "", ApplicationUtil.getInstance().getString(R.string.cancel), "", object : DialogListener {
                        override fun onDismiss() {
                            AppLogger.logInfo(logTag, "entryRoom - onDismiss")
                        }

                        override fun onConfirm() {
                            AppLogger.logInfo(logTag, "onConfirmClick closeRoom")
                            // An owner from a new intent first goes offline through
                            // leaveRoomThenGo; everyone else closes the minimized room at once and
                            // proceeds.
                            if(fromNewIntent&&isOwner()){
                                leaveRoomThenGo(listener,callback)
                            }else{
                                listener?.onSuccess()
                                // The held room is closed before onGo, so the new join starts
                                // after it.
                                SmallVoiceLiveDialog.getInstance().closeRoom(false)
                                callback?.onGo()
                            }
                        }

                        override fun onCancel() {
                            AppLogger.logInfo(logTag, "entryRoom - onCancelClick")
                            listener?.onCancel()
                        }
                    }, false, false)
                    return
                }
            }
        } else {
            // The room is not minimized, but a room id is still recorded. An anchor without
            // noRequestJoin is refused. Anyone else must confirm before ConfirmEnterRoomEvent is posted.
            if (RoomEventConfig.currentRoomId > 0) {
                AppLogger.logInfo(logTag, "MuaRoomConstants.mRoomID > 0")
                // The anchor of the recorded room is refused unless noRequestJoin is set.
                if (RoomEventConfig.anchorId == MuaHttpClient.getUid() && !noRequestJoin) {
                    listener?.onCancel()
                    ToastUtils.showResId(R.string.aleardy_in_room_tips)
                    return
                }
                AppLogger.logInfo(logTag, "MuaRoomConstants.mRoomID > 0")
                if (activity != null && !needSub) {
                    listener?.onPrepare()
                    DialogTipUtils.showTipDialog(activity, ApplicationUtil.getInstance().getString(R.string.follow_room), "", ApplicationUtil.getInstance().getString(R.string.cancel), "", object : DialogListener {
                        override fun onDismiss() {
                            AppLogger.logInfo(logTag, "entryRoom - onDismiss")
                        }

                        override fun onConfirm() {
                            AppLogger.logInfo(logTag,"entryRoom - onConfirmClick")
                            if(fromNewIntent&&isOwner()){
                                // Sends online state 2 for the recorded room first; the event and
                                // onGo follow only when that call returns code 1.
                                OnlineUserRequestApi.updateOnlineState(
                                    2,
                                    RoomEventConfig.currentRoomId
                                ) { code, msg, _ ->
                                    if (code == 1) {
                                        // The event is posted before onSuccess and onGo, so
                                        // subscribers hear of the switch before the new join
                                        // begins.
                                        EventBus.getDefault().post(ConfirmEnterRoomEvent())
                                        listener?.onSuccess()
                                        callback?.onGo()
                                    } else {
                                        ToastUtils.showToast(msg)
                                        listener?.onCancel()
                                    }
                                }
                            }else{
                                EventBus.getDefault().post(ConfirmEnterRoomEvent())
                                listener?.onSuccess()
                                callback?.onGo()
                            }
                        }

                        override fun onCancel() {
                            AppLogger.logInfo(logTag, "entryRoom - onCancelClick")
                            listener?.onCancel()
                        }
                    }, false, false)
                    return
                }
            } else {
                callback?.onGo()
                return
            }
        }
        // Reached when a tip dialog was skipped because needSub was true or no activity exists, so
        // the log text can appear with an activity present.
        AppLogger.logInfo(logTag, "onGo activity == null")
        callback?.onGo()
    }

    /**
     * Like the owner path for a room that is not minimized, but it also closes the minimized room
     * after the state update succeeds. If the update fails, the room stays minimized and onCancel
     * fires.
     */
    private fun leaveRoomThenGo(listener: RoomActionListener?, callback: GoCallback?) {
        OnlineUserRequestApi.updateOnlineState(
            2,
            RoomEventConfig.currentRoomId
        ) { code, msg, _ ->
            if (code == 1) {
                EventBus.getDefault().post(ConfirmEnterRoomEvent())
                listener?.onSuccess()
                SmallVoiceLiveDialog.getInstance().closeRoom(false)
                callback?.onGo()
            } else {
                ToastUtils.showToast(msg)
                listener?.onCancel()
            }
        }
    }

    /**
     * Join the voice room, requesting the join data when none is given
     */
    private fun joinVoiceRoom(context: Context, roomId: Long, roomEntityRet: MuaJoinRoomEntity_Ret?, roomType: Int, input: String?, autoJoin: Boolean, typeVal: Int , listener: RoomActionListener? = null) {
            // Without a supplied join result, the join is requested with the given input and
            // typeVal; a supplied result skips the request.
            if (roomEntityRet?.retObj==null) {
                AppLogger.logInfo(logTag, "joinVoiceRoom-roomEntityRet is null")
                CylaRaApi.instance.joinVoiceRoom(context, roomId, roomType, input, typeVal) { code, msg, retModel ->
                    onJoinRoomResult(context, autoJoin, listener, code, msg, retModel)
                }
                return
            }else{
                joinStartTime = System.currentTimeMillis()
                AppLogger.logInfo(logTag, "joinVoiceRoom耗時=" + (joinStartTime - roomRequestTime))
                if (roomEntityRet.code == 1 && roomEntityRet.retObj != null) {
                    // autoJoin becomes joinRoom's fromNewIntent, which decides whether room state
                    // is applied before or after the token request.
                    joinRoom(context, roomEntityRet.retObj, autoJoin, listener)
                } else if (roomEntityRet.code == 7101) {
                    // Result code 7101 shows MoneyHintDialog's default hint on the activity
                    // context or the last activity, then cancels.
                    MoneyHintDialog.INSTANCE.showDefaultHint(if (context is AppCompatActivity) context else MuaBaseApplication.getLastActivity())
                    AppLogger.logInfo(logTag, "joinVoiceRoom - 7101")
                    listener?.onCancel()
                } else {
                    ToastUtils.showToast(roomEntityRet.msg)
                    AppLogger.logInfo(logTag, "joinVoiceRoom failed")
                    listener?.onCancel()
                }
            }
    }

    /**
     * HTTP result handler for room join
     */
    private fun onJoinRoomResult(context: Context, autoJoin: Boolean, listener: RoomActionListener?, code: Int, msg: String?, retModel: MuaJoinRoomEntity?) {
        // Same outcomes as the supplied-result branch of joinVoiceRoom, measured from the hall
        // step's roomRequestTime.
        joinStartTime = System.currentTimeMillis()
        AppLogger.logInfo(logTag, "joinVoiceRoom耗時=" + (joinStartTime - roomRequestTime))
        if (code == 1 && retModel != null) {
            joinRoom(context, retModel, autoJoin, listener)
        } else if (code == 7101) {
            MoneyHintDialog.INSTANCE.showDefaultHint(if (context is AppCompatActivity) context else MuaBaseApplication.getLastActivity())
            AppLogger.logInfo(logTag, "joinVoiceRoom - 7101")
            listener?.onCancel()
        } else {
            ToastUtils.showToast(msg)
            AppLogger.logInfo(logTag, "joinVoiceRoom")
            listener?.onCancel()
        }
    }

    /**
     * Builds the password dialog and its listener. The entered text drives a fresh join request;
     * closing the dialog cancels.
     */
    private fun onShowPwdDialog(context: Context, roomId: Long, roomType: Int,needSub: Boolean,autoJoin: Boolean,typeVal: Int,listener: RoomActionListener? = null) {
        val dialog = MuaRoomPasswordDialog()
        dialog.setOnRoomPasswordListener(object : MuaRoomPasswordDialog.OnRoomPasswordListener {
            override fun onPasswordEntered(input: String?) {
                // This reads the cached hallEntity. After destroy it is null, and entry proceeds.
                if (hallEntity!=null&&hallEntity!!.liveType==1){
                    AppLogger.logInfo(logTag, "onLiveTypePwd - onCancelClick")
                    listener?.onCancel()
                }else{
                    listener?.onStart()
                    // null is passed as the join result, so the entered input always triggers a
                    // new join request.
                    joinVoiceRoom(context, roomId,null,roomType,input,autoJoin,typeVal,listener)
                }
            }
            override fun onClose() {
                listener?.onCancel()
            }
        })
        if (needSub) {
            // The no-argument Handler posts to the calling thread's Looper; after 300 ms the
            // activity is looked up at run time, not at the time of the call.
            Handler().postDelayed({
                val activity = if (context is AppCompatActivity) context else MuaBaseApplication.getLastActivity()
                val fragmentManager = activity?.supportFragmentManager
                // Without a fragment manager, the dialog is not shown and the listener gets no
                // callback.
                if (fragmentManager != null) {
                    listener?.onShowDialog()
                    dialog.show(fragmentManager, "MuaRoomPasswordDialog")
                } else {
                    return@postDelayed
                }
            }, 300)
        } else {
            val activity = if (context is AppCompatActivity) context else MuaBaseApplication.getLastActivity()
            val fragmentManager = activity?.supportFragmentManager
            if (fragmentManager != null) {
                listener?.onShowDialog()
                dialog.show(fragmentManager, "MuaRoomPasswordDialog")
            } else {
                return
            }
        }
    }
    /**
     * Reads the global role written by the last applyRoomEntity, so it describes the room held
     * before this entry.
     */
    private fun isOwner(): Boolean {
        return (RoomEventConfig.currentRole==RoomEventConfig.RoomRole.OWNER)
    }
    /**
     * Cleanup method to destroy all room data
     */
    override fun destroy() {
        // Only the two cached entities are cleared; the timestamps, RoomEventConfig and the
        // singleton instance stay as they are.
        hallEntity = null
        joinRoomEntity = null
    }
}
