/*
 * Hands out one process-wide IxteRenManager whose create wraps an AnchorProject.Builder in an
 * IxteRenBuilder, preset with debug logging and the shared CPU thread pool. Callers chain tasks
 * and listeners onto that builder and then call start, which builds the AnchorProject once and
 * starts it. Listeners added before the project exists are queued and attached when it is built.
 */
package app.anchor.task

import android.content.Context
import com.xj.ixteren.library.AnchorProject
import com.xj.ixteren.library.OnProjectExecuteListener
import com.xj.ixteren.library.TaskExecutorManager
import kotlin.jvm.JvmStatic

class IxteRenManager{
    companion object {
        /**
         * Created on the first read of instance and shared afterwards.
         */
        private val instanceLazy: Lazy<IxteRenManager> = lazy {
            createInstance()
        }

        private fun createInstance() =
            IxteRenManager()

        @JvmStatic
        val instance by instanceLazy
    }
    fun create(context: Context?): IxteRenBuilder? {
        // A null context yields no builder, so callers must handle null.
        return if (context == null) {
            null
        } else IxteRenBuilder(
            AnchorProject.Builder()
                .setContext(context)
                .setLogLevel(com.xj.ixteren.library.log.LogUtils.LogLevel.DEBUG)
                .setThreadPoolExecutor(TaskExecutorManager.getInstance().cpuThreadPoolExecutor)
        )
    }

    private constructor()

    class IxteRenBuilder constructor(val requestBuilder: AnchorProject.Builder?) {

        fun addTasks(vararg tasks: BaseIxteRen): IxteRenBuilder {
            if (requestBuilder != null) {
                requestBuilder!!.afterTask(*tasks)
            }
            return this
        }

        fun addListener(listener: OnProjectExecuteListener?): IxteRenBuilder {
            if (listener != null) {
                // Checking isInitialized avoids building the project early: once it is built,
                // listeners go straight onto it, and before that they wait in pendingListeners.
                if (clientLazy.isInitialized()) {
                    val client: AnchorProject? = client
                    client?.addListener(listener)
                } else {
                    pendingListeners.add(listener)
                }
            }
            return this
        }

        fun addTask(task: BaseIxteRen?): IxteRenBuilder {
            if (task != null) {
                if (requestBuilder != null) {
                    requestBuilder!!.addTask(task)
                }
            }
            return this
        }

        // Does nothing when requestBuilder is null, since client is then null.
        fun start() {
            val client: AnchorProject? = client
            client?.start()
        }

        private val pendingListeners = mutableListOf<OnProjectExecuteListener>()

        // Built from requestBuilder on first use, such as by start, then reused; listeners added
        // earlier are attached then. It stays null when requestBuilder is null.
        private val clientLazy = lazy {
            requestBuilder?.build()?.also { project -> pendingListeners.forEach { project.addListener(it) } }
        }
        val client: AnchorProject? by clientLazy
    }
}
