/*
 * Tracks the lifecycle of a startup task on top of AnchorTask: flags for started, done and
 * destroyed, a start timestamp, and the thread the task last slept on. run sets started and
 * startTime, and sleepFor records the current thread. destroy marks the task destroyed and
 * interrupts that recorded thread, so a pending sleep ends early.
 */
package app.anchor.task

import com.garvolio.framework.utils.LogUtil
import com.xj.ixteren.library.AnchorTask
import ui.Destroyable

/**
 * 备注：该类为多个类型 Task 的基类
 */
abstract class BaseIxteRen(taskName: String) : AnchorTask(taskName),
    Destroyable {

    private var thread: Thread? = null
    private val taskName: String

    private var started = false

    private var done = false
    private var destroyed = false
    private var startTime: Long = 0

    init {
        this.taskName = taskName
    }

    /**
     * Overrides must call super.run() so that isStarted and getStartTime reflect the actual start.
     */
    @androidx.annotation.CallSuper
    open override fun run() {
        started = true
        startTime = System.currentTimeMillis()
    }

    fun setStarted(started: Boolean) {
        this.started = started
    }

    /**
     * Interrupts the thread passed in, not the stored one; any exception is logged and swallowed.
     */
    fun interrupt(thread: Thread?) {
        try {
            if (thread != null) {
                thread.interrupt()
            }
        } catch (e: Exception) {
            LogUtil.logErrorTagged("IxteRen", e.message)
            e.printStackTrace()
        }
    }

    fun isDestroyed(): Boolean {
        return destroyed
    }

    fun setDestroyed(destroyed: Boolean) {
        this.destroyed = destroyed
    }

    fun getThread(): Thread? = thread

    fun setThread(thread: Thread?) {
        this.thread = thread
    }

    /**
     * implements for destroy
     */
    override fun destroy() {
        // Interrupting before clearing the field matters: nulling thread first would leave
        // interruptRunner nothing to interrupt.
        destroyed = true
        interruptRunner()
        thread = null

    }

    fun interruptRunner() {
        try {
            if (thread != null) {
                thread!!.interrupt()
            }
        } catch (e: Exception) {
            LogUtil.logErrorTagged("IxteRen", e.message)
        }
    }

    fun isStarted(): Boolean {
        return started
    }

    @Throws(InterruptedException::class)
    fun sleepFor(millis: Long) {
        // Zero or negative durations return at once without touching the stored thread.
        if (millis <= 0) {
            return
        }
        // Recording the current thread lets destroy cut this sleep short with
        // InterruptedException.
        thread = Thread.currentThread()
        Thread.sleep(millis)
    }

    fun setDone(done: Boolean) {
        this.done = done
    }

    fun isDone(): Boolean {
        return done
    }

    fun setStartTime(startTime: Long) {
        this.startTime = startTime
    }

    fun getStartTime(): Long {
        return startTime
    }
}
