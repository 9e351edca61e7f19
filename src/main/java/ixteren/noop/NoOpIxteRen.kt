package ixteren.noop

import com.xj.ixteren.library.u3a56_2

/**
 * 空实现。
 */
open class NoOpIxteRen : u3a56_2 {
    /**
     * Every callback ignores its arguments, so subclasses override only what they need.
     */
    override fun Ǧ(taskName: String) = Unit
    override fun Ḻ() = Unit
    override fun 㗻() = Unit
}
