package com.garvolio.im.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

/**
 * The chat screen's state that outlives a configuration change: the free-message status of the
 * chat and when the user's free messages were last granted.
 */
class MuaChatRoomViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The chat's free-message status; 0 when the user has none left.
     */
    val freeStatus = MutableLiveData<Int>()

    /**
     * When the user's free messages were last granted (ms), 0 before that.
     */
    var userFreeRecordTime = 0L
        private set

    /**
     * owner is the screen the status belongs to; the status is set on the main thread.
     */
    fun setFreeStatus(status: Int, owner: LifecycleOwner) {
        freeStatus.value = status
    }

    fun setUserFreeRecord() {
        userFreeRecordTime = System.currentTimeMillis()
    }
}
