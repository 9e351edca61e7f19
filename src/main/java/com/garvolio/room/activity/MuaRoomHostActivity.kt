/*
 * Runs the room screen reached through the router route declared below, with a join entity and a
 * source code injected from the intent. registerListeners records the signed-in uid as anchorId
 * and adds RoomBundle listeners that store room info, leave the room or minimize it. After the
 * components are built, initRoomWidgets binds the mike cache's stream callback, sends the join
 * entity as room info and, when fromSource is 1, sets the user's role. cleanRoom either resets
 * global room state or shows the small room dialog.
 */
package com.garvolio.room.activity

import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.ForegroundNotificationService
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.framework.utils.AppLogger
import com.garvolio.liveconf.protocol.ZegoEngineManager
import com.garvolio.useropera.model.MuaJoinRoomEntity
import com.garvolio.views.dialog.SmallVoiceLiveDialog
import com.garvolio.views.utils.RoomMikeCache
import kotlin.jvm.JvmField

/**
 * 语音直播间
 */

@Deprecated("Use RoomAudienceActivity instead")
@Route(path = "/MuaVoiceLive/RoomAnchorActivity")
class MuaRoomHostActivity(
) : MuaRoomBasisActivity(){
    private val hostLogTag="MuaRoomHostActivity"
    @JvmField
    @Autowired(name = "key_join_room")
    var joinRoomEntity: MuaJoinRoomEntity? = null

    @JvmField
    @Autowired(name = "key_fromSource")
    var fromSource = 0


    override fun prepare() {

    }

    /**
     * If the room is not minimized, global room state and the engine are reset. Otherwise the small
     * room dialog is shown. Listeners are always removed, and the activity finishes only when show
     * is true.
     */
    private fun cleanRoom(show:Boolean?){
        if(!RoomEventConfig.isRoomMinimized){
            // 重置全局状态和引擎
            RoomEventConfig.currentRoomId = 0L
            RoomEventConfig.anchorId = 0L
            RoomEventConfig.isRoomAudioMuted = false
            RoomEventConfig.isMicMuted = false
            ZegoEngineManager.instance.exitRoom(null, null)
            RoomMikeCache.reset()
            
        }else{
            joinRoomEntity?.let {
                SmallVoiceLiveDialog.getInstance().show(this@MuaRoomHostActivity, it)
            }

        }
        AppLogger.logInfo(hostLogTag,"clean")
        //移除所有监听
        RoomBundle.getInstance().removeAllListeners()
        // The base class sends true on back with no room, on kick-out and after a restore, so
        // those cases close the screen. A null or false value only cleans.
        if (show==true){
            finish()
        }
    }

    override fun registerListeners(){
        super.registerListeners()
        // cleanRoom sets anchorId back to 0 when the room is not minimized.
        RoomEventConfig.anchorId = MuaHttpClient.getUid()
        // 收到房间信息注册房间信息
        RoomBundle.getInstance().addListener(RoomEventConfig.roomInfoEntityEvent) { event: Any ->
            joinRoomEntity = event as MuaJoinRoomEntity
        }
        RoomBundle.getInstance().addListener(RoomEventConfig.leaveRoomEvent) { event ->
            cleanRoom(event as Boolean?)
            // Stops the notification service that the base onCreate started.
            val serviceIntent = Intent(this, ForegroundNotificationService::class.java)
            stopService(serviceIntent)
        }
        //大改中小转换
        RoomBundle.getInstance().addListener(RoomEventConfig.roomToSmallEvent) {
            // Setting the flag first sends cleanRoom down the dialog branch, so the engine and
            // room state stay alive.
            RoomEventConfig.isRoomMinimized = true
            cleanRoom(true)
        }

    }


    override fun initRoomWidgets() {
        super.initRoomWidgets()
        RoomMikeCache.bindStreamCallback()
        if (joinRoomEntity != null) {
            // Sent after super has built the components, so components already listening can
            // receive it. This listener class also stores the entity back into joinRoomEntity.
            RoomBundle.getInstance().sendMessage(RoomEventConfig.roomInfoEntityEvent, joinRoomEntity)
        }
        if (fromSource == 1) {
            // resolveRole reads joinRoomEntity with !!, so a fromSource of 1 needs an injected
            // entity.
            resolveRole()
        }
    }

    /**
     * 根据房主及主持信息确定当前用户在直播间中的角色与用户类型。
     *
     * 规则：
     * - 主持助手状态为1（主持中）且主持ID等于当前用户ID → 主播
     * - 否则 → 观众
     * - 房间所有者始终为 OWNER
     */
    private fun resolveRole() {
        RoomEventConfig.currentRole = RoomEventConfig.RoomRole.OWNER
        val info = joinRoomEntity!!
        val assistant = info.presenterAssistant
        // For example, status 1 with presenterUserId equal to the uid gives ANCHOR. Status 0, or
        // another presenter id, gives AUDIENCE.
        val isPresenting = assistant.status == 1 &&
            assistant.presenterUserId == MuaHttpClient.getUid()

        RoomEventConfig.currentUserType = if (isPresenting) {
            RoomEventConfig.UserType.ANCHOR
        } else {
            RoomEventConfig.UserType.AUDIENCE
        }
    }


}
