/*
 * A WorkManager worker that sends one user heartbeat per run. It builds the same request
 * HeartbeatManager.sendHeartbeat builds: room id, app state flag, device maker and model, client
 * time and GMT offset. Unlike HeartbeatManager, it does not check login before sending.
 */
package com.garvolio.aimain

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.garvolio.basis.activty.MuaBaseApplication
import com.garvolio.basis.bean.MuaOssTokenEntity
import com.garvolio.basis.bean.MuaOssTokenEntity_Ret
import com.garvolio.basis.http.GmtOffset
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.framework.utils.LogUtil
import com.garvolio.liveconf.protocol.ZegoEngineManager

class MuaHeartbeatWorker(content: Context, workerParams: WorkerParameters) : Worker(content, workerParams) {

    private val tag: String = "MuaHeartbeatWorker"

    /**
     * Returns success without reading the response, so WorkManager never retries because the
     * server failed.
     */
    override fun doWork(): Result {
        val timestamp = System.currentTimeMillis()

        // First cached value of the application state flow, or false when nothing has been
        // emitted.
        val infoForegroundFlag =
            MuaBaseApplication.getStateFlow().replayCache.getOrNull(0) ?: false
        val request = HttpClient.getInstance()
            .requestRaw("/api/user/userHeartbeat", "/api/user/userHeartbeat")

        // The room id falls back to "0" when none is set.
        request.params("roomId", ZegoEngineManager.instance.roomId ?: "0")
            .params("isBackground", infoForegroundFlag)
            .params("phoneFirm", android.os.Build.MANUFACTURER)
            .params("phoneModel", android.os.Build.MODEL)
            .params("clientTime", timestamp.toString())
            .params("timeZone", GmtOffset.gmtOffset)
            .execute(ObjectCallBackConvert(
                { respCode: Int, respMsg: String?, _: MuaOssTokenEntity? -> logHeartbeatResult(respCode, respMsg) },
                MuaOssTokenEntity_Ret::class.java
            ))

        return Result.Success()
    }

    private fun logHeartbeatResult(respCode: Int, respMsg: String?) {
        // The callback only logs the code and message; the response entity is dropped.
        LogUtil.logInfo(tag, "$respCode $respMsg")
    }

}
