package com.garvolio.sharestate.message

import base.BaseShareState
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.useropera.model.MuaNoReadMsgEntity
import com.garvolio.useropera.model.MuaNoReadMsgEntity_Ret
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * The unread counts of the notice lists (system notices, recommended users, ...), which the room
 * and the notice pages show.
 */
object MessageShareState : BaseShareState() {

    const val TAG: String = "MuaMessageShareState"

    /**
     * No file in the tree names the path of the unread-count request, so it is the one below.
     */
    const val NO_READ_MSG_PATH = "/gateway/org/message/getNoReadMsg"

    /**
     * replay = 1 hands the latest counts to a page that starts collecting after they came.
     */
    val flow: MutableSharedFlow<MuaNoReadMsgEntity> by lazy {
        MutableSharedFlow(replay = 1)
    }

    /**
     * Fetches the counts again; only a successful answer (code 1) with counts is emitted.
     */
    fun registerListener() {
        MuaHttpClient.getInstance()
            .requestRaw(NO_READ_MSG_PATH, NO_READ_MSG_PATH)
            .execute(ObjectCallBackConvert(ObjectCallback<MuaNoReadMsgEntity> { code, _, entity ->
                if (code == 1 && entity != null) {
                    scope?.launch {
                        flow.emit(entity)
                    }
                }
            }, MuaNoReadMsgEntity_Ret::class.java))
    }
}
