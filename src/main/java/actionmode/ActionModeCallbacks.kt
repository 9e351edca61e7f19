package actionmode

/**
 * What a text action mode reports back to its owner. default() gives the callbacks used when the
 * owner sets none.
 */
interface ActionModeCallbacks {

    companion object {
        private val NONE = object : ActionModeCallbacks {}

        fun default(): ActionModeCallbacks = NONE
    }
}
