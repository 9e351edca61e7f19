/*
 * Sends a user heartbeat request every 30 seconds from an IO coroutine, but only while the user is
 * logged in. start and stop share one heartbeatJob. start does nothing while that job is active,
 * and stop cancels and clears it, so a later start launches a fresh loop. sendHeartbeat can also
 * be called directly. It posts the room id, the app state flag, the device maker and model, the
 * client time and the GMT offset, and only logs the reply.
 */
package com.garvolio.aimain

import androidx.lifecycle.LifecycleOwner
import com.garvolio.basis.activty.MuaBaseApplication
import com.garvolio.basis.bean.MuaOssTokenEntity
import com.garvolio.basis.bean.MuaOssTokenEntity_Ret
import com.garvolio.basis.http.GmtOffset
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.framework.utils.LogUtil
import com.garvolio.liveconf.protocol.ZegoEngineManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object HeartbeatManager {
    private const val tag = "MuaHeartbeatWorker"
    /**
     * Null before the first start and after stop.
     */
    private var heartbeatJob: Job? = null

    // 开始心跳任务
    fun start(lifecycleOwner: LifecycleOwner) {
        // 如果任务已经存在且在运行，不要重新启动
        if (heartbeatJob?.isActive == true) return

        // 使用 Coroutines 启动一个线程池任务
        heartbeatJob = CoroutineScope(Dispatchers.IO).launch {
            // The delay comes first, so the first heartbeat goes out about 30 seconds after start.
            // Cancelling also ends a pending delay.
            while (isActive) {
                // 延迟指定的时间
                delay(1000 * 30L)
                // Login is checked on every tick. Logged-out ticks are skipped, but the loop keeps
                // running.
                if (HttpClient.isLoggedIn()) {
                    sendHeartbeat()
                }
            }
        }
    }

    // 停止心跳任务
    fun stop() {
        heartbeatJob?.cancel()
        // Clearing the reference lets start's isActive check launch a new job later.
        heartbeatJob = null
    }

    // 发送心跳请求
    fun sendHeartbeat() {
        val timestamp = System.currentTimeMillis()

        // Reads the first cached value of the application state flow, or false if none has been
        // emitted yet.
        val infoForegroundFlag =
            MuaBaseApplication.getStateFlow().replayCache.getOrNull(0) ?: false
        val request = HttpClient.getInstance()
            .requestRaw("/api/user/userHeartbeat", "/api/user/userHeartbeat")

        // Sends "0" when the engine reports no room id.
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
    }

    // 记录心跳结果
    private fun logHeartbeatResult(respCode: Int, respMsg: String?) {
        // Only the code and message are kept; the response body is ignored.
        LogUtil.logInfo(tag, "$respCode $respMsg")
    }
}
