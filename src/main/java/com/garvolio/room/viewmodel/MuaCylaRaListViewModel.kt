/*
 * Forwards room-list requests to HomeApi.INSTANCE and hands each result code, message and list to
 * the caller's callback unchanged, keeping no state.
 */
package com.garvolio.room.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.garvolio.muacommon.MuaHomeHallEntity
import com.garvolio.useropera.HomeApi

class MuaCylaRaListViewModel(
    application: Application
) : AndroidViewModel(application) {

    /**
     * Requests the party room list for targetType; every other argument is a fixed constant.
     */
    fun loadRoomsByType(
        targetType: Int,
        callback: (code: Int, msg: String?, data: MutableList<MuaHomeHallEntity?>?) -> Unit
    ) {
        HomeApi.INSTANCE.getPartyRoomList(-1, 2, targetType, 50) { code, msg, data ->
            callback.invoke(code, msg, data)
        }

    }

    fun loadHallPage(
        page: Int,
        tagId: Long,
        callback: (code: Int, msg: String?, data: MutableList<MuaHomeHallEntity?>?) -> Unit
    ) {
        // Only tagId and page vary between calls; the remaining arguments stay fixed.
        HomeApi.INSTANCE.getRoomList(tagId, 1, 2, page, 50) { code, msg, data ->
            callback.invoke(code, msg, data)
        }
    }
}
