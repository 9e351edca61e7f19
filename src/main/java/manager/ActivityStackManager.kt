package manager

import java.util.Collections
import java.util.WeakHashMap

/**
 * The pages (activities, fragments, dialogs) still held as open. A page takes itself out when it
 * finishes or is destroyed; taking out a page that is not held does nothing. Pages are held
 * weakly, so a page that is never taken out does not leak.
 */
object ActivityStackManager {

    private val pages: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())

    fun remove(page: Any) {
        synchronized(pages) {
            pages.remove(page)
        }
    }

    fun unregister(page: Any) {
        remove(page)
    }
}
