package com.garvolio.notices.asyncproject

import android.content.Context
import ixteren.noop.NoOpIxteRen
import app.anchor.task.IxteRenManager
import com.garvolio.framework.ixteren.asyncproject.DelayedTask
import com.garvolio.framework.utils.AppLogger

/**
 * Description: 消息-全部已读任务项目
 */
object MsgReadAllProject : DelayedTask<Any?>() {
    private val TAG = "MuaMsgToAllReadAsyncProject";
    interface ProjectListener {

        /**
         * 任务执行结束后的回调
         *
         * @param result 任务执行结果
         * @param msg    任务执行后的提示信息
         */
        fun onProjectFinished(result: Int, msg: String?)

    }

    var listener: ProjectListener? = null;

    override fun destroy() {
        super.destroy()
        AppLogger.logInfo(TAG, "destroy")
        listener = null;
    }


    /**
     * 私信-全部已读任务
     */
    private var messageTask: PrivateMsgReadAllTask? = null;

    /**
     * 推荐消息-全部已读任务
     */
    private var resultTask: NotifyToAllReadAsyncTask? = null;


    /**
     * Each start builds new task instances and overwrites the previous references; configuration
     * is not passed to super.start.
     */
    override fun start(context: Context?, priority: Long, vararg configuration: Any?) {
        super.start(context, priority)
        messageTask = PrivateMsgReadAllTask();
        resultTask = NotifyToAllReadAsyncTask()
        // If create returns null, no task runs and the listener is never called.
        IxteRenManager.instance
            .create(context)
            ?.addTask(messageTask)
            ?.addTask(resultTask)
            ?.addListener(object : NoOpIxteRen() {
                override fun onTaskFinish(taskName: String) {
                    AppLogger.logInfo(TAG, "onTaskFinish taskName=$taskName");
                }
                override fun onProjectFinish() {
                    AppLogger.logInfo(TAG, "onProjectFinish-listener=${listener}");
                    // Only the recommend task's outcome is reported, with -1 when that task is
                    // absent.
                    listener?.onProjectFinished(resultTask?.resultCode ?: -1, resultTask?.resultMessage);
                }
            })
            ?.start()
    }

    /**
     * Destroys both tasks; the next start creates new ones.
     */
    override fun reset() {
        super.reset()
        messageTask?.destroy()
        resultTask?.destroy()
    }


}
