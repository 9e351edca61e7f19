package app.anchor.task

import android.content.Context
import com.xj.ixteren.library.u1411_2
import com.xj.ixteren.library.u35fb_2
import com.xj.ixteren.library.u3a56_2
import kotlin.jvm.JvmStatic

class IxteRenManager{
    companion object {
        /**
         * Kotlin lazy is synchronized by default, so all callers share one manager.
         */
        private val instanceLazy: Lazy<IxteRenManager> = lazy {
            createInstance()
        }

        private fun createInstance() =
            IxteRenManager()

        @JvmStatic
        val instance by instanceLazy
    }
    /**
     * Returns null for a null context instead of throwing.
     */
    fun create(context: Context?): IxteRenBuilder? {
        return if (context == null) {
            null
        } else IxteRenBuilder(
            u35fb_2.u1e3a_2()
                .ᖠ(context)
                .ᐑ(com.xj.ixteren.library.log.u1e3a_2.u1e3a_3.DEBUG)
                .ᛌ(u1411_2.Ჶ.Ḻ().㗻())
        )
    }

    private constructor()

    class IxteRenBuilder constructor(val requestBuilder: u35fb_2.u1e3a_2?) {

        fun addTasks(vararg tasks: BaseIxteRen): IxteRenBuilder {
            // With no builder, tasks are dropped and the builder is still returned for chaining.
            if (requestBuilder != null) {
                requestBuilder!!.㗻(*tasks)
            }
            return this
        }

        fun addListener(listener: u3a56_2?): IxteRenBuilder {
            if (listener != null) {
                val client: u35fb_2? = client
                client?.addListener(listener)
            }
            return this
        }

        fun addTask(task: BaseIxteRen?): IxteRenBuilder {
            if (task != null) {
                if (requestBuilder != null) {
                    requestBuilder!!.Ḻ(task)
                }
            }
            return this
        }

        fun start() {
            val client: u35fb_2? = client
            client?.ᱣ()
        }

        // Built from requestBuilder on first use by addListener or start, then reused. It stays
        // null when requestBuilder is null.
        val client: u35fb_2? by lazy {

            requestBuilder?.Ჶ()
        }
    }
}
