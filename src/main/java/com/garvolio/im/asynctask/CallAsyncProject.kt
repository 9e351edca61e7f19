/*
 * Starts, from one shared object, background work ahead of a call screen: a room-data task and an
 * avatar-bitmap task run together under one task manager, and the call layout is inflated
 * asynchronously under the key "MUA_CALL_VIEW". Callers set callId and otherAvatarUrl before
 * start, because start copies them into freshly built tasks. getCallView later fetches the
 * inflated view by the same key, and cancel destroys both tasks and drops that view.
 */
package com.garvolio.im.asynctask

import android.app.Activity
import android.content.Context
import android.view.View
import app.anchor.task.IxteRenManager
import ixteren.noop.NoOpIxteRen
import com.garvolio.framework.ixteren.asyncproject.DelayedTask
import com.garvolio.framework.utils.AppLogger
import com.garvolio.im.R
import com.xj.ixteren.asyncInflate.AsyncInflateItem
import com.xj.ixteren.asyncInflate.AsyncInflateManager

object CallAsyncProject : DelayedTask<Any>() {
    private val TAG = "MuaCallAsyncProject"

    private var pending: Boolean = false
    private var sessionTask: CallRoomDataTask? = null
    private var otherAvatarTask: OtherAvatarTask? = null

    var callId: Long? = null
    var otherAvatarUrl: String? = null

    var callerName: String? = null

    override fun start(context: Context?, delay: Long, vararg config: Any) {
        super.start(context, delay)
        // Returns right after the base start when context is null, leaving any earlier task
        // references in place.
        if (null == context) return
        pending = false

        // Each start replaces both task references, so cancel only reaches the tasks from the
        // latest start.
        sessionTask = CallRoomDataTask().apply {
            roomId = callId
        }
        otherAvatarTask = OtherAvatarTask().apply {
            avatarUrl = otherAvatarUrl
        }
        IxteRenManager.instance.create(context)
            ?.addTask(sessionTask)
            ?.addTask(otherAvatarTask)
            ?.addListener(object : NoOpIxteRen() {
                override fun onTaskFinish(taskName: String) {
                    super.onTaskFinish(taskName)
                    // Logs the milliseconds elapsed since startTime for each finished task.
                    AppLogger.logInfo(TAG, "onTaskFinish taskName=$taskName-耗時=${System.currentTimeMillis()-startTime}")
                }

                override fun onProjectFinish() {
                    super.onProjectFinish()
                    AppLogger.logInfo(TAG, "onProjectFinish")
                }
            })
            ?.start()
        // Pre-inflate the call layout so it is ready when the call screen opens
        AsyncInflateManager.getInstance().asyncInflate(
            context,
            AsyncInflateItem("MUA_CALL_VIEW", R.layout.mua_activity_call)
        )
    }

    /**
     * The key and layout here must match those passed to asyncInflate in start.
     */
    fun getCallView(activity: Activity): View {
        return AsyncInflateManager.getInstance().getInflatedView(activity, "MUA_CALL_VIEW", R.layout.mua_activity_call)
    }

    override fun cancel() {
        super.cancel()
        sessionTask?.destroy()
        otherAvatarTask?.destroy()
        AsyncInflateManager.getInstance().remove("MUA_CALL_VIEW")
    }
}
