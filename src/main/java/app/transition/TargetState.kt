package app.transition

/**
 * 目标状态，封装 initial 和 target 两个状态。
 */
data class TargetState<T>(
    val initial: T,
    val target: T
) : TransitionValue
