/*
 * Holds a voice room's mic-seat state for the UI. The stage user list and the anchor entity live
 * in replay-1 shared flows. The focused mic user, voice volume, selected user id, live type and
 * join-room message live in LiveData. Stage and anchor updates are also pushed into RoomMikeCache.
 * The publishUserById methods read the flows' replay caches, so they find a user only after
 * updateStageUsers or updateAnchorStageMike has emitted. reloadApiJoinRoom calls the join-room
 * API, sends a template-change event when the server template differs from the local one, and
 * retries on failure.
 */
package com.garvolio.room.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.cylara.api.CylaRaApi
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.framework.utils.AppLogger
import com.garvolio.roomboard.modelvo.MuaSwitchRoomModeVo
import com.garvolio.useropera.model.MuaMicUsersEntity
import com.garvolio.views.entity.MuaVoiceVolumeEntity
import com.garvolio.views.utils.RoomMikeCache
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * 房间麦位相关ViewModel。
 * 负责麦位用户、麦位音量及麦位用户加入房间的相关状态管理。
 * 支持响应式SharedFlow供UI实时收集。
 */
class MuaRoomMicViewModel(application: Application) : AndroidViewModel(application) {
    private val TAG = "MuaRoomMicViewModel"
    /**
     * 麦克音量对象
     */
    val voiceVolumeLiveData = MutableLiveData<MuaVoiceVolumeEntity?>()

    /**
     * 当前麦位用户对象
     */
    val micUserLiveData = MutableLiveData<MuaMicUsersEntity?>()
    /**
     *  直播类型
     */
    private val liveType = MutableLiveData<Int?>()
    /**
     * 当用用户进房间的消息发送
     */
    private val joinRoomMessage = MutableLiveData<String?>()
    val selectedUserLiveData = MutableLiveData<String?>()

    /**
     * replay = 1 keeps the last list, so late collectors get it at once and publishUserById can
     * read it from replayCache; lazy creates the flow on first access.
     */
    private val stageUsersFlow by lazy { MutableSharedFlow<List<MuaMicUsersEntity>>(replay = 1) }
    /**
     * 麦序信息
     */
    val stageUsers: Flow<List<MuaMicUsersEntity>> get() = stageUsersFlow

    /**
     * Replay of one holds the latest anchor, which publishUserById reads back through replayCache
     * before searching stage users.
     */
    private val anchorUserFlow by lazy { MutableSharedFlow<MuaMicUsersEntity>(replay = 1) }
    /**
     * 房主信息
     */
    val anchorUserFlowPublic: Flow<MuaMicUsersEntity> get() = anchorUserFlow

    /**
     * Returns the same private MutableLiveData objects, so callers can write through these getters
     * as well as observe them.
     */
    val liveTypeLiveData: MutableLiveData<Int?> get() = liveType
    val joinRoomMessageLiveData: MutableLiveData<String?> get() = joinRoomMessage
    fun setSelectedUserId(selectedUserId: String?) {
        // A null id becomes an empty string, so observers never receive null from this setter.
        selectedUserLiveData.value = selectedUserId ?: ""
    }

    fun updateStageUsers(mikeUserList: List<MuaMicUsersEntity>?) {
        // A null or empty list is ignored, so the previous list stays in both the replay cache and
        // RoomMikeCache; emit is suspending, hence the launched coroutine.
        if (!mikeUserList.isNullOrEmpty()) {
            viewModelScope.launch { stageUsersFlow.emit(mikeUserList) }
            RoomMikeCache.setMikeUsers(mikeUserList)
            AppLogger.logInfo(TAG, "updateStageUsers "+mikeUserList)
        }
    }

    fun updateAnchorStageMike(anchorEntity: MuaMicUsersEntity?) {
        // A null anchor is dropped, leaving the cached anchor and RoomMikeCache unchanged.
        if(anchorEntity==null){
            return
        }
        viewModelScope.launch { anchorUserFlow.emit(anchorEntity) }

        RoomMikeCache.publishAnchorStream(anchorEntity)
        AppLogger.logInfo(TAG, "updateAnchorStageMike mMicUsersEntity"+anchorEntity)
    }

    /**
     * 通过房主id，麦次id 来发布在麦用户对象
     *
     * @param userId 麦用户ID
     */
    fun publishUserById(userId: String?) {
        if (userId==null) return
        // The anchor is checked first by comparing uid's string form with userId; e.g. userId
        // "1001" and anchor uid 1001 re-emit a copy of the anchor and stop there. Otherwise the
        // first stage user with a matching uid is copied into micUserLiveData, and no match does
        // nothing.
        viewModelScope.launch {
            val anchor = anchorUserFlow.replayCache.firstOrNull()
            if (anchor != null && anchor.uid.toString() == userId) {
                anchorUserFlow.emit(anchor.copy())
                return@launch
            }

            val stageUsers = stageUsersFlow.replayCache.firstOrNull()
            stageUsers?.firstOrNull { it.uid.toString() == userId }?.let { userEntity ->
                setMicUserEntity(userEntity.copy())
            }
        }
    }

    /**
     * Runs the same lookup as publishUserById: the anchor first, then stage users, all inside a
     * viewModelScope coroutine.
     */
    fun publishUserByIdAsync(userId: String?) {
        if (userId==null) return
        viewModelScope.launch {
            val anchor = anchorUserFlow.replayCache.firstOrNull()
            if (anchor != null && anchor.uid.toString() == userId) {
                anchorUserFlow.emit(anchor.copy())
                return@launch
            }
            val stageUsers = stageUsersFlow.replayCache.firstOrNull()
            stageUsers?.firstOrNull { it.uid.toString() == userId }?.let { userEntity ->
                setMicUserEntity(userEntity.copy())
            }
        }
    }

    fun setJoinRoomMessage(userId: String?) {
        // Null becomes an empty string, as in setSelectedUserId.
        joinRoomMessage.value = userId ?: ""
    }

    fun setMicUserEntity(mikeUserEntity: MuaMicUsersEntity) {
        micUserLiveData.value = mikeUserEntity
    }

    // 声音音量
    fun setVoiceVolume(mikeUserEntity: MuaVoiceVolumeEntity) {
        voiceVolumeLiveData.value = mikeUserEntity
    }

    // 抽离函数 - 加入房间请求逻辑
    private fun requestJoinRoom(liveType: Int, roomId: Long, currentRoomTemplate: Int,) {
        CylaRaApi.instance.getApiJoinRoom(
            liveType,
            roomId
        ) { code, msg, retModel ->
            AppLogger.logInfo(
                TAG,
                "reloadApiJoinRoom code=$code, msg=$msg, retModel=$retModel"
            )
            // Success needs code 1 and a non-null model; anything else falls into the retry
            // branch.
            if (code == 1 && retModel != null) {
                // The event is sent only when templates differ; e.g. local 2 and server 3 send a
                // MuaSwitchRoomModeVo filled from the server fields, while equal values just log
                // success.
                if (retModel.roomTemplate != currentRoomTemplate) {
                    RoomBundle.getInstance().sendMessage(
                        RoomEventConfig.roomTemplateChangeEvent,
                        MuaSwitchRoomModeVo().apply {
                            this.roomId = retModel.roomId
                            assistanList = retModel.assistanList
                            presenterAssistant = retModel.presenterAssistant
                            pulseUrl = retModel.pulseUrl
                            roomModeBackground = retModel.roomModeBackground
                            roomTemplate = retModel.roomTemplate
                            voiceThumb = retModel.voiceThumb
                            gameId = retModel.gameId
                        }
                    )
                }
                AppLogger.logInfo(
                    TAG, "reloadApiJoinRoom success: $retModel"
                )
            } else {
                AppLogger.logErrorTagged(
                    TAG, "reloadApiJoinRoom fail: $msg"
                )
                // 自动重试加入房间
                if (retryCount < 3) { // 设置最大重试次数
                    retryCount++
                    AppLogger.logInfo(
                        TAG, "Retrying to join room... Attempt: $retryCount"
                    )
                    // The retry runs in viewModelScope after 200 ms, so clearing the ViewModel
                    // cancels any pending retry.
                    viewModelScope.launch {
                        delay(200) // 延迟200毫秒再重试，避免频繁请求
                        requestJoinRoom(liveType, roomId, currentRoomTemplate)
                    }
                } else {
                    AppLogger.logErrorTagged(
                        TAG, "Failed to join room after 3 attempts"
                    )
                }
            }
        }
    }

    // 重试计数，避免无限重试
    private var retryCount = 0


    fun reloadApiJoinRoom(liveType: Int, roomId: Long, localRoomTemplateType: Int) {
        // Non-positive room ids are rejected before any request is made.
        if (roomId <= 0) {
            AppLogger.logErrorTagged(TAG, "reloadApiJoinRoom: roomId is invalid")
            return
        }
        // The reset shares the counter with any retry chain still running, so a new reload also
        // gives that chain a fresh retry budget.
        viewModelScope.launch {
            // 重置重试计数
            retryCount = 0
            // 调用私有请求方法
            requestJoinRoom(liveType, roomId, localRoomTemplateType)
        }
    }

    fun setLiveType(isLiveType: Int) {
        // Stored in the private liveType LiveData and read by observers through liveTypeLiveData.
        liveType.value = isLiveType
    }
}
