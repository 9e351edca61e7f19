/*
 * Publishes the latest first-charge activity entity on a shared flow. register fetches the entity,
 * restores its dialog flag from per-user storage and emits it. saveAndEmit stores that flag under
 * the same key and emits again. Both emit through the inherited scope, so nothing is emitted while
 * scope is null.
 */
package com.garvolio.sharestate.activity

import base.BaseShareState
import com.garvolio.activity.FirstChargeApi
import com.garvolio.activity.entity.MuaActivityEntity
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.utils.SpUtils
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

object ActivityShareState: BaseShareState() {

    private val TAG = "MuaActivityShareState"

    /**
     * This object, for callers that reach the state through an instance.
     */
    val instance: ActivityShareState = this

    private val flowLazy = lazy {
        createFlow()
    }
    private fun createFlow():MutableSharedFlow<MuaActivityEntity> {
        // With replay = 1, a collector that subscribes after an emit still receives the most
        // recent entity.
        return MutableSharedFlow(replay = 1)
    }

    /**
     * 拉取首充活动信息
     */
    fun register() {
        FirstChargeApi.INSTANCE.fetchFirstChargeInfo(this) { code, msg, entity ->
            if (code==1) {
                entity?.run {

                    // This must match the key built in saveAndEmit, or a saved flag would never be
                    // read back.
                    var firstShowFirstDialogKey = "key_first_show_first_top_up_dialog"
                    firstShowFirstDialogKey += HttpClient.getUid()
                    // Defaults to true when nothing is stored yet for this user id.
                    firstShowFirstTopDialog = SpUtils.getInstance()[firstShowFirstDialogKey,true] as Boolean

                    scope?.launch {
                        flow.emit(this@run)
                    }
                }
            }
        }
    }

    val flow:MutableSharedFlow<MuaActivityEntity> by flowLazy


    fun saveAndEmit (entity:MuaActivityEntity?) {
        entity?.let {
            var key = "key_first_show_first_top_up_dialog"
            key += HttpClient.getUid()

            var value = it.firstShowFirstTopDialog
            SpUtils.getInstance().commitValue(key, value)

            scope?.launch {
                flow.emit(it)
            }
        }
    }
}
