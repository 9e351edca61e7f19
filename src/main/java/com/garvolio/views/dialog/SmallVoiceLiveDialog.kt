/*
 * Shows a draggable floating avatar bubble in a system overlay window for a voice room, keeps that
 * room's mic, message and streaming state in step with IM commands, and lets the user rejoin the
 * room with a tap or tear it down. show() registers with EventBus, stores the room and fetches
 * show limits; on the first call after a close it also inflates the overlay, starts collecting
 * IMUtil.commandFlow and starts the avatar rotation. Each command is filtered through
 * RoomEntryManager and dispatched by type to handlers that write to RoomMikeCache, RoomMsgCache,
 * RoomEventConfig and ZegoEngineManager. A tap calls goBackRoom, whose join result either routes
 * into the room or closes it, while closeRoom records analytics, resets caches and the engine,
 * removes the overlay and sends the leave request. closeDialog clears the companion instance, so
 * the next getInstance() builds a fresh object.
 */
package com.garvolio.views.dialog

import android.Manifest
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import com.alibaba.fastjson.JSON
import com.makeramen.roundedimageview.RoundedImageView
import com.garvolio.ForegroundNotificationService
import com.garvolio.audioroomcontroller.model.MuaRoomMicPromptEntity
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.activty.MuaBaseApplication
import com.garvolio.basis.config.ModeFlags
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.http.HttpCanceler
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.socket.IMUtil
import com.garvolio.basis.utils.JsonListParser
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.basis.utils.ServiceStarter
import com.garvolio.basis.utils.SpUtils
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.crossroom.bean.MuaGetMyCrossRoomMicVo
import com.garvolio.embeddingpoints.util.ErrorCodes
import com.garvolio.embeddingpoints.util.getChannelType
import com.garvolio.embeddingpoints.util.roomLeave
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.framework.utils.PermissionUtil
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.StringUtils
import com.garvolio.functionAuth.entity.MuaShowLimitEntity
import com.garvolio.liveconf.protocol.ZegoEngineManager
import com.garvolio.muacommon.model.MuaOneRedPacketEntity
import com.garvolio.muacommon.modeldo.MuaExitRoomEntity
import com.garvolio.muacommon.modeldo.MuaRoomMsg
import com.garvolio.provider.router.VoiceLiveRouter
import com.garvolio.sharestate.voicelive.entity.MuaCompactPublicScreenEntity
import com.garvolio.useropera.model.MuaJoinRoomEntity
import com.garvolio.useropera.model.MuaKickOutEntity
import com.garvolio.useropera.model.MuaLeaveRoomEntity
import com.garvolio.useropera.model.MuaMicUsersEntity
import com.garvolio.views.utils.RoomEntryManager
import com.garvolio.views.utils.RoomMikeCache
import com.garvolio.views.utils.RoomMsgCache
import app.cylara.api.CylaRaApi
import ui.ShowLimitApi
import tracking.EmbeddingPageIds
import app.model2.KickOutEvent
import app.model2.LoginExpiredEvent
import app.model2.RoomCloseEvent
import event.RoomMoveEvent
import event.RoomTouchEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import com.garvolio.views.R
import com.garvolio.resource.R as ResR
import com.garvolio.framework.R as FrameworkR

// 懒汉式，线程安全
class SmallVoiceLiveDialog {
    private val tag = "MuaSmallVoiceLiveDialog"

    /**
     * moveX and moveY hold the latest raw pointer position during ACTION_MOVE, while downX and
     * downY hold the previous sample, so each move shifts the window only by the delta since the
     * last event.
     */
    private var moveY = 0
    private var moveX: Int = 0
    private var downY: Int = 0
    private var downX: Int = 0
    /**
     * Kept at the ACTION_DOWN position for the whole gesture and used as the origin of the 20 px
     * drag threshold, unlike downX/downY which advance with every move.
     */
    private var startX: Int = 0
    private var startY: Int = 0
    /**
     * Shown while goBackRoom waits for the join response and dismissed in onJoinRoomResult;
     * closeDialog only drops the reference.
     */
    private var loadingDialog: Dialog? = null
    /**
     * True from ACTION_DOWN until the pointer passes the drag threshold; at ACTION_UP it separates
     * a tap, which rejoins, from a drag, whose UP event is forwarded.
     */
    private var pressed = false
    /**
     * Set by show() and read for rejoining, leaving and analytics; updateRoomEntity patches it in
     * place, and closeDialog does not clear it.
     */
    private var roomEntity: MuaJoinRoomEntity? = null
    /**
     * Set from outside through setPublicScreenEntity; only its game-information mask flag is read,
     * to suppress roomPublicScreenMsg forwarding.
     */
    private var publicScreenEntity: MuaCompactPublicScreenEntity? = null
    /**
     * Set in show() from ApplicationUtil.getInstance() regardless of the context argument, and
     * used for the window service, inflation and starting the foreground service.
     */
    private var context: Context? = null
    /**
     * Added to the WindowManager in initViews and removed in closeDialog; showFloatView and
     * hideFloatView only toggle its visibility.
     */
    private var floatView: View? = null
    private var avatarView: RoundedImageView? = null
    /**
     * Drag handling edits x and y of this same object and reapplies it with updateViewLayout.
     */
    private var layoutParams: WindowManager.LayoutParams? = null
    private var rotateAnimator: ObjectAnimator? = null
    /**
     * Gates initViews so one overlay is added per show cycle; closeDialog sets it back to false.
     * It also backs isVisible and is required for show-limit retries.
     */
    private var isShowing = false
    /**
     * Blocks further taps from sending another join request until onJoinRoomResult clears it.
     */
    private var isGoingBackRoom = false
    /**
     * Handle to the IM collector; closeDialog cancels it.
     */
    private var coroutineJob: Job? = null

    /**
     * Lets RoomMoveEvent be posted at most once per gesture; ACTION_DOWN clears it.
     */
    private var reported = false

    /**
     * Created in initViews, or lazily in closeDialog when still null.
     */
    private var windowManager: WindowManager? = null

    /**
     * Collects IM commands on the main dispatcher until coroutineJob is cancelled. A message
     * without content is dropped, then the type string picks a handler. Most handlers wrap parsing
     * in try/catch, so a malformed payload skips only that message and the collector keeps
     * running.
     */
    private fun startCoroutineFetch() {
        coroutineJob = MainScope().launch {
            IMUtil.commandFlow.collect { msg ->
                val content = msg.content ?: return@collect

                // When a RoomEntryManager exists and rejects the message's targetId, the message
                // is logged and ignored; with no manager, every message passes through.
                RoomEntryManager.peekInstance()?.let {
                    if (!it.canEnter(msg.targetId)) {
                        AppLogger.logInfo(
                            tag,
                            "mRoomID=${RoomEventConfig.currentRoomId}  targetId=${msg.targetId} "
                        )
                        return@collect
                    }
                }

                // Types not listed here fall through with no effect.
                when (msg.type) {
                    "onSwitchRoomModeVo" -> {
                        try {
                            // The payload nests a SwitchRoomModeVo object; its two strings become
                            // the content and commonDesc of a synthetic room message with a fixed
                            // type code, which goes to history through forwardRoomMsg.
                            val json = content.getJSONObject("SwitchRoomModeVo")
                            val screenPushContent = json.getString("screenPushContent")
                            val roomModeContent = json.getString("roomModeContent")

                            val muaRoomMsg = MuaRoomMsg()
                            muaRoomMsg.type = 1002
                            muaRoomMsg.content = screenPushContent
                            muaRoomMsg.commonDesc = roomModeContent
                            forwardRoomMsg(muaRoomMsg)
                        } catch (e: Throwable) {
                            AppLogger.logInfo(tag, "switchRoomModes error=${e.message}")
                        }
                    }
                    "sendGift" -> {
                        // Only the list under hGetAssistanList is used, and it is handed to
                        // RoomMikeCache.setMikeUsers.
                        AppLogger.logInfo(tag, "sendGift" + " content:" + content)
                        try {
                            val micUserList = JsonListParser<MuaMicUsersEntity>().parseJsonList(content, "hGetAssistanList", MuaMicUsersEntity::class.java)
                            RoomMikeCache.setMikeUsers(micUserList)
                        }catch (e: Throwable){

                        }
                    }
                    "roomPublicScreenMsg" -> {
                        // Forwarding needs all three: the isOutReview flag set, showLimit either
                        // not loaded yet or allowing broadcast, and no game-information mask. A
                        // null showLimit counts as allowed, so messages pass before the limit
                        // fetch completes.
                        val isVersionOutReview = SpUtils.getInstance().isOutReview
                        val isShowRoomPublicScreenMsg = showLimit == null || showLimit?.showBroadcast == true
                        val isMaskPublicScreenMsg =
                            if (publicScreenEntity != null) publicScreenEntity!!.isGameInformationMaskTrue() else false
                        // Runs for every public-screen message, but a fetch only happens while
                        // showLimit is still null and retries remain.
                        retryShowLimitFetch()
                        AppLogger.logInfo(tag, "isVersionOutReview=$isVersionOutReview isShowRoomPublicScreenMsg=$isShowRoomPublicScreenMsg isMaskPublicScreenMsg=$isMaskPublicScreenMsg")
                        if (isVersionOutReview &&
                            isShowRoomPublicScreenMsg &&
                            !isMaskPublicScreenMsg
                        ) {
                            try {
                                val muaRoomMsg =
                                    content.getObject("apiSimpleMsgRoom", MuaRoomMsg::class.java)
                                forwardRoomMsg(muaRoomMsg)
                            } catch (e: Throwable) {
                            }
                        }

                    }
                    "hostOffVolumn" -> {
                        try {
                            // The raw onOffState integer goes straight to the cache's anchor mic
                            // state.
                            val onOffState = content.getInteger("onOffState")
                            RoomMikeCache.updateAnchorMicState(onOffState)
                        }catch (e:Throwable){

                        }
                    }
                    "onCloseLive" -> {
                        //  直播间被关闭
                        closeRoomFully()
                    }
                    "onCrossRoomMic" -> {
                        //跨房间上麦监听
                        try {
                            // 1. Debug 日志
                            AppLogger.logInfo(tag, "onCrossRoomMic content:$content")

                            // 2. 在 Flow 内部解析 JSON 对象
                            val crossRoomMicVo = content.getObject("crossRoomMicVo", MuaGetMyCrossRoomMicVo::class.java)

                            val crossList = crossRoomMicVo.crossMic
                            // Only the value 1 counts as on; any other value counts as off.
                            val isSwitchOn = crossRoomMicVo.crossRoomMicSwitch == 1

                            // 3. 逻辑处理
                            if (isSwitchOn || (crossList != null && crossList.isNotEmpty())) {
                                // 过滤掉当前房间，准备合流列表
                                val mixStreamList = crossList?.filter {
                                    // Streams from the current room are excluded. Example: with
                                    // current room 7 and entries for rooms 7 and 9, only room 9's
                                    // mixStreamId is passed on. If the switch is on and crossList
                                    // is null, an empty list is still sent to updateMixStreamList.
                                    it.roomId != RoomEventConfig.currentRoomId
                                } ?: emptyList()

                                // runCatching keeps an engine failure away from the outer catch,
                                // so it is logged as an error instead of being dropped silently.
                                runCatching {
                                    ZegoEngineManager.instance.updateMixStreamList(
                                        mixStreamList.map { it.mixStreamId ?: "" }
                                    )
                                }.onFailure { e ->
                                    AppLogger.logErrorTagged(tag, "Error updating cross room list: ${e.message}")
                                }

                            } else {
                                // 停用合流
                                ZegoEngineManager.instance.stopPlayAllAutoMix()
                            }

                        } catch (e: Throwable) {
                            // 捕获所有解析异常
                        }
                    }
                    "onMuaRedPacket" -> {
                        //Mua红包
                        try {
                            // Only packets whose useScene equals ModeFlags.modeTwo and whose
                            // roomId differs from the current room are forwarded, wrapped in a
                            // room message with a fixed type code.
                            val packet = content.getObject("MuaRedPacketList", MuaOneRedPacketEntity::class.java)
                            if (packet.useScene == ModeFlags.modeTwo) {
                                // 来自其他房间的红包才处理
                                if (packet.roomId != RoomEventConfig.currentRoomId) {
                                    MuaRoomMsg().apply {
                                        type = 1001
                                        redPacketEntity = packet
                                    }.also {
                                        forwardRoomMsg(it)
                                    }
                                }
                            }
                        }catch (e:Throwable){

                        }
                    }
                    "onUpVoiceAssistan" -> {
                        //  上麦
                        AppLogger.logInfo(tag, "onUpVoiceAssistan" + "  content:" + content)
                        try {
                            val micUserList: List<MuaMicUsersEntity> =
                                JsonListParser<MuaMicUsersEntity>().parseJsonList(
                                    content,
                                    "apiVoiceAssistanEntity",
                                    MuaMicUsersEntity::class.java
                                )
                            val upUid = content.getLong("upUid")
                            // The mic cache is updated for any uid; publishing changes only when
                            // upUid is the local user.
                            onUpToRoomMicPosition(micUserList, upUid)
                        }catch (e:Throwable){

                        }
                    }
                    "downVoiceAssistan" -> {
                        //  下麦
                        AppLogger.logInfo(tag, "downVoiceAssistan" + " content:" + content)
                        try {
                            // The kick check runs before the list is parsed, so the local user
                            // stops publishing even if the list part of the payload is malformed.
                            val downUid = content.getLong("downUid")
                            onStageKickOut(downUid)
                            RoomMikeCache.setMikeUsers(JsonListParser<MuaMicUsersEntity>().parseJsonList(
                                content,
                                "apiVoiceAssistanEntity",
                                MuaMicUsersEntity::class.java
                            ))
                        }catch (e:Throwable){

                        }
                    }
                    "offVolumn" -> {
                        try {
                            val micUserList: List<MuaMicUsersEntity> =
                                JsonListParser<MuaMicUsersEntity>().parseJsonList(
                                    content,
                                    "apiVoiceAssistanEntity",
                                    MuaMicUsersEntity::class.java
                                )
                            val setUid = content.getLong("setUid")
                            onUserMicClosed(micUserList, setUid)
                        }catch (e:Throwable){

                        }
                    }
                    "LockThisAssistan" -> {
                        //  锁定麦
                        AppLogger.logInfo(tag, "LockThisAssistan" + "  content:" + content)
                        // Lock and kick payloads carry the mic list under assitan rather than
                        // apiVoiceAssistanEntity.
                        try {
                            val micUserList: List<MuaMicUsersEntity> =
                                JsonListParser<MuaMicUsersEntity>().parseJsonList(
                                    content,
                                    "assitan",
                                    MuaMicUsersEntity::class.java
                                )
                            RoomMikeCache.setMikeUsers(micUserList)
                        }catch (e:Throwable){

                        }
                    }
                    "kickOutAssistan" -> {
                        //  踢下麦
                        try {
                            // As with downVoiceAssistan, the local kick is applied before the list
                            // is parsed and logged.
                            val assisId = content.getLong("assisId")
                            onStageKickOut(assisId)
                            AppLogger.logInfo(tag, "kickOutAssistan" + "  content:" + content)
                            val micUserList: List<MuaMicUsersEntity> =
                                JsonListParser<MuaMicUsersEntity>().parseJsonList(
                                    content,
                                    "assitan",
                                    MuaMicUsersEntity::class.java
                                )
                            RoomMikeCache.setMikeUsers(micUserList)
                        }catch (e:Throwable){

                        }
                    }
                    "presenterChange" -> {
                        //  主播麦位替换
                        AppLogger.logInfo(tag, "presenterChange" + "  content:" + content)
                        try {
                            // Both ids and the new anchor entity must parse before onAnchorChange
                            // runs; any failure skips the whole change.
                            val upUserId = content.getLong("upUserId")
                            val downUserId = content.getLong("downUserId")
                            val anchorUserEntity = content.getObject(
                                "assistantPresenter",
                                MuaMicUsersEntity::class.java
                            )
                            onAnchorChange(upUserId, downUserId, anchorUserEntity)
                        }catch (e:Throwable){

                        }
                    }
                    "refreshPresenterAssistant" -> {
                        //  刷新主播麦位信息
                        try {
                            val muaMicUsersEntity = content.getObject(
                                "assistantPresenter",
                                MuaMicUsersEntity::class.java
                            )
                            updateAnchorStageUser(muaMicUsersEntity)
                        }catch (e:Throwable){

                        }
                    }
                    "onSimpleMsgRoom" -> {
                        try {
                            val muaRoomMsg = content.getObject(
                                "apiSimpleMsgRoom",
                                MuaRoomMsg::class.java
                            )
                            forwardRoomMsg(muaRoomMsg)
                        }catch (e:Throwable){

                        }
                    }
                    "onSimpleGiftMsgRoom" -> {
                        // Uses the same payload key as onSimpleMsgRoom, but the message goes to
                        // RoomMikeCache.roomMsgs with a receive timestamp instead of RoomMsgCache
                        // history.
                        try {
                            val muaRoomMsg: MuaRoomMsg = content.getObject(
                                "apiSimpleMsgRoom",
                                MuaRoomMsg::class.java
                            )
                            onRoomMsgCache(muaRoomMsg)
                        }catch (e:Throwable){

                        }
                    }
                    "roomRichTextMsg" -> {
                        //富文本消息
                        try {
                            // Here the whole content object is the message rather than a nested
                            // field; failures are logged under a separate tag.
                            val muaRoomMsg = content.toJavaObject(MuaRoomMsg::class.java)
                            forwardRoomMsg(muaRoomMsg)
                        } catch (e: Exception) {
                            AppLogger.logInfo("RoomPublicMsg", e.message)
                        }
                    }
                    "onManageKickRoom" -> {
                        //  踢出直播间
                        try {
                            // onKickOut closes the room only when touid is the local user.
                            val kickOutEntity = content.getObject(
                                "apiKickLive",
                                MuaKickOutEntity::class.java
                            )
                            onKickOut(kickOutEntity)
                        }catch (e:Throwable){

                        }
                    }
                    "onVoiceAssistantPrompt" -> {
                        // 语音助手邀请
                        try {
                            // onInviteToMicResponse ignores the invite, with no reply, unless
                            // roomId matches the current room.
                            val roomId = content.getLong("roomId")
                            val entity = content.getObject(
                                "roomAssistantPromptVO",
                                MuaRoomMicPromptEntity::class.java
                            )
                            onInviteToMicResponse(roomId, entity)
                        }catch (e:Throwable){

                        }
                    }
                    "onUserUpLiveTypeExitRoom" -> {
                        try {
                            // Only the id and type fields of roomEntity are overwritten from this
                            // payload.
                            val exitRoomEntity = content.getObject(
                                "apiExitRoom",
                                MuaExitRoomEntity::class.java
                            )
                            updateRoomEntity(exitRoomEntity)
                        }catch (e:Throwable){

                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the leave request only when the local user is not the room's anchor; with roomEntity
     * null, nothing is sent. RoomCloseEvent is posted only from the success callback.
     */
    private fun requestLeaveRoom() {
        roomEntity?.also {
            if (it.anchorId != HttpClient.getUid()) {
                CylaRaApi.instance.leaveVoiceRoom(it.roomId){ code, msg, leaveEntity ->
                    onLeaveRoomResult(code, msg, leaveEntity)
                }
            }
        }
    }

    private fun onRoomMsgCache(roomMsg: MuaRoomMsg) {
        addRoomMsgToCache(roomMsg)
    }

    /**
     * Display limits from ShowLimitApi; null until a fetch succeeds, and a failed fetch leaves the
     * previous value in place.
     */
    private var showLimit: MuaShowLimitEntity? = null
    /**
     * Extra fetches allowed through retryShowLimitFetch. Nothing here resets it, so this object
     * makes at most one retry beyond the fetches that show() makes.
     */
    private var showLimitRetries = 1

    /**
     * Uses the default notifyService = true, so listeners and the foreground service are also
     * stopped.
     */
    private fun closeRoomFully() {
        closeRoom()
    }

    /**
     * One full turn every 4000 ms at constant speed, repeating until closeDialog cancels it.
     */
    private fun startRotateAnimation() {
        rotateAnimator = ObjectAnimator.ofFloat(avatarView, "rotation", 0f, 360f).apply {
            duration = 4000
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
            start()
        }
    }

    /**
     * accept is 1 to accept and 0 to decline, as onInviteToMicResponse passes it, and the current
     * room id is sent along.
     */
    private fun sendPromptResponse(accept: Int, userId: Long) {
        CylaRaApi.instance.replyAuthorInvite(userId, accept, RoomEventConfig.currentRoomId){ code, msg, entity ->
            onPromptResponse(code, msg, entity)
        }
    }

    private fun onPromptResponse(code: Int, msg: String?, entity: MuaHttpNone?) {
    }

    /**
     * Builds the overlay parameters, picking TYPE_APPLICATION_OVERLAY from API 26 and
     * TYPE_SYSTEM_ALERT below. NOT_FOCUSABLE with NOT_TOUCH_MODAL keeps focus away from the bubble
     * and lets touches outside it reach the windows beneath. It stores the result in the field as
     * well as returning it. Example start: x 300 px; on a 2400 px screen where 200 dp is 600 px, y
     * is 1800.
     */
    private fun createLayoutParams(): WindowManager.LayoutParams? {
        layoutParams = WindowManager.LayoutParams().apply {
            // 根据Android版本设置窗口类型
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            }
            format = PixelFormat.RGBA_8888
            flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.TOP
            x = 300 // 初始X位置
            y = ScreenUtils.getScreenHeightPixels() - ScreenUtils.dpToPx(200) // 距离底部 ScreenUtils.dpToPx(200) 的距离
        }
        return layoutParams
    }

    /**
     * Clears the in-flight flag and the loading dialog first, so any result re-enables taps. Code
     * 1 stores the returned entity, removes the overlay and routes into the room; code 2 shows the
     * message and closes the room fully; any other code only shows the message and leaves the
     * bubble up for another tap.
     */
    private fun onJoinRoomResult(code: Int, msg: String?, entity: MuaJoinRoomEntity?) {
        isGoingBackRoom = false
        loadingDialog?.dismiss()
        AppLogger.logInfo(tag, "getApiJoinRoom-code=$code")
        when (code) {
            1 -> {
                roomEntity = entity
                closeDialog()
                VoiceLiveRouter.INSTANCE.enterRoomWithEntity(ApplicationUtil.getInstance(), entity, ErrorCodes.ErrorType.INSTANCE.defaultError, 0L, false, true, false, 0L)
            }
            2 -> {
                ToastUtils.showToast(msg)
                closeRoom()
            }
            else -> {
                ToastUtils.showToast(msg)
            }
        }
    }

    /**
     * Always updates the mic cache. Publishing starts only when upUid is positive, equals the
     * local uid and appears in the list. Example: the local entry with onOffState 0 sets
     * isMicMuted to true and user type to BROADCAST, then startPublishingStream runs.
     */
    private fun onUpToRoomMicPosition(micUserList: List<MuaMicUsersEntity>, upUid: Long) {
        AppLogger.logInfo(tag, "onUpToRoomMicPistion micUserList:$micUserList, upUid:$upUid")
        RoomMikeCache.setMikeUsers(micUserList)

        //上麦用户是自己
        if (upUid > 0 && upUid == HttpClient.getUid()) {
            val userEntity = micUserList.firstOrNull { it.uid == upUid}
            userEntity?.also {
                // isMicMuted holds true when the user's mic is off (state 0) and false when it is on
                // (state 1).
                val isRoomMute = it.onOffState == 0   //0关麦 1开麦
                RoomEventConfig.isMicMuted = isRoomMute
                AppLogger.logInfo(tag, "onUpToRoomMicPistion muteMike:$isRoomMute")
                //启用推流
                RoomEventConfig.currentUserType = RoomEventConfig.UserType.BROADCAST
                ZegoEngineManager.instance.startPublishingStream()
            }
        }
    }

    /**
     * The result arrives in onShowLimitResult, which keeps it only on code 1.
     */
    private fun fetchShowLimit() {
        //getShowLimit
        ShowLimitApi.requestShowLimit(this){ code, msg, entity ->
            onShowLimitResult(code, msg, entity)
        }
    }

    /**
     * Needs showLimit still null, retries left and the bubble showing, and each fetch spends one
     * retry. Starting from 1, the first public-screen message after a failed fetch triggers one
     * refetch and later messages trigger none.
     */
    private fun retryShowLimitFetch() {
        if (showLimit == null && showLimitRetries > 0 && isShowing) {
            showLimitRetries--
            fetchShowLimit()
        }
    }

    /**
     * Only the local user is affected: it becomes AUDIENCE and stops publishing, passing the
     * current mute flag to the engine.
     */
    private fun onStageKickOut(uid: Long) {
        if(uid == HttpClient.getUid()){
            AppLogger.logInfo(tag, "kickOutStage uid:$uid")
            // 变成观众，停止推流
            RoomEventConfig.currentUserType = RoomEventConfig.UserType.AUDIENCE
            ZegoEngineManager.instance.stopPublishingStream(RoomEventConfig.isMicMuted)
        }
    }

    /**
     * Only code 1 replaces showLimit; on failure the previous value stays and only the message is
     * logged.
     */
    private fun onShowLimitResult(code: Int, msg: String?, showLimitEntity: MuaShowLimitEntity?) {
        val isSuccess = code == 1
        if (isSuccess) {
            AppLogger.logInfo(tag, "getShowLimit SUCCESS")
            showLimit = showLimitEntity
        } else {
            AppLogger.logInfo(tag, "getShowLimit error:$msg")
        }
    }

    private fun updateAnchorStageUser(anchorUserEntity: MuaMicUsersEntity) {
        AppLogger.logInfo(tag, "updateAnchorStageUser anchorUserEntity:$anchorUserEntity")
        RoomMikeCache.publishAnchorStream(anchorUserEntity)
    }

    /**
     * Checks every entry whose uid is the local uid from HttpClient. onOffState 1 unmutes
     * published audio, and any other value sets isMicMuted and mutes it. Example: an entry with
     * state 0 sets isMicMuted to true and calls mutePublishStreamAudio(true). The cache update
     * runs even for a null or empty list.
     */
    private fun onUserMicClosed(micUserList: List<MuaMicUsersEntity>?, setUid: Long) {
        micUserList?.also {
            if(it.isNotEmpty()) {
                val size = it.size
                for (i in 0 until size) {
                    if(HttpClient.getUid() == it[i].uid){
                        val isRoomMute = it[i].onOffState == 0
                        RoomEventConfig.isMicMuted = isRoomMute
                        AppLogger.logInfo(tag, "closeUserMic i:$i , onOffState:${it[i].onOffState}, sRoomMuteMike:${RoomEventConfig.isMicMuted}")
                        if (it[i].onOffState == 1) {
                            ZegoEngineManager.instance.mutePublishStreamAudio(false)
                        } else {
                            ZegoEngineManager.instance.mutePublishStreamAudio(true)
                        }
                    }

                }
            }
        }
        AppLogger.logInfo(tag, "closeUserMic entity:$micUserList")
        RoomMikeCache.setMikeUsers(micUserList)
    }

    /**
     * Patches the current entity in place so a later rejoin or leave targets the new room;
     * roomEntity must already be set.
     */
    private fun updateRoomEntity(exitRoomEntity: MuaExitRoomEntity) {
        roomEntity!!.roomId = exitRoomEntity.roomId
        roomEntity!!.roomType = exitRoomEntity.roomType
        roomEntity!!.roomTypeVal = exitRoomEntity.roomTypeVal
    }

    /**
     * When the local user goes up, it becomes ANCHOR, starts publishing and takes its mute flag
     * from the anchor entity. When it goes down, it becomes AUDIENCE and stops publishing. If both
     * ids equal the local uid, the upUserId branch wins. The anchor entity is published to the
     * cache in every case.
     */
    private fun onAnchorChange(upUserId: Long, downUserId: Long, anchorUserEntity: MuaMicUsersEntity) {
        AppLogger.logInfo(tag, "onAnchorChange upUserId:$upUserId,downUserId$downUserId, muteMike:${RoomEventConfig.isMicMuted}, assistantPresenter:$anchorUserEntity")
        if (upUserId == HttpClient.getUid()){
            //我是主播
            //启用推流
            RoomEventConfig.currentUserType = RoomEventConfig.UserType.ANCHOR
            ZegoEngineManager.instance.startPublishingStream()
            val isRoomMute = anchorUserEntity.onOffState == 0   //0关麦 1开麦
            RoomEventConfig.isMicMuted = isRoomMute
        }else if(downUserId == HttpClient.getUid()){
            RoomEventConfig.currentUserType = RoomEventConfig.UserType.AUDIENCE
            ZegoEngineManager.instance.stopPublishingStream(RoomEventConfig.isMicMuted)
        }
        RoomMikeCache.publishAnchorStream(anchorUserEntity)
    }

    /**
     * Analytics run first because stay duration, gift sends, message sends and follows are read from
     * RoomEventConfig, which resetState() clears on the next step. Listeners and the foreground
     * service are left alone when notifyService is false. The leave request runs after
     * closeDialog() because closeDialog() does not clear roomEntity, which the request still
     * needs.
     */
    fun closeRoom(notifyService:Boolean = true) {
        // 埋点
        roomEntity?.also {
            // Duration is wall-clock milliseconds since roomJoinTime; for example, a join at 1000
            // and a close at 61000 report 60000.
            EmbeddingPageIds.roomLeave(
                roomId = it.roomId,
                roomType = EmbeddingPageIds.getChannelType(it),
                roomEnterSource = it.roomEnterSource,
                duration = System.currentTimeMillis() - RoomEventConfig.roomJoinTime,
                giftSendCnt = RoomEventConfig.giftSendCount,
            	speakSendCnt = RoomEventConfig.speakSendCount,
            	followCnt = RoomEventConfig.followCount,
            )

        }
        RoomEventConfig.resetState()
        if(notifyService){
            RoomBundle.getInstance().removeAllListeners()
        }
        // Message history, the engine's room session and the mic cache are cleared whatever
        // notifyService is.
        RoomMsgCache.getInstance().reset()
        ZegoEngineManager.instance.exitRoom(null,null)
        RoomMikeCache.reset()
        closeDialog()
        requestLeaveRoom()
        AppLogger.logInfo(tag, "closeRoom")
        if(notifyService){
            // 通知 Service 停止
            MuaBaseApplication.getLastActivity()?.stopService(Intent(MuaBaseApplication.getLastActivity(), ForegroundNotificationService::class.java))
        }
        // Cancels requests registered with HttpCanceler under this object.
        HttpCanceler.cancel(this)
    }

    /**
     * Success posts RoomCloseEvent; any other code has no effect.
     */
    private fun onLeaveRoomResult(code: Int, msg: String?, leaveEntity: MuaLeaveRoomEntity?) {
        if (code == 1) {
            EventBus.getDefault().post(RoomCloseEvent())
        }
    }

    /**
     * Message types 3 and 13 are dropped; every other type is serialized to JSON with fastjson and
     * appended to RoomMsgCache history.
     */
    private fun forwardRoomMsg(msg: MuaRoomMsg) {
        when (msg.type) {
            3,
            13,
            -> {
                return
            }
            else -> {
                RoomMsgCache.getInstance().addHistory(JSON.toJSONString(msg))
            }
        }
    }

    /**
     * Stamps the receive time on the message object itself, then appends it to the shared list.
     */
    private fun addRoomMsgToCache(roomMsg: MuaRoomMsg) {
        val roomMsgList = RoomMikeCache.roomMsgs
        roomMsg.receiveTime = System.currentTimeMillis()
        roomMsgList.add(roomMsg)
    }

    private fun onKickOut(kickOutEntity: MuaKickOutEntity) {
        if (kickOutEntity.touid == HttpClient.getUid()) {
            closeRoom()
        }
    }

    // 语音房邀请上麦
    private fun onInviteToMicResponse(roomId: Long, muaRoomMicPromptEntity: MuaRoomMicPromptEntity) {
        // With no live activity, or without RECORD_AUDIO (plus FOREGROUND_SERVICE_MICROPHONE from
        // API 34), the invite is declined with 0. Otherwise it is accepted with 1, and below API
        // 34 the foreground service starts first.
        AppLogger.logInfo(tag, "onInviteToMicResponseInvork roomId:$roomId, muaRoomMicPromptEntity:$muaRoomMicPromptEntity")
        if (roomId == RoomEventConfig.currentRoomId) {
            val activity = MuaBaseApplication.getLastActivity()
            if (activity != null && !activity.isFinishing) {
                val perms = mutableListOf(Manifest.permission.RECORD_AUDIO)
                // The permission is added by its string name, so the check works without a
                // constant for it.
                if (Build.VERSION.SDK_INT >= 34) {
                    perms.add("android.permission.FOREGROUND_SERVICE_MICROPHONE")
                }
                val isGrant = PermissionUtil.checkPermissions(activity, perms.toTypedArray())
                AppLogger.logInfo(tag, "onInviteToMicResponseInvork isGrant:$isGrant, version:${Build.VERSION.SDK_INT}" )
                if (!isGrant) {
                    sendPromptResponse(0, muaRoomMicPromptEntity.userId)
                    return
                }
                // Android 14 以下直接启动前台服务
                if (Build.VERSION.SDK_INT < 34) {
                    ServiceStarter.safeStartService(context, Intent(context, ForegroundNotificationService::class.java))
                }
                sendPromptResponse(1, muaRoomMicPromptEntity.userId)
            } else {
                sendPromptResponse(0, muaRoomMicPromptEntity.userId)
            }
        }
    }

    /**
     * Registered in show() and unregistered in closeDialog(), so these events arrive only between
     * those calls. The room is closed before the network-error toast appears.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKickOutRoomEvent(event: KickOutEvent?) {
        closeRoom()
        ToastUtils.showResId(ResR.string.net_error_to_quit)
    }

    /**
     * An expired login closes the room with no message shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTokenInvalidEvent(event: LoginExpiredEvent?) {
        closeRoom()
    }

    /**
     * 显示悬浮球
     */
    fun showFloatView() {
        // Only changes visibility; the view stays attached to the window.
        floatView?.visibility = View.VISIBLE
    }

    /**
     * Reflects isShowing, which is true between show() and closeDialog() even while the view is
     * hidden.
     */
    val isVisible: Boolean
        get() = isShowing

    /**
     * Does nothing without a room or while a join is in flight. A loading dialog is built only
     * when the last activity is alive; otherwise any old dialog is dismissed and none is shown.
     * The join uses the room's liveType and roomId.
     */
    fun goBackRoom() {
        AppLogger.logInfo(tag, "roomEntity=" + roomEntity + "-isGoingBackRoom=" + isGoingBackRoom)
        if (roomEntity == null || isGoingBackRoom) {
            return
        }
        val activity = MuaBaseApplication.getLastActivity()
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            loadingDialog?.dismiss()
            loadingDialog = LoadingDialogFactory.createMessageDialog(activity, StringUtils.getStringRes(ResR.string.go_back_room_loading))
        }else{
            loadingDialog?.dismiss()
            loadingDialog = null
        }

        isGoingBackRoom = true
        loadingDialog?.show()
        CylaRaApi.instance.getApiJoinRoom(roomEntity!!.liveType, roomEntity!!.roomId){ code, msg, entity ->
            onJoinRoomResult(code, msg, entity)
        }
    }

    /**
     * Forwards the raw MotionEvent, tagged with the room id, to EventBus subscribers; the id is
     * null when no room is set.
     */
    fun postTouchEvent(event: MotionEvent) {
        val roomTouchEvent = RoomTouchEvent().apply {
            roomId = roomEntity?.roomId
            motionEvent = event
        }
        EventBus.getDefault().post(roomTouchEvent)
    }

    /**
     * Can be called repeatedly: each call registers with EventBus if needed, replaces roomEntity
     * and refetches show limits. The first call after closeDialog builds the overlay, the
     * collector and the animation. Later calls only reload the avatar when liveThumb changed, or
     * reset it to the launcher icon when roomEntity is null. The context argument is only logged.
     */
    fun show(context: Context?, roomEntity: MuaJoinRoomEntity?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        AppLogger.logInfo(tag, "show context:$context,roomEntity:$roomEntity, isShow:$isShowing")
        this.context = ApplicationUtil.getInstance()
        // Compared before roomEntity is replaced; a null old entity or thumb counts as different,
        // so the image reloads.
        val isSameAvatar = this.roomEntity?.liveThumb?.equals(roomEntity?.liveThumb) ?: false
        this.roomEntity = roomEntity
        fetchShowLimit()
        if (!isShowing){
            AppLogger.logInfo(tag, "initViews")
            isShowing = true
            initViews()
            startCoroutineFetch()
            startRotateAnimation()
        }else if (roomEntity != null) {
            AppLogger.logInfo(tag, "isSameAvatar=$isSameAvatar")
            AppLogger.logInfo(tag, "roomEntity.liveThumb=${roomEntity.liveThumb}")
            if (!isSameAvatar) {
                GlideImageLoader.displayUrlWithOptions(null, roomEntity.liveThumb,avatarView, FrameworkR.mipmap.ic_launcher, FrameworkR.mipmap.ic_launcher)
            }
        }else {
            AppLogger.logInfo(tag, "(roomEntity == null)")
            avatarView?.setImageResource(FrameworkR.mipmap.ic_launcher)
        }
    }

    /**
     * Needs context already set by show(). It inflates the layout without a parent, loads the
     * avatar with the launcher icon as placeholder and error image, attaches DragTouchListener and
     * adds the view to the overlay window.
     */
    private fun initViews() {
        windowManager = context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // 创建布局参数
        layoutParams = createLayoutParams()
        // 创建悬浮球视图
        val inflater = LayoutInflater.from(context)
        floatView =  inflater.inflate(R.layout.mua_dialog_small_voice_live, null)
        avatarView = floatView?.findViewById(R.id.ivAvatar)
        if (roomEntity != null) {
            AppLogger.logInfo(tag, "roomEntity.liveThumb=${roomEntity!!.liveThumb}")
            GlideImageLoader.displayUrlWithOptions(null, roomEntity!!.liveThumb,avatarView, FrameworkR.mipmap.ic_launcher, FrameworkR.mipmap.ic_launcher)
        }else {
            AppLogger.logInfo(tag, "(roomEntity == null)")
            avatarView?.setImageResource(FrameworkR.mipmap.ic_launcher)
        }
        // 设置触摸监听
        floatView?.setOnTouchListener(DragTouchListener())
        // 添加到窗口
        windowManager!!.addView(floatView, layoutParams)
    }

    /**
     * Only changes visibility; closeDialog calls it before removing the view.
     */
    fun hideFloatView() {
        floatView?.visibility = View.GONE
    }

    /**
     * The posted event carries the room id, which is null when no room is set.
     */
    fun postMoveEvent() {
        if (reported) {
            return
        }
        reported = true
        val roomEvent = RoomMoveEvent().apply {
            roomId = roomEntity?.roomId
        }
        EventBus.getDefault().post(roomEvent)
    }

    /**
     * 设置公屏消息
     */
    fun setPublicScreenEntity(entity: MuaCompactPublicScreenEntity?) {
        publicScreenEntity = entity
    }

    // 检查是否同一房间
    fun isSameRoom(roomId: Long): Boolean {
        // A non-positive id or a missing room always gives false; for example, isSameRoom(0) is
        // false even if the room's id is 0.
        return roomId > 0 && roomEntity != null && roomId == roomEntity?.roomId
    }

    // 拖动监听器
    private inner class DragTouchListener : View.OnTouchListener {
        /**
         * Returns true for every event, so the bubble consumes the whole gesture.
         */
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX.toInt()
                    downY = event.rawY.toInt()
                    startX = downX
                    startY = downY
                    pressed = true
                    reported = false
                }
                MotionEvent.ACTION_MOVE -> {
                    moveX = event.rawX.toInt()
                    moveY = event.rawY.toInt()
                    // Adds the delta since the previous sample; for example, a previous rawX of
                    // 500 and a current one of 512 move the window 12 px right.
                    layoutParams!!.x += moveX - downX
                    layoutParams!!.y += moveY - downY
                    try {
                        windowManager!!.updateViewLayout(floatView, layoutParams)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The 20 px threshold is measured from where the gesture went down. Going
                    // past it turns the gesture into a drag.
                    if (Math.abs(startX - moveX) > 20 || Math.abs(startY - moveY) > 20) {
                        pressed = false
                        postMoveEvent()
                    }
                    // The next delta is measured from this sample.
                    downX = moveX
                    downY = moveY
                }
                MotionEvent.ACTION_CANCEL -> {
                    // A cancelled gesture is forwarded and never triggers a rejoin.
                    postTouchEvent(event)
                }
                MotionEvent.ACTION_UP -> {
                    // A drag ends by forwarding the UP event; a tap, with pressed still true,
                    // clears the flag and rejoins the room.
                    if (!pressed) {
                        postTouchEvent(event)
                    } else {
                        pressed = false
                        goBackRoom()
                    }
                }
            }
            return true
        }
    }

    /**
     * 移除悬浮球
     */
    private fun closeDialog() {
        // Clears showing state, hides and then removes the overlay, resets the companion instance,
        // stops the animation, cancels the IM collector and unregisters from EventBus. Window
        // removal and the instance reset run only while instance is non-null. If windowManager and
        // context are both null, the early return skips every later step.
        loadingDialog = null
        isShowing = false
        AppLogger.logInfo(tag, "closeDialog smallLiveRoom:$instance,layoutSmallVoice:$floatView,mWindowManager:$windowManager")
        hideFloatView()
        if (instance != null) {
            if (windowManager == null) {
                val ctx = context ?: return
                windowManager = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            }
            try {
                if (floatView != null) {
                    windowManager!!.removeView(floatView)
                }
            } catch (e: Exception) {
                // A removeView failure is logged and swallowed, so the rest of the cleanup still
                // runs.
                AppLogger.logInfo(tag, "closeDialog e:$e")
                e.printStackTrace()
            }
            // From here on, getInstance() creates a new object instead of returning this one.
            instance = null
        }
        rotateAnimator?.also {
            it.cancel()
            rotateAnimator = null
        }
        // Stops command handling; later IM messages reach no handler of this object.
        coroutineJob?.cancel()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    companion object {
        // 双重校验锁
        @Volatile
        private var instance: SmallVoiceLiveDialog? = null

        @JvmStatic
        fun getInstance(): SmallVoiceLiveDialog {
            if (instance == null) {
                synchronized(SmallVoiceLiveDialog::class.java) {
                    if (instance  == null) {
                        instance  = SmallVoiceLiveDialog()
                    }
                }
            }
            return instance!!
        }

        @JvmStatic
        fun release() {
        }
    }
}
