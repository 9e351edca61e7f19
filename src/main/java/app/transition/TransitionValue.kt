package app.transition

/**
 * A state a transition moves between, such as [EnterExit] or a [TargetState] pair.
 */
interface TransitionValue
