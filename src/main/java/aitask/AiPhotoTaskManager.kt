package aitask

import app.model.ItemListHolder
import com.garvolio.framework.utils.AppLogger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import photo.PhotoTaskApi

/**
 * Follows one batch of AI photo generations: from startTask it asks for the tasks of the given
 * ids every few seconds and posts each answer as an ItemListHolder, until no task is at status 0
 * any more. Only one batch rolls at a time.
 */
object AiPhotoTaskManager {

    private const val TAG = "AiPhotoTaskManager"

    private const val POLL_INTERVAL_MS = 3000L

    private var job: Job? = null

    fun isRolling(): Boolean {
        return job?.isActive == true
    }

    /**
     * ids is the comma-separated list of task ids, e.g. "11,12".
     */
    fun startTask(ids: String) {
        if (isRolling()) return
        job = MainScope().launch {
            var rolling = true
            while (rolling) {
                rolling = pollOnce(ids)
                if (rolling) delay(POLL_INTERVAL_MS)
            }
        }
    }

    /**
     * Returns whether to ask again: after a failed request, or while some task is generating.
     */
    private suspend fun pollOnce(ids: String): Boolean {
        val answer = CompletableDeferred<Boolean>()
        PhotoTaskApi.queryTasks(ids) { code, message, taskList ->
            if (code != 1 || taskList == null) {
                AppLogger.logInfo(TAG, "queryTasks failed: $code $message")
                answer.complete(true)
            } else {
                EventBus.getDefault().post(ItemListHolder(taskList))
                answer.complete(taskList.any { it.status == 0 })
            }
        }
        return answer.await()
    }
}
