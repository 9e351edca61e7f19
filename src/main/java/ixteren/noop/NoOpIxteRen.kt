/*
 * Open OnProjectExecuteListener whose project and task callbacks do nothing, so subclasses
 * override only what they need.
 */
package ixteren.noop

import com.xj.ixteren.library.OnProjectExecuteListener

/**
 * 空实现。
 */
open class NoOpIxteRen : OnProjectExecuteListener {
    override fun onTaskFinish(taskName: String) = Unit
    override fun onProjectFinish() = Unit
    override fun onProjectStart() = Unit
}
