package base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * Base of the process-wide share states (user, activity, game, voice live, radio, call): each is an
 * object that keeps MutableSharedFlows and emits into them from HTTP callbacks.
 *
 * The states emit on the main thread through [scope], which lives as long as the process. While
 * scope is null nothing is emitted; the states check that at each emit. [onInit] runs once, when the
 * object is first used, so a state registers its listeners there.
 */
abstract class BaseShareState {

    var scope: CoroutineScope? = MainScope()

    /**
     * The same scope as [scope], under the name the voice-live state uses.
     */
    val viewModelScope: CoroutineScope?
        get() = scope

    /**
     * A state clears it once the answer it waited for has come.
     */
    var loading: Boolean = false

    init {
        onInit()
    }

    open fun onInit() {
    }
}
