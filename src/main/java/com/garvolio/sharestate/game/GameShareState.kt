/*
 * register checks hot-game auth. When code is 1 and the result is non-null, it emits that Boolean
 * on a shared flow through the inherited scope.
 */
package com.garvolio.sharestate.game

import base.BaseShareState
import com.garvolio.games.HotGameApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

object GameShareState: BaseShareState() {

    const val TAG: String = "MuaHotGameShareState"

    /**
     * This object, for callers that reach the state through an instance.
     */
    val instance: GameShareState = this

    private val flowLazy = lazy {
        createFlow()
    }
    private fun createFlow():MutableSharedFlow<Boolean> {
        // There is no replay, so a result emitted while nobody collects is dropped. Collectors
        // must subscribe before register's callback fires.
        return MutableSharedFlow()
    }

    /**
     * 拉取结果
     */
    fun register() {
        HotGameApi.checkHotGameAuth(null) { code, msg, obj ->
            if (code==1 && obj!=null) {

                scope?.launch {
                    flow.emit(obj)
                }
            }
        }
    }

    val flow:MutableSharedFlow<Boolean> by flowLazy

}
