/*
 * Runs onTimeout() on the main thread after a delay, using a Handler whose single pending empty
 * message stands for the scheduled timeout. start() cancels any earlier run, resets the flags and
 * schedules that message. The handler drops the message when paused or cancelled is set. cancel(),
 * reset(), destroy() and onTimeout() all end by clearing the handler's queue.
 */
package com.garvolio.framework.ixteren.asyncproject

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.annotation.CallSuper
import ui.Destroyable

/**
 * 延迟任务封装
 * 在主线程 Handler 上延迟一段时间后触发 onTimeout()，可取消、可重置
 */
open class DelayedTask<T> : Destroyable {

    var startTime: Long = 0
    var delay: Long = 0
    var done = false //未完成

    // 执行开关，true表示暂停执行，false表示正常执行
    private var paused = false

    var timedOut = false // true = onTimeout() 已调用
    var cancelled = false // true = cancel() 已调用
    var active = false // true = start() 已调用

    /**
     * The Handler is bound to the main Looper, so onTimeout() runs on the main thread whichever
     * thread called start().
     */
    protected val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // if this task is paused, do not proceed.
            if (paused) {
                return
            }
            if (!cancelled) {
                onTimeout()
            }
        }
    }

    private fun reschedule() {
        pause() //先暂停
        paused = false
        //清空消息队列
        handler.removeCallbacksAndMessages(null)
        // A delay of zero or less schedules nothing, so onTimeout() never fires for that start()
        // even though active is true.
        if (delay <= 0) return
        //重新设立消息
        handler.sendEmptyMessageDelayed(0, delay)
    }

    /**
     * 销毁时，取消任务（有可能本次任务还没结果）
     */
    override fun destroy() {
        cancel()
    }

    /**
     * @param delay 延迟时长
     * @param config 配置参数
     */
    @CallSuper
    open fun start(context: Context?, delay: Long, vararg config: T) {
        // Cancelling first clears any message left from an earlier start(), so a restart replaces
        // the timeout instead of adding a second one; cancelled is then set back to false below.
        cancel()
        this.delay = delay
        this.startTime = System.currentTimeMillis() //记录开始时间
        this.done = false //重置标志
        this.timedOut = false
        this.cancelled = false
        this.active = true

        reschedule()
    }

    protected fun pause() {
        this.paused = true
        handler.removeCallbacksAndMessages(null)
    }

    @CallSuper
    open fun reset() {
        // reset() leaves delay and timedOut untouched and, through cancel(), leaves cancelled set
        // to true.
        cancel()
        startTime = 0
        done = false
        active = false
    }

    @CallSuper
    open fun cancel() {
        cancelled = true
        handler.removeCallbacksAndMessages(null)
    }

    // 超时时调用：标记已超时并取消任务，子类可以重写此方法来控制超时发生时的行为
    @CallSuper
    open fun onTimeout() {
        // Calling cancel() here leaves cancelled true after a timeout, so any later message is
        // ignored until start() runs again.
        timedOut = true
        cancel()
    }

}
