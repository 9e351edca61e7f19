/*
 * Loads every live sound effect from the server: on Dispatchers.IO it builds a request for one
 * endpoint and returns the Flow that suspendRequestArr gives, which carries a nullable list of
 * effects.
 */
package com.garvolio.room.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.garvolio.basis.http.buildParamsRequest
import com.garvolio.basis.http.suspendRequestArr
import com.garvolio.music.entity.MuaAppLiveEffectVO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/**
 * 房间音乐控制viewModel
 */
class MuaRoomMusicViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * 获取全部音效列表
     */
    suspend fun loadAppLiveEffects(): Flow<List<MuaAppLiveEffectVO>?> {
        return withContext(Dispatchers.IO) {
            val localUrl = "/api/live/getAppLiveEffectAll"
            // The endpoint path is passed as both arguments to buildParamsRequest.
            val muaRequest = buildParamsRequest<MuaAppLiveEffectVO>(localUrl, localUrl)
            return@withContext muaRequest.suspendRequestArr(
                MuaAppLiveEffectVO::class.java
            )
        }
    }
}
