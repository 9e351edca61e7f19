/*
 * Runs a repeating poll for PK details on an Android Handler. start stores the callback and
 * schedules a message, and each delivered message calls onTimeout and schedules the next one, so
 * polling goes on until stopTimer. scheduleRefresh picks the interval from the component's
 * pkConfig, pkEntity and underway-stage countdown. isStopped is checked on delivery, so a message
 * delivered while stopped does nothing.
 */
package com.garvolio.room.handler

import android.os.Handler
import android.os.Message
import com.garvolio.framework.utils.AppLogger
import com.garvolio.room.component.MuaRoomPKComponent
import ui.Destroyable

class PkOutTimeHandler(var component: MuaRoomPKComponent) : Destroyable {

    private val messageWhat = 1
    /**
     * Base interval of 60000 ms; delay / 6 gives 10000 ms for a missing config, a finished idle
     * entity or matching.
     */
    var delay = 1000L * 60L
    /**
     * 2000 ms interval used once a stage countdown has reached zero.
     */
    val shortDelay = 1000L * 2L
    var currentDelay = delay
    var lastUpdateTime = 0L
    var isStopped = false
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // A message with another what, or one delivered after stopTimer, returns without
            // rescheduling, which ends the loop.
            if (isStopped || msg.what != messageWhat)
                return
            callback?.onTimeout()
            AppLogger.logInfo(logTag, "請求詳情數據")
            // Rescheduling after the callback means the next interval reflects state as it is
            // after onTimeout.
            scheduleRefresh()
        }
    }
    private val logTag = "MuaRoomPKOutTimeHandler"
    var callback: TimeoutCallback? = null

    override fun destroy() {
        stopTimer()
    }

    interface TimeoutCallback {
        fun onTimeout()
    }

    /**
     * 判斷提前結束
     * 首殺 || 最高用戶雙倍 || 頻道雙倍 || 頂級頻道雙倍
     */
    private fun shouldFinishEarly(countDownMillisecond: Long): Boolean {
        // Checks stages in order: first kill, top user double, channel double, top channel double.
        // It returns true for the first stage whose countdown is zero or below while the entity
        // reports that stage. A null entity or a negative underway countdown gives false.
        val pkEntity = component.pkEntity ?: return false
        if (countDownMillisecond < 0)
            return false
        if (component.pkStageHandler.firstKillStage.countDown <= 0 && pkEntity.isFirstKill()) {
            AppLogger.logInfo(logTag, "靠近首殺結束")
            return true
        }
        if (component.pkStageHandler.topUserDoubleStage.countDown <= 0 && pkEntity.isTopUserDouble()) {
            AppLogger.logInfo(logTag, "靠近最高用戶雙倍結束")
            return true
        }
        if (component.pkStageHandler.channelDoubleStage.countDown <= 0 && pkEntity.isChannelDouble()) {
            AppLogger.logInfo(logTag, "靠近頻道雙倍結束")
            return true
        }
        if (component.pkStageHandler.topChannelDoubleStage.countDown <= 0 && pkEntity.isTopChannelDouble()) {
            AppLogger.logInfo(logTag, "靠近最高頻道雙倍結束")
            return true
        }
        return false
    }

    fun scheduleRefresh() {
        val pkEntity = component.pkEntity
        val now = System.currentTimeMillis()
        var formatDelay: Long
        formatDelay = delay
        val countDownMillisecond = component.pkStageHandler.underwayStage.countDown
        // Branch order decides the interval: an entity that is matching and also in a normal stage
        // with countdown 0 gets delay / 6, not shortDelay.
        if (component.pkConfig == null) {
            formatDelay = delay / 6
        } else if (pkEntity == null){
            formatDelay = delay
        } else{
            // An idle entity that is not finished keeps the full delay.
            if (pkEntity.isPkIDLE()){ // 空閒
                if (pkEntity.isPkFinish()) {
                    formatDelay = delay / 6
                }
            } else if (pkEntity.isPkMatching()) {
                // 匹配
                formatDelay = delay / 6
            } else if (pkEntity.isNormalStage() && countDownMillisecond == 0L) {
                // 普通倒數停
                AppLogger.logInfo(logTag, "普通階段-倒數結束")
                formatDelay = shortDelay
            } else if (shouldFinishEarly(countDownMillisecond)) {
                // 提前結束 首殺 || 最高用戶雙倍 || 頻道雙倍 || 頂級頻道雙倍
                formatDelay = shortDelay
            } else if (pkEntity.isPkUnderway()) {
                // 進行中
                formatDelay = if (countDownMillisecond % 60 == 0L){
                    delay
                }else{
                    delay
                }
            }
            AppLogger.logInfo(logTag, "發送延遲刷新-formatDelay=$formatDelay-messageType=${pkEntity.messageType}")
        }
        lastUpdateTime = now
        currentDelay = formatDelay
        AppLogger.logInfo(logTag, "formatDelay=$formatDelay")
        // Clearing first leaves one pending message, so calls from start, restart and the handler
        // never stack.
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessageDelayed(messageWhat, formatDelay)
    }

    fun stopTimer() {
        isStopped = true
        handler.removeCallbacksAndMessages(null)
    }

    fun start(callback: TimeoutCallback) {
        isStopped = false
        this.callback = callback
        scheduleRefresh()
    }

    /**
     * isStopped is not reset here, so after stopTimer the posted message is ignored; start resumes
     * polling.
     */
    fun restart() {
        handler.removeCallbacksAndMessages(null)
        scheduleRefresh()
    }
}
