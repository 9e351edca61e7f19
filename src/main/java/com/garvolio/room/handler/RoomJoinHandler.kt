/*
 * Drives entry into a live room for MuaRoomMainActivity2. initJoinRoom starts
 * RoomJoinAsyncProject, and its callbacks feed handleJoinData. handleJoinData copies the
 * RoomDataTask values onto the activity and hands off to RoomEntryManager: joinRoomWithToken when
 * a join entity is already known, enterHome otherwise. For a room switch (fromNewIntent), the old
 * RTC and IM session is exited and the caches are reset only after the new room reports joined; a
 * first entry writes activity state up front. Listeners set in loginAndJoinRoom close the retry
 * dialog and, for the current room, send the join request, which RoomMsgCache limits to once per
 * user and room. The retry dialogs either re-run the failed step or close the room.
 */
package com.garvolio.room.handler

import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.dialog.CancelConfirmDialog
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.embeddingpoints.util.getChannelType
import com.garvolio.embeddingpoints.util.roomEntry
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.StringUtils
import com.garvolio.liveconf.protocol.ZegoEngineManager
import com.garvolio.muacommon.MuaHomeHallEntity_Ret
import com.garvolio.muacommon.model.MuaRoomToken_Ret
import com.garvolio.resource.R
import com.garvolio.room.activity.MuaRoomMainActivity2
import com.garvolio.room.asyncproject.RoomDataCallback
import com.garvolio.room.asyncproject.RoomJoinAsyncProject
import com.garvolio.roomboard.modelvo.MuaRoomHistoryMsgEntity_RetArr
import com.garvolio.sharestate.activity.ActivityShareState
import com.garvolio.useropera.model.MuaJoinRoomEntity
import com.garvolio.useropera.model.MuaJoinRoomEntity_Ret
import com.garvolio.views.utils.RoomEntryManager
import com.garvolio.views.utils.RoomMikeCache
import com.garvolio.views.utils.RoomMsgCache
import io.rong.imlib.IRongCoreCallback
import io.rong.imlib.IRongCoreEnum
import api.OnlineUserRequestApi
import roomjoin.RoomDataTask
import listener.JoinChatRoomListener
import listener.LoginRoomListener
import tracking.EmbeddingPageIds
import ui.Destroyable

/**
 * 房間加入處理器。
 *
 * 負責直播間的進入、重試與離開流程。
 */
class RoomJoinHandler(var activity: MuaRoomMainActivity2) : Destroyable {
    /**
     * Log tag passed to every AppLogger call in this handler.
     */
    private val tag: String = "MuaRoomJoinHandler"
    /**
     * Written at the end of every onRoomJoined as the negation of
     * activity.isFinishInitRoomWidget(). A true value means that join did not post
     * roomRtcTokenEvent.
     */
    var needInit: Boolean = false

    /**
      * 設定登入房間與加入聊天室的監聽。
      */
    fun loginAndJoinRoom() {
        // Both listeners are registered under activity.hashCode(), and destroy clears the login
        // listener by that same key.
        ZegoEngineManager.instance.setLoginRoomListener(object : LoginRoomListener(activity.hashCode()) {
            // A login success for any room id, current or stale, only logs and dismisses
            // secondaryDialog; the branch comparing against currentRoomId does nothing.
            override fun onSuccess(mRoomId: Long) {
                AppLogger.logInfo(tag, "onSuccess loginRoom roomId=" + mRoomId + "-curRoomId=" + RoomEventConfig.currentRoomId)
                activity.secondaryDialog?.dismiss()
                if (mRoomId == RoomEventConfig.currentRoomId) {
                }
            }

            // A login failure also only closes the retry dialog; no retry dialog is opened from
            // this callback.
            override fun onFailed(mRoomId: Long, errorCode: Int) {
                AppLogger.logInfo(tag, "onFailed loginRoom roomId=" + mRoomId + "-curRoomId=" + RoomEventConfig.currentRoomId + "-errorCode=" + errorCode)
                activity.secondaryDialog?.dismiss()
            }
        })

        ZegoEngineManager.instance.setJoinChatRoomListener(object : JoinChatRoomListener(activity.hashCode()) {
            override fun onSuccess(mRoomId: Long) {
                AppLogger.logInfo(tag, "onSuccess joinChatRoom roomId=" + mRoomId + "-curRoomId=" + RoomEventConfig.currentRoomId)
                activity.secondaryDialog?.dismiss()
                // The entry event is recorded only while activity.joinRoomEntity is set, and its
                // channel type is derived from that entity rather than from mRoomId.
                activity.joinRoomEntity?.let { entity ->
                    EmbeddingPageIds.roomEntry(
                        mRoomId,
                        EmbeddingPageIds.getChannelType(entity),
                        activity.roomEnterSource
                    )
                }
                // This is stamped on every chat-room success, including callbacks for a room other
                // than RoomEventConfig.currentRoomId.
                RoomEventConfig.roomJoinTime = System.currentTimeMillis()
                // Only the room that RoomEventConfig.currentRoomId still points to sends the join
                // message. A late success for an earlier room still records the entry event but
                // sends nothing.
                if (mRoomId == RoomEventConfig.currentRoomId) {
                    sendJoinRoomMsg()
                }
            }

            // A chat-room failure closes the retry dialog and nothing else, so any following retry
            // dialog must be shown by a caller of showJoinChatRoomFailDialogWithRetry.
            override fun onFailed(mRoomId: Long, errorCode: Int) {
                AppLogger.logInfo(tag, "onFailed joinChatRoom roomId=" + mRoomId + "-curRoomId=" + RoomEventConfig.currentRoomId + "-errorCode=" + errorCode)
                activity.secondaryDialog?.dismiss()
            }
        })
    }

    /**
      * 顯示加入聊天室失敗對話框。
      */
    fun showJoinChatRoomFailDialogWithRetry(roomId: Long) {
        // A failure for a room that is no longer RoomEventConfig.currentRoomId, or one that
        // arrives after the activity is finishing, is dropped without a dialog.
        if (activity.isDestroyed() || activity.isFinishing() || roomId != RoomEventConfig.currentRoomId) {
            return
        }
        // setCancelable(false) means back or an outside tap does not close it, so the user must
        // pick exit (closeRoom) or retry.
        val dialog = CancelConfirmDialog(activity)
        dialog.setCancelable(false)
        dialog.setTitle(StringUtils.getStringRes(R.string.enter_room_fail_or_retry))
        dialog.setCancelText(StringUtils.getStringRes(R.string.exit))
        dialog.setConfirmText(StringUtils.getStringRes(R.string.retry_enter_room))
        dialog.setListener(object : CancelConfirmDialog.ActionListener {
            override fun onCancel() {
                activity.closeRoom(true, true)
            }

            // This retry redoes only the chat-room join, not the media login. The "retrying"
            // dialog shown first is dismissed by the JoinChatRoomListener callbacks, so
            // loginAndJoinRoom must already have registered them, or the dialog stays up.
            override fun onConfirm() {
                showRetryDialog()
                ZegoEngineManager.instance.joinRongChatRoom(roomId)
            }
        })
        dialog.show()
    }

    /**
      * 顯示加入直播間失敗對話框。
      */
    fun showJoinFailDialogWithRetry(roomId: Long) {
        // The same stale-room check applies here: a failure for room 5 while currentRoomId is 7
        // shows nothing.
        if (activity.isDestroyed() || activity.isFinishing() || roomId != RoomEventConfig.currentRoomId) {
            return
        }
        val dialog = CancelConfirmDialog(activity)
        dialog.setCancelable(false)
        dialog.setTitle(StringUtils.getStringRes(R.string.enter_room_fail_or_retry))
        dialog.setCancelText(StringUtils.getStringRes(R.string.exit))
        dialog.setConfirmText(StringUtils.getStringRes(R.string.retry_enter_room))
        dialog.setListener(object : CancelConfirmDialog.ActionListener {
            override fun onCancel() {
                activity.closeRoom(true, true)
            }

            override fun onConfirm() {
                showRetryDialog()
                // This retry re-runs the media-room login with the current uid. Either
                // LoginRoomListener callback then dismisses the retry dialog.
                ZegoEngineManager.instance.loginRoom(MuaHttpClient.getUid(), roomId)
            }
        })
        dialog.show()
    }

    /**
      * 送出加入直播間訊息。
      */
    fun sendJoinRoomMsg() {
        // The anchor never sends a join message. If joinRoomEntity is null, null == uid is false,
        // so this check passes and the roomId check below returns instead.
        if (activity.joinRoomEntity?.anchorId == MuaHttpClient.getUid()) {
            AppLogger.logInfo(tag, "joinRoomData is anchor")
            return
        }
        if (activity.isDestroyed() || activity.isFinishing()) {
            AppLogger.logInfo(tag, "joinRoomData activity isFinishing")
            return
        }

        val userId = MuaHttpClient.getUid()
        val roomId = activity.joinRoomEntity?.roomId
        if (roomId == null) {
            AppLogger.logInfo(tag, "joinRoomData roomId = null")
            return
        }
        // RoomMsgCache holds the last user and room pair whose join request succeeded. A match
        // with an empty history (size 0) resets the cache and sends again. A match whose
        // getHistory() is null compares null == 0 as false, so it still counts as already sent.
        var hadSaveJoinRoomMsg = RoomMsgCache.getInstance().matchesIds(userId, roomId)
        if (hadSaveJoinRoomMsg && RoomMsgCache.getInstance().getHistory()?.size == 0) {
            RoomMsgCache.getInstance().reset()
            hadSaveJoinRoomMsg = false
        }
        if (hadSaveJoinRoomMsg) {
            AppLogger.logInfo(tag, "joinRoomData hadSaveJoinRoomMsg")
            return
        }

        // The cache is written only when the response arrives, so a second call before then is not
        // filtered by the check above. ActivityShareState.register() runs right after the request
        // is issued, without waiting for its result.
        activity.joinRoomEntity?.let { roomInfoEntity ->
            OnlineUserRequestApi.sendJoinRoomRequest(
                roomInfoEntity.liveType,
                roomInfoEntity.roomId,
                roomInfoEntity.followedUserId,
                roomInfoEntity.roomEnterSource
            ) { code, errorMsg, _ ->
                saveJoinRoomMsg(userId, roomId, code, errorMsg)
            }
            ActivityShareState.register()
        }
    }

    /**
     * Only code 1 marks the pair as sent. Any other code leaves the cache unchanged, so the next
     * chat-room success for this room sends the request again.
     */
    private fun saveJoinRoomMsg(userId: Long, roomId: Long, code: Int, errorMsg: String?) {
        if (code == 1) {
            AppLogger.logInfo(tag, "joinRoomData saveJoinRoomMsgTag uid=" + userId + ", roomId=" + roomId)
            RoomMsgCache.getInstance().setIds(userId, roomId)
        } else {
            AppLogger.logInfo(tag, "joinRoomData api failed")
        }
    }

    /**
     * secondaryDialog is created once per activity and reused by both retry paths. The listener
     * callbacks in loginAndJoinRoom are what dismiss it.
     */
    private fun showRetryDialog() {
        if (activity.secondaryDialog == null) {
            activity.secondaryDialog =
                LoadingDialogFactory.createMessageDialog(activity, StringUtils.getStringRes(R.string.retrying))
        }
        activity.secondaryDialog?.show()
    }

    /**
      * 顯示離開失敗對話框。
      */
    fun showExitLastRoomFailDialog() {
        // Unlike the retry dialogs, this one sets neither setCancelable(false) nor button texts,
        // and both listener methods are empty, so it only informs.
        val dialog = CancelConfirmDialog(activity)
        dialog.setTitle(StringUtils.getStringRes(R.string.exit_last_room_failed))
        dialog.setListener(object : CancelConfirmDialog.ActionListener {
            override fun onCancel() {
            }

            override fun onConfirm() {
            }
        })
        dialog.show()
    }

    /**
      * 初始化加入直播間流程。
      */
    fun initJoinRoom(intent: Intent, fromNewIntent: Boolean) {
        AppLogger.logInfo(tag, " initJoinRoom-fromNewIntent=" + fromNewIntent)
        // onCompleted is handled as a failure: a network toast is shown and the room is closed.
        // Each loaded callback calls handleJoinData with the other path's inputs as null: the
        // room-data path passes no token, and the token path passes no hall or room response.
        RoomJoinAsyncProject.startJoinRoom(object : RoomDataCallback {
            override fun onCompleted() {
                ToastUtils.showToast(StringUtils.getStringRes(R.string.your_network_has_gone_astray))
                activity.closeRoom(true, true)
            }

            override fun onRoomDataLoaded(
                joinConfig: RoomDataTask,
                hallEntityRet: MuaHomeHallEntity_Ret?,
                joinRoomEntityRet: MuaJoinRoomEntity_Ret?,
                historyMsgRet: MuaRoomHistoryMsgEntity_RetArr?
            ) {
                AppLogger.logInfo(tag, " onJoinDataFinish")
                handleJoinData(
                    intent = intent,
                    fromNewIntent = fromNewIntent,
                    joinConfig = joinConfig,
                    hallEntityRet = hallEntityRet,
                    roomEntityRet = joinRoomEntityRet,
                    tokenEntityRet = null,
                    historyMsgRet = historyMsgRet
                )
            }

            override fun onRtcTokenLoaded(
                joinConfig: RoomDataTask,
                rtcTokenRet: MuaRoomToken_Ret?,
                historyMsgRet: MuaRoomHistoryMsgEntity_RetArr?
            ) {
                AppLogger.logInfo(tag, " onRtcTokenFinish")
                handleJoinData(
                    intent = intent,
                    fromNewIntent = fromNewIntent,
                    joinConfig = joinConfig,
                    hallEntityRet = null,
                    roomEntityRet = null,
                    tokenEntityRet = rtcTokenRet,
                    historyMsgRet = historyMsgRet
                )
            }
        })
    }

    /**
      * 送出 RTC token 事件。
      */
    fun sendRoomRtcToken() {
        AppLogger.logInfo(tag, "sendRoomRtcToken")
        // Posts roomRtcTokenEvent with no payload. The enterHome path uses this method; the
        // joinRoomWithToken path posts the same event directly.
        RoomBundle.getInstance().sendMessage(RoomEventConfig.roomRtcTokenEvent, null)
    }

    /**
      * 處理加入房間共用資料組裝。
      */
    fun handleJoinData(
        intent: Intent,
        fromNewIntent: Boolean,
        joinConfig: RoomDataTask,
        hallEntityRet: MuaHomeHallEntity_Ret?,
        roomEntityRet: MuaJoinRoomEntity_Ret?,
        tokenEntityRet: MuaRoomToken_Ret?,
        historyMsgRet: MuaRoomHistoryMsgEntity_RetArr?
    ) {
        // This is a var because, when an entity exists, it is replaced by joinRoomEntity.roomId
        // before the hand-off.
        var roomId: Long? = joinConfig.roomId
        val followedUserId: Long = joinConfig.followedUserId
        val joinRoomEntity: MuaJoinRoomEntity? = joinConfig.joinRoomEntity
        val currentRoomEnterSource: Int = joinConfig.roomEnterSource
        val currentAutoEnter: Boolean = joinConfig.autoEnter
        val currentRoomFlag: Boolean = joinConfig.roomFlag
        val currentFollowRedPacketId: Long = joinConfig.followRedPacketId

        AppLogger.logInfo(tag, " initJoinRoom-roomId=" + roomId + "-intentRoomEntity.roomId=" + joinRoomEntity?.roomId)
        AppLogger.logInfo(tag, "hallEntityRet?.code=" + hallEntityRet?.code + "-hallEntityRet?.retObj=" + hallEntityRet?.retObj)
        AppLogger.logInfo(tag, "roomEntityRet?.code=" + roomEntityRet?.code + "-roomEntityRet?.retObj=" + roomEntityRet?.retObj)
        AppLogger.logInfo(tag, "tokenEntityRet?.code=" + tokenEntityRet?.code + "-tokenEntityRet?.retObj=" + tokenEntityRet?.retObj)

        // A new intent for the room already shown is ignored. For example, activity.roomId 1001
        // and joinConfig.roomId 1001 with fromNewIntent return here, with nothing reset or
        // reloaded. On a first entry the same ids do not stop the flow.
        if (activity.roomId == roomId && fromNewIntent) {
            AppLogger.logInfo(tag, "同一個房間")
            return
        }

        // On a first entry, activity state and the room info event are written before
        // RoomEntryManager answers, and the widget is marked uninitialized. On a switch, the
        // activity keeps the old room's state until onRoomJoined; meanwhile only the loading
        // dialog is shown and all other dialogs are asked to close.
        if (!fromNewIntent) {
            joinRoomEntity?.roomEnterSource = currentRoomEnterSource
            activity.setIsFinishInitRoomWidget(false)
            // The entity's roomId wins over joinConfig.roomId. For example, entity room 42 with
            // joinConfig.roomId null sets activity.roomId to 42.
            activity.roomId = if (joinRoomEntity != null) joinRoomEntity.roomId else roomId
            activity.followedUserId = followedUserId
            activity.joinRoomEntity = joinRoomEntity
            activity.roomEnterSource = currentRoomEnterSource
            activity.autoEnter = currentAutoEnter
            activity.roomFlag = currentRoomFlag
            joinRoomEntity?.historyMsgEntityRetArr = historyMsgRet
            if (joinRoomEntity != null) {
                RoomBundle.getInstance().sendMessage(RoomEventConfig.roomInfoEntityEvent, joinRoomEntity)
            }
        } else {
            // The switch loading dialog is created once and reused by later switches.
            // onRoomJoined, onCancel and the enterHome callbacks show or dismiss it.
            if (activity.mainDialog == null) {
                activity.mainDialog =
                    LoadingDialogFactory.createMessageDialog(activity, StringUtils.getStringRes(R.string.switch_room_loading))
            }
            activity.mainDialog?.show()
            RoomBundle.getInstance().sendMessage(RoomEventConfig.dismissAllDialogEvent, null)
        }

        // The red packet id and followed user from joinConfig are copied onto the entity before
        // joinRoomWithToken receives it, so both paths see them.
        if (joinRoomEntity != null) {
            roomId = joinRoomEntity.roomId
            joinRoomEntity.followRedPacketId = currentFollowRedPacketId
            joinRoomEntity.followedUserId = followedUserId
            if (!fromNewIntent) {
                activity.roomId = roomId
                activity.followedUserId = followedUserId
                activity.roomEnterSource = currentRoomEnterSource
                activity.joinRoomEntity?.followedUserId = followedUserId
                activity.joinRoomEntity?.roomEnterSource = currentRoomEnterSource
            }

            // If getInstance() returns null, no listener callback fires, and the loading dialog
            // or holder view stays as it is.
            RoomEntryManager.getInstance()?.joinRoomWithToken(
                activity, joinRoomEntity, tokenEntityRet, fromNewIntent,
                object : RoomEntryManager.RoomActionListener() {
                    // roomRequestTime!! throws if getInstance() returns null at this moment or if
                    // the time is null.
                    override fun onRoomJoined(roomEntity: MuaJoinRoomEntity) {
                        AppLogger.logInfo(
                            tag,
                            "進房請求總耗時=" + (System.currentTimeMillis() - RoomEntryManager.getInstance()?.roomRequestTime!!)
                        )
                        AppLogger.logInfo(tag, "完成進房請求 fromNewIntent=" + fromNewIntent)

                        activity.setIsFinishInitRoomWidget(true)
                        // Switch order: the new intent is set and injected; resetDataEvent is
                        // posted and the message cache cleared, so sendJoinRoomMsg will send for
                        // the new room; audio is unmuted. Then the old session is exited, the mic
                        // cache reset, and only after that are the activity fields moved to the
                        // new room and roomInfoEntityEvent posted.
                        if (fromNewIntent) {
                            activity.setIntent(intent)
                            ARouter.getInstance().inject(activity)
                            RoomBundle.getInstance().sendMessage(RoomEventConfig.resetDataEvent, null)
                            RoomMsgCache.getInstance().reset()
                            ZegoEngineManager.instance.mutePublishStreamAudio(false)
                            ZegoEngineManager.instance.muteAllRemoteAndPublishStreamAudio(false)

                            // Both exit results are only logged. Neither failure stops the switch,
                            // and the code below runs without waiting for them.
                            ZegoEngineManager.instance.exitRoom({ errorCode, extendedData ->
                                AppLogger.logInfo(tag, "exitRoom-onRoomLogoutResult-errorCode=" + errorCode + "-extendedData=" + extendedData)
                            }, object : IRongCoreCallback.OperationCallback() {
                                override fun onSuccess() {
                                    AppLogger.logInfo(tag, "exitIM-onSuccess")
                                }

                                override fun onError(error: IRongCoreEnum.CoreErrorCode) {
                                    AppLogger.logInfo(tag, "exitIM-onError-coreErrorCode$error")
                                }
                            })
                            RoomMikeCache.reset()
                            activity.roomId = roomId
                            activity.followedUserId = followedUserId
                            activity.roomEnterSource = currentRoomEnterSource
                            activity.joinRoomEntity = joinRoomEntity
                            activity.joinRoomEntity?.followedUserId = followedUserId
                            activity.joinRoomEntity?.roomEnterSource = currentRoomEnterSource
                            activity.autoEnter = currentAutoEnter
                            joinRoomEntity.historyMsgEntityRetArr = historyMsgRet
                            RoomBundle.getInstance()
                                .sendMessage(RoomEventConfig.roomInfoEntityEvent, joinRoomEntity)
                        } else {
                            // A first entry builds the room widget here, after the token join, and
                            // removes the holder placeholder.
                            activity.initRoomWidget()
                            activity.holderView?.hide()
                        }
                        activity.mainDialog?.dismiss()
                        AppLogger.logInfo(tag, "isFinishInitRoomWidget=" + activity.isFinishInitRoomWidget())
                        // needInit and roomRtcTokenEvent are decided after the dialog is
                        // dismissed. The event is posted only when the widget reports finished.
                        if (activity.isFinishInitRoomWidget()) {
                            needInit = false
                            RoomBundle.getInstance().sendMessage(RoomEventConfig.roomRtcTokenEvent, null)
                        } else {
                            needInit = true
                        }
                    }

                    override fun onCancel() {
                        AppLogger.logInfo(tag, "onGoRoomCancel1-fromNewIntent=$fromNewIntent")
                        if (fromNewIntent) {
                            activity.mainDialog?.dismiss()
                        } else {
                            activity.closeRoom(true, true)
                        }
                    }
                }
            )
        } else {
            // enterHome receives fromNewIntent as autoEnter; joinConfig.autoEnter reaches only
            // activity.autoEnter. The id passed is joinConfig.roomId, since no entity exists on
            // this path.
            val fromExit = fromNewIntent
            val currentFollowedUserId = followedUserId
            RoomEntryManager.getInstance()?.enterHome(
                context = activity,
                fromNewIntent = fromNewIntent,
                roomType = 2,
                id = roomId,
                fromRoomPage = false,
                hallEntityRet = hallEntityRet,
                joinRoomRet = roomEntityRet,
                autoEnter = fromExit,
                typeVal = currentRoomEnterSource,
                listener = object : RoomEntryManager.RoomActionListener() {
                    // In this path the entity comes from the callback, not from joinConfig.
                    // followRedPacketId is set below only for switches, because onRoomEntity
                    // already sets it on first entry.
                    override fun onRoomJoined(roomEntity: MuaJoinRoomEntity) {
                        AppLogger.logInfo(
                            tag,
                            "進房請求總耗時=" + (System.currentTimeMillis() - RoomEntryManager.getInstance()?.roomRequestTime!!)
                        )
                        AppLogger.logInfo(tag, "完成進房請求 fromNewIntent=" + fromNewIntent)
                        AppLogger.logInfo(tag, "onReturnRtcToken roomEntity = $roomEntity-fromNewIntent=$fromNewIntent")

                        activity.setIsFinishInitRoomWidget(true)
                        if (fromNewIntent) {
                            activity.setIntent(intent)
                            ARouter.getInstance().inject(activity)
                            RoomBundle.getInstance().sendMessage(RoomEventConfig.resetDataEvent, null)
                            RoomMsgCache.getInstance().reset()
                            ZegoEngineManager.instance.mutePublishStreamAudio(false)
                            ZegoEngineManager.instance.muteAllRemoteAndPublishStreamAudio(false)

                            ZegoEngineManager.instance.exitRoom({ errorCode, extendedData ->
                                AppLogger.logInfo(tag, "exitRoom-onRoomLogoutResult-errorCode=" + errorCode + "-extendedData=" + extendedData)
                            }, object : IRongCoreCallback.OperationCallback() {
                                override fun onSuccess() {
                                    AppLogger.logInfo(tag, "exitRoom-onSuccess")
                                }

                                override fun onError(error: IRongCoreEnum.CoreErrorCode) {
                                    AppLogger.logInfo(tag, "exitIM-onError-coreErrorCode$error")
                                }
                            })

                            RoomMikeCache.reset()
                            // On a switch, activity.roomId takes joinConfig.roomId, while
                            // joinRoomEntity is the callback's roomEntity.
                            activity.roomId = roomId
                            activity.followedUserId = currentFollowedUserId
                            activity.roomEnterSource = currentRoomEnterSource
                            activity.joinRoomEntity = roomEntity
                            activity.joinRoomEntity?.followedUserId = currentFollowedUserId
                            activity.joinRoomEntity?.roomEnterSource = currentRoomEnterSource
                            roomEntity.historyMsgEntityRetArr = historyMsgRet
                            roomEntity.followRedPacketId = currentFollowRedPacketId
                            activity.autoEnter = currentAutoEnter
                            RoomBundle.getInstance().sendMessage(RoomEventConfig.roomInfoEntityEvent, roomEntity)
                        }
                        // Unlike the token path, the holder view is hidden for switches as well as
                        // first entries.
                        activity.holderView?.hide()
                        activity.mainDialog?.dismiss()
                        AppLogger.logInfo(tag, "isFinishInitRoomWidget=" + activity.isFinishInitRoomWidget())
                        // This path posts the token event through sendRoomRtcToken; the outcome is
                        // the same as the direct post in the token path.
                        if (activity.isFinishInitRoomWidget()) {
                            needInit = false
                            sendRoomRtcToken()
                        } else {
                            needInit = true
                        }
                    }

                    // On a first entry, the widget is built here as soon as room data arrives,
                    // before onRoomJoined. On a switch, only followedUserId is set, and the rest
                    // waits for onRoomJoined.
                    override fun onRoomEntity(roomEntity: MuaJoinRoomEntity) {
                        AppLogger.logInfo(tag, "onReturnJoinRoomData")
                        roomEntity.followedUserId = currentFollowedUserId
                        AppLogger.logInfo(tag, "onReturnJoinRoomData roomEntity = $roomEntity-fromNewIntent=$fromNewIntent")
                        if (!fromNewIntent) {
                            roomEntity.followRedPacketId = currentFollowRedPacketId
                            roomEntity.roomEnterSource = currentRoomEnterSource
                            roomEntity.historyMsgEntityRetArr = historyMsgRet
                            activity.joinRoomEntity = roomEntity
                            RoomBundle.getInstance().sendMessage(RoomEventConfig.roomInfoEntityEvent, roomEntity)
                            AppLogger.logInfo(tag, "sendSimpleMsg finish")
                            activity.initRoomWidget()
                            activity.holderView?.hide()
                            activity.mainDialog?.dismiss()
                        }
                    }

                    // onShowDialog and onConfirm form a pair. The first hides the switch loading
                    // dialog or the holder view; the second brings them back, with the holder
                    // shown through showLoading.
                    override fun onShowDialog() {
                        if (fromNewIntent) {
                            activity.mainDialog?.dismiss()
                        } else {
                            activity.holderView?.hide()
                        }
                    }

                    override fun onConfirm() {
                        if (fromNewIntent) {
                            activity.mainDialog?.show()
                        } else {
                            AppLogger.logInfo(tag, "非房間內切房，恢復HolderView")
                            activity.holderView?.showLoading()
                        }
                    }

                    // A cancelled switch keeps the current room and only drops the loading dialog.
                    // A cancelled first entry has no room to return to, so the activity closes.
                    override fun onCancel() {
                        AppLogger.logInfo(tag, "onGoRoomCancel2")
                        if (fromNewIntent) {
                            activity.mainDialog?.dismiss()
                        } else {
                            activity.closeRoom(true, true)
                        }
                    }

                    // onStart and onSuccess act only during a switch, hiding and then re-showing
                    // the loading dialog; a first entry ignores both.
                    override fun onStart() {
                        if (fromNewIntent) {
                            activity.mainDialog?.dismiss()
                        }
                    }

                    override fun onSuccess() {
                        if (fromNewIntent) {
                            activity.mainDialog?.show()
                        }
                    }
                }
            )
        }
    }

    /**
      * 送出房間歷史訊息事件。
      */
    fun sendRoomHistoryMsg() {
        AppLogger.logInfo(tag, "sendRoomHistoryMsg")
        // Posts roomHistoryMsgEvent with no payload; listeners must read history from the entity
        // set in handleJoinData.
        RoomBundle.getInstance().sendMessage(RoomEventConfig.roomHistoryMsgEvent, null)
    }

    /**
      * 釋放資源。
      */
    override fun destroy() {
        // Only the login listener is cleared by activity.hashCode(); the chat-room listener set in
        // loginAndJoinRoom is not cleared here.
        ZegoEngineManager.instance.clearLoginRoomListener(activity.hashCode())
        // RoomJoinAsyncProject.destroy() takes no key, unlike the listener clear above.
        RoomJoinAsyncProject.destroy()
    }
}
