/*
 * Wraps a string in an inline transition value, and only Enter and Exit exist.
 */
package app.transition

@JvmInline
value class EnterExit private constructor(val value: String) : TransitionValue {
    override fun toString(): String = value

    companion object {
        val Enter: EnterExit = EnterExit("Enter")
        val Exit: EnterExit = EnterExit("Exit")
    }
}
