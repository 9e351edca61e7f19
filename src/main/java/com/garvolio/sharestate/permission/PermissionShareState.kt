package com.garvolio.sharestate.permission

import base.BaseShareState
import com.garvolio.basis.http.ListCallback
import com.garvolio.functionAuth.entity.MuaFunctionAuthEntity
import com.garvolio.functionAuth.entity.MuaShowLimitEntity
import funcauth.FunctionAuthUtil
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import ui.ShowLimitApi

/**
 * What the server lets the signed-in user see and use: the room show limits (whether broadcasts
 * show) and the function switches of the Me page.
 */
object PermissionShareState : BaseShareState() {

    const val TAG: String = "MuaPermissionShareState"

    /**
     * The functions whose switches are asked for; HOTGAME is the one the app knows.
     */
    private val FUNCTION_NAMES = listOf("HOTGAME")

    /**
     * replay = 1 keeps the latest limits for components created after they came.
     */
    val showLimitFlow: MutableSharedFlow<MuaShowLimitEntity> by lazy {
        MutableSharedFlow(replay = 1)
    }

    private val authListFlow: MutableSharedFlow<List<MuaFunctionAuthEntity>> = MutableSharedFlow(replay = 1)

    fun getAuthListFlow(): MutableSharedFlow<List<MuaFunctionAuthEntity>> {
        return authListFlow
    }

    /**
     * Fetches the show limits; only a successful answer (code 1) with limits is emitted, so a
     * caller that still has none may ask again.
     */
    fun registerShowLimitCallback() {
        ShowLimitApi.requestShowLimit(this) { code, _, entity ->
            if (code == 1 && entity != null) {
                publishShowLimit(entity)
            }
        }
    }

    /**
     * Limits that came another way (a room command) replace the fetched ones.
     */
    fun publishShowLimit(entity: MuaShowLimitEntity) {
        scope?.launch {
            showLimitFlow.emit(entity)
        }
    }

    fun requestFunctionAuth() {
        FunctionAuthUtil.queryFuncAuth(FUNCTION_NAMES, ListCallback { code, _, list ->
            if (code == 1 && list != null) {
                scope?.launch {
                    authListFlow.emit(list)
                }
            }
        })
    }
}
