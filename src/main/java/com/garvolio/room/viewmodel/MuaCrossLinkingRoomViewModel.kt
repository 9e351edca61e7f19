/*
 * Keeps the LiveData state for cross-room mic linking and fills it from CrossRoomMicRepository.
 * The load methods run in viewModelScope and store results in lazily created LiveData holders; the
 * suspend wrappers hand the repository result straight to a caller's coroutine. loadMyCrossStage
 * and updateMyCrossStage keep the shared RoomEventConfig.crossRoomMicSwitch in step with
 * myCrossStageData. Unread counts and switch changes go out over EventBus as CrossNotReadEvent and
 * CrossStageEvent. Holders written with value rather than postValue must be written on the main
 * thread.
 */
package com.garvolio.room.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.crossroom.CrossRoomMicRepository
import com.garvolio.crossroom.bean.MuaCrossMic
import com.garvolio.crossroom.bean.MuaGetMyCrossRoomMicVo
import com.garvolio.framework.utils.AppLogger
import com.garvolio.views.entity.MuaVoiceVolumeEntity

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

import app.model2.CrossNotReadEvent
import app.model2.CrossStageEvent

class MuaCrossLinkingRoomViewModel : ViewModel() {

    val tag = "MuaCrossLinkingRoomViewModel"

    val crossMicListData: MutableLiveData<List<MuaCrossMic>> by lazy { createCrossMicListData() }
    val moreCrossMicListData: MutableLiveData<List<MuaCrossMic>> by lazy { createMoreCrossMicListData() }
    val micSwitchData: MutableLiveData<Boolean> by lazy { createMicSwitchData() }

    private fun createCrossMicListData(): MutableLiveData<List<MuaCrossMic>> {
        return MutableLiveData()
    }

    private fun createMoreCrossMicListData(): MutableLiveData<List<MuaCrossMic>> {
        return MutableLiveData()
    }

    private fun createMicSwitchData(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }

    /**
     * Returns true only when opCrossMicApply yields exactly 1; any other result counts as failure.
     */
    suspend fun checkCrossMicState(
        starRoomId: Long,
        mainRoomId: Long,
        opCode: Int
    ): Boolean {
        return CrossRoomMicRepository.opCrossMicApply(starRoomId, mainRoomId, opCode) == 1
    }

    /**
     * Passes the initiateCrossMic result through unchanged, so a null from the repository reaches
     * the caller as null.
     */
    suspend fun fetchCrossMic(
        starRoomId: Long,
        mainRoomId: Long,
        opLinkCode: Int
    ): MuaCrossMic? {
        return CrossRoomMicRepository.initiateCrossMic(
            starRoomId,
            mainRoomId,
            opLinkCode
        )
    }

    /**
     * Delegates to cancelCrossMic with all four ids and reports true only for a result of 1.
     */
    suspend fun requestCrossMic(
        starRoomId: Long,
        myRoomId: Long,
        mainRoomId: Long,
        opLinkCode: Int
    ): Boolean {
        return CrossRoomMicRepository.cancelCrossMic(
            starRoomId,
            myRoomId,
            mainRoomId,
            opLinkCode
        ) == 1
    }

    val applyMicListData: MutableLiveData<List<MuaCrossMic>> by lazy { createApplyMicListData() }
    val inviteMicListData: MutableLiveData<List<MuaCrossMic>> by lazy { createInviteMicListData() }
    val myCrossStageData: MutableLiveData<MuaGetMyCrossRoomMicVo> by lazy { createMyCrossStageData() }

    private fun createApplyMicListData(): MutableLiveData<List<MuaCrossMic>> {
        return MutableLiveData()
    }

    private fun createInviteMicListData(): MutableLiveData<List<MuaCrossMic>> {
        return MutableLiveData()
    }

    private fun createMyCrossStageData(): MutableLiveData<MuaGetMyCrossRoomMicVo> {
        return MutableLiveData()
    }

    fun loadMyCrossStage(roomId: Long) {
        viewModelScope.launch {
            // A null result leaves both crossRoomMicSwitch and the stored stage unchanged.
            // crossRoomMicSwitch is set first so observers of myCrossStageData read a matching value.
            CrossRoomMicRepository.fetchMyCrossRoomMic(roomId)?.let { myCrossRoomMic ->
                RoomEventConfig.crossRoomMicSwitch = myCrossRoomMic.crossRoomMicSwitch
                myCrossStageData.value = myCrossRoomMic
            }
        }
    }


  /**
   * Renames the generated getter so its JVM name cannot clash with the explicit
   * getVoiceVolumeData() below.
   */
  @get:JvmName("voiceVolumeDataLazy")
  private val voiceVolumeData: MutableLiveData<MuaVoiceVolumeEntity> by lazy {
        createVoiceVolumeData()
    }

    fun getVoiceVolumeData(): MutableLiveData<MuaVoiceVolumeEntity> = voiceVolumeData


    private fun createVoiceVolumeData(): MutableLiveData<MuaVoiceVolumeEntity> {
        return MutableLiveData()
    }

    /**
     * Sets the value synchronously, so callers must be on the main thread.
     */
    fun updateVoiceVolume(voiceVolumeBean: MuaVoiceVolumeEntity) {
        getVoiceVolumeData().value = voiceVolumeBean
    }


    fun loadCrossRoomMics(
        failNotice: Boolean = true
    ) {
        viewModelScope.launch {
            val crossRoomMicDto =
                CrossRoomMicRepository.fetchCrossRoomMicList(failNotice)
            // A null DTO from a failed fetch posts empty lists, which clears stale rows instead of
            // keeping them. postValue delivers later, so micSwitchData observers below can fire
            // before these lists arrive.
            crossMicListData.postValue(crossRoomMicDto?.crossMic ?: listOf())
            moreCrossMicListData.postValue(crossRoomMicDto?.moreCrossRoomMic ?: listOf())
            // On failure both unread counts go out as 0.
            EventBus.getDefault().post(CrossNotReadEvent().apply {
                applyNotReadNum = crossRoomMicDto?.applyNotReadNum ?: 0
                inviteNotReadNum = crossRoomMicDto?.inviteNotReadNum ?: 0
            })
            // True when the fetch returned a DTO, false when it returned null.
            micSwitchData.value = crossRoomMicDto != null
        }
    }

    /**
     * [type] 1 fills the invite list, 2 fills the apply list
     */
    fun loadMicList(type: Int) {
        viewModelScope.launch {
            // Any type other than 1 or 2 still fetches the list but stores nothing.
            CrossRoomMicRepository.fetchRoomApplyList(type)
                .let { crossMicList ->
                    when (type) {
                        1 -> {
                            inviteMicListData.value = crossMicList
                        }
                        2 -> {
                            applyMicListData.value = crossMicList
                        }
                    }
                }

        }

    }

    /**
     * my cross stage
     */
    fun updateMyCrossStage(crossStage: MuaGetMyCrossRoomMicVo? = null) {
        AppLogger.logInfo(tag, "updateMyCrossStage: crossStage=${crossStage}")
        // The event fires for null input or a changed switch. For example, stored 1 and incoming 0
        // posts 0. Null resets the switch to 0 and posts even when it was already 0.
        if (crossStage == null || crossStage.crossRoomMicSwitch != RoomEventConfig.crossRoomMicSwitch) {
            AppLogger.logInfo(
                tag, "updateMyCrossStage: " +
                        "crossRoomMicSwitch changed from ${RoomEventConfig.crossRoomMicSwitch} to ${crossStage?.crossRoomMicSwitch}"
            )
            // notify listeners of the switch change
            RoomEventConfig.crossRoomMicSwitch = crossStage?.crossRoomMicSwitch ?: 0
            EventBus.getDefault().post(CrossStageEvent().apply {
                crossRoomMicSwitch = RoomEventConfig.crossRoomMicSwitch
                // Reads the stage stored before the assignment at the end of this method: the
                // title of its first mic with mainRoom set, or "" if there is none.
                roomTitle = myCrossStageData.value?.crossMic?.firstOrNull {
                    it.mainRoom
                }?.roomTitle ?: ""
            })
        }

        // update state
        myCrossStageData.value = crossStage ?: MuaGetMyCrossRoomMicVo()
    }

}
