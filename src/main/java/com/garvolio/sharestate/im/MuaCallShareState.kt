/*
 * Keeps call state as a stream of MuaCallEntity values; each setter runs on the inherited scope,
 * waits for the next emitted entity, then emits a copy with one flag changed.
 */
package com.garvolio.sharestate.im

import com.garvolio.sharestate.im.entity.MuaCallEntity
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import base.BaseShareState

object MuaCallShareState: BaseShareState() {

    const val SHARE_STATE_NAME: String = "MuaCallShareState"
    /**
     * There is no replay, so first() in the setters suspends until a later emit, and emitted
     * values reach only collectors that are already active.
     */
    private val shareStateFlow: MutableSharedFlow<MuaCallEntity> = MutableSharedFlow<MuaCallEntity>()

    fun getShareStateFlow(): MutableSharedFlow<MuaCallEntity> {
        return shareStateFlow
    }

    fun resetState() {
        scope?.launch {
        }

    }

    fun setCameraOn(toOpen :Boolean) {
        // If scope is null, the update is skipped without any error.
        scope?.launch {
            val muaCallEntity = shareStateFlow.first()
            shareStateFlow.emit(
                muaCallEntity.copy(
                    isOpenMike = toOpen
                )
            )
        }
    }
    fun setSpeakerOn(toOpen :Boolean) {
        scope?.launch {
            val muaCallEntity = shareStateFlow.first()
            shareStateFlow.emit(
                muaCallEntity.copy(
                    isOpenVoice = toOpen
                )
            )
        }
    }

}
