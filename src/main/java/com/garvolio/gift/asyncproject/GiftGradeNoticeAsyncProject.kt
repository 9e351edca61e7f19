/*
 * Runs three background tasks for a gift-grade upgrade notice: a notice-data request, an SVGA load
 * and a bitmap load. It then hands the results to a registered callback once all three report
 * done. Each start builds fresh sub-tasks, adds them to one project and records that run's
 * startTime. On project finish it checks on the UI thread that no later start replaced the run,
 * then calls showNoticeIfReady. Because the object is a singleton, every start overwrites the
 * previous run's task references.
 */
package com.garvolio.gift.asyncproject

import android.content.Context
import app.anchor.task.IxteRenManager
import com.garvolio.basis.activty.MuaBaseApplication
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.framework.ixteren.asyncproject.DelayedTask
import com.garvolio.framework.utils.LogUtil
import com.garvolio.giftnobility.entity.MuaGiftGradeNoticeEntity
import com.xj.ixteren.library.OnProjectExecuteListener

/**
 * 礼物等级升级通知动画异步项目
 */
object GiftGradeNoticeAsyncProject : DelayedTask<Any>() {
    private val TAG = "MuaGiftGradeNoticeAsyncProject"

    private var noticeDataTask: MuaGiftGradeNoticeTask? = null
    private var svgaTask: MuaGiftGradeSvgaAsyncProject? = null
    private var bitmapTask: MuaGiftGradeBitmapAsyncProject? = null
    var listener: MuaGiftGradeNoticeCallback? = null
    private var pendingEntity: MuaGiftGradeNoticeEntity? = null
    private var requestTime = 0L
    override fun start(context: Context?, executeTime: Long, vararg config: Any) {
        super.start(context, executeTime, *config)
        LogUtil.logDebug(TAG, "executeTask")
        // The client's uid is stored in requestTime and passed to the notice task.
        requestTime = MuaHttpClient.getUid()
        svgaTask = MuaGiftGradeSvgaAsyncProject(executeTime)
        bitmapTask = MuaGiftGradeBitmapAsyncProject(executeTime)
        noticeDataTask = MuaGiftGradeNoticeTask(requestTime, svgaTask, bitmapTask)
        // Snapshot of startTime for this run, compared on finish to see whether a later start has
        // replaced it.
        val lastExecuteTime = startTime
        IxteRenManager.instance.create(context)?.addTask(noticeDataTask)
            ?.addTask(svgaTask)?.addTasks(noticeDataTask!!)?.addTask(bitmapTask)
            ?.addTasks(noticeDataTask!!)?.addListener(object :
                OnProjectExecuteListener {
                override fun onProjectStart() {
                }

                override fun onTaskFinish(taskName: String) {
                    LogUtil.logDebug(TAG, "taskName=$taskName")
                    // Only the notice task's finish sets pendingEntity, so markNoticeAsPlayed can
                    // save it even if no listener ever shows it.
                    if (taskName == "MUA_GIFT_GRADE_NOTICE") {
                        pendingEntity = noticeDataTask?.response?.retObj
                    }
                }

                override fun onProjectFinish() {
                    LogUtil.logDebug(TAG, "onProjectFinish-lastExecuteTime=$lastExecuteTime-executeTime=$startTime")
                    val curActivity = MuaBaseApplication.getLastActivity()
                    curActivity?.runOnUiThread {
                        // done is set even for a stale run, before the staleness check.
                        done = true
                        // A newer run has started since this one; its own finish will show the notice
                        if (lastExecuteTime != startTime) {
                            return@runOnUiThread
                        }
                        showNoticeIfReady()
                    }
                }
            })?.start()
    }

    fun showNoticeIfReady() {
        LogUtil.logDebug(TAG, "listener=$listener")
        // Returns with no effect while no listener is set; task references persist, so a caller
        // can retry after setting one.
        if (listener == null) {
            return
        }
        val noticeDataAsyncTask = noticeDataTask
        LogUtil.logDebug(TAG, "noticeDataAsyncTask=${noticeDataAsyncTask?.isDone()}")
        val svgaAsyncTask = svgaTask
        LogUtil.logDebug(TAG, "svgaAsyncTask=${svgaAsyncTask?.isDone()}")
        val bitmapAsyncTask = bitmapTask
        LogUtil.logDebug(TAG, "bitmapAsyncTask=${bitmapAsyncTask?.isDone()}")
        if (noticeDataAsyncTask == null || !noticeDataAsyncTask.isDone()) {
            return
        }
        if (svgaAsyncTask == null || !svgaAsyncTask.isDone()) {
            return
        }
        if (bitmapAsyncTask == null || !bitmapAsyncTask.isDone()) {
            return
        }
        LogUtil.logDebug(TAG, "startShowGiftGradeNotice")
        // Missing response data or SVGA file ends the call silently, but a null bitmap is still
        // passed to the listener.
        val giftGradeNoticeEntity = noticeDataTask?.response?.retObj ?: return
        val svgaFile = svgaTask?.svgaFile ?: return
        listener?.onNoticeLoaded(giftGradeNoticeEntity, svgaFile, bitmapTask?.bitmap)
    }

    /**
     * Destroys the sub-tasks too; the listener is cleared only by destroy.
     */
    override fun cancel() {
        super.cancel()
        // References are kept after destroy, so a later showNoticeIfReady still reads these tasks'
        // done state.
        noticeDataTask?.destroy()
        svgaTask?.destroy()
        bitmapTask?.destroy()
    }

    override fun destroy() {
        super.destroy()
        LogUtil.logDebug(TAG, "destroy")
        listener = null
    }

    fun markNoticeAsPlayed() {
        val entity = pendingEntity ?: return
        // Commits under a fixed key and does nothing when no notice entity was captured.
        entity.hadPlay = true
        SharedPrefsUtil.getInstance().commitObject("KEY_GIFT_GRADE_NOTICE_ENTITY", pendingEntity)
    }
}
