/*
 * Keeps voice-live room display state in process-wide shared flows that each replay their latest
 * value to new collectors. Three of the four flows are created lazily on first access and seeded
 * from values stored through SpUtils; the room-setting flow starts empty. The save and set methods
 * write to SpUtils first and then emit on viewModelScope. When viewModelScope is null, the launch
 * is skipped, so storage changes but collectors get nothing.
 */
package com.garvolio.sharestate.voicelive

import base.BaseShareState
import com.garvolio.basis.utils.SpUtils
import com.garvolio.roomboard.RoomApi
import com.garvolio.roomboard.entity.MuaRoomSettingEntity
import com.garvolio.sharestate.voicelive.entity.MuaCompactPublicScreenEntity
import com.garvolio.sharestate.voicelive.entity.MuaSpecialEffectsMaskEntity
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

object VoiceLiveShareState : BaseShareState() {

    private const val TAG = "MuaVoiceLiveShareState"

    /**
     * This object, for callers that reach the state through an instance.
     */
    val instance: VoiceLiveShareState = this

    /**
     * 精简后的公屏
     */
    val compactPublicScreenFlow: MutableSharedFlow<MuaCompactPublicScreenEntity> by lazy {
        createCompactPublicScreenFlow()
    }

    /**
     * 特效遮罩入口数据
     */
    val specialEffectsMaskFlow: MutableSharedFlow<MuaSpecialEffectsMaskEntity> by lazy {
        createSpecialEffectsMaskFlow()
    }

    /**
     * 房间配置
     */
    val roomSettingFlow: MutableSharedFlow<MuaRoomSettingEntity?> by lazy {
        createRoomSettingFlow()
    }

    /**
     * 遮罩是否可用
     */
    val maskEnabledFlow: MutableSharedFlow<Boolean> by lazy {
        createMaskEnabledFlow()
    }

    private fun createMaskEnabledFlow(): MutableSharedFlow<Boolean> {
        // With replay = 1, tryEmit succeeds even before anyone collects, so the stored value waits
        // in the replay cache for the first collector.
        val stateFlow = MutableSharedFlow<Boolean>(replay = 1)
        stateFlow.tryEmit(SpUtils.getInstance().get("key_sud_effects_mask", false) as Boolean)
        return stateFlow
    }

    private fun createCompactPublicScreenFlow(): MutableSharedFlow<MuaCompactPublicScreenEntity> {
        val stateFlow = MutableSharedFlow<MuaCompactPublicScreenEntity>(replay = 1)
        // When nothing is stored under this key, a default entity is published, so collectors
        // never receive null here.
        stateFlow.tryEmit(
            SpUtils.getInstance().getObject(
                "COMPACT_PUBLIC_SCREEN",
                MuaCompactPublicScreenEntity::class.java
            ) ?: MuaCompactPublicScreenEntity()
        )
        return stateFlow
    }

    private fun createSpecialEffectsMaskFlow(): MutableSharedFlow<MuaSpecialEffectsMaskEntity> {
        val stateFlow = MutableSharedFlow<MuaSpecialEffectsMaskEntity>(replay = 1)
        stateFlow.tryEmit(
            SpUtils.getInstance().getObject(
                "special_effects_mask",
                MuaSpecialEffectsMaskEntity::class.java
            ) ?: MuaSpecialEffectsMaskEntity()
        )
        return stateFlow
    }

    private fun createRoomSettingFlow(): MutableSharedFlow<MuaRoomSettingEntity?> {
        // There is no seed value, so collectors wait until observeRoomSetting delivers the first
        // result.
        return MutableSharedFlow(replay = 1)
    }

    fun observeRoomSetting(roomId: Long) {
        RoomApi.getRoomConfig(this, roomId) { code, _, retModel ->
            // Only a successful response (code 1) carries a usable setting
            viewModelScope?.launch {
                // A failed request replaces any earlier setting with null in the replay cache.
                roomSettingFlow.emit(if (code == 1) retModel else null)
            }
        }
    }

    fun saveSpecialEffectsMask(entity: MuaSpecialEffectsMaskEntity?) {
        // A null argument is stored and emitted as a default entity, keeping the stored value and
        // the flow in step.
        val newEntity = entity ?: MuaSpecialEffectsMaskEntity()
        SpUtils.getInstance().putValue("special_effects_mask", newEntity)
        viewModelScope?.launch {
            specialEffectsMaskFlow.emit(newEntity)
        }
    }

    /**
     * Re-reads the stored value and republishes it, so a save made with publish = false reaches
     * collectors only after this call.
     */
    fun refreshCompactPublicScreen() {
        val newEntity = SpUtils.getInstance().getObject(
            "COMPACT_PUBLIC_SCREEN",
            MuaCompactPublicScreenEntity::class.java
        ) ?: MuaCompactPublicScreenEntity()
        viewModelScope?.launch {
            compactPublicScreenFlow.emit(newEntity)
        }
    }

    /**
     * With publish = false the value is only stored, and the flow keeps its previous value.
     */
    fun saveCompactPublicScreen(entity: MuaCompactPublicScreenEntity?, publish: Boolean = true) {
        val newEntity = entity ?: MuaCompactPublicScreenEntity()
        SpUtils.getInstance().putValue("COMPACT_PUBLIC_SCREEN", newEntity)
        if (publish) {
            viewModelScope?.launch {
                compactPublicScreenFlow.emit(newEntity)
            }
        }
    }

    /**
     * enabled is stored, but the flow receives currentMask. The stored value only seeds the flow
     * when it is first created.
     */
    fun setMaskEnabled(enabled: Boolean, currentMask: Boolean) {
        SpUtils.getInstance().commitValue("key_sud_effects_mask", enabled)
        viewModelScope?.launch {
            maskEnabledFlow.emit(currentMask)
        }
    }

    /**
     * Emits without writing to storage, so the value is not persisted.
     */
    fun publishMaskEnabled(isMask: Boolean) {
        viewModelScope?.launch {
            maskEnabledFlow.emit(isMask)
        }
    }

}
