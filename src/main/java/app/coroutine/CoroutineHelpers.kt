/*
 * Runs a suspend block at once in the calling thread, without dispatching, and ties its outcome to
 * a coroutine. The scope variants turn a thrown error into CompletedExceptionally, pass any
 * immediate result to makeCompletingOnce, and return COROUTINE_SUSPENDED while the block or the
 * scope's children are still running. startCoroutineUndispatched instead resumes the given
 * completion itself, with the context's thread-local elements installed only during the first run.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE")

package app.coroutine

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.jvm.internal.probeCoroutineResumed
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.unboxState
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

fun <T, R> ScopeCoroutine<T>.startUndispatchedOrReturn(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    var result: Any?
    try {
        result = block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        result = CompletedExceptionally(e)
    }
    // A suspended block completes the scope later through its continuation, so the state is left
    // unchanged here.
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    // The scope resumes the caller once its children finish, so the caller must suspend.
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) throw state.cause
    return state.unboxState()
}

@Suppress("UNCHECKED_CAST")
fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(
    receiver: R,
    completion: Continuation<T>
) {
    val owner = probeCoroutineCreated(completion)
    val result = try {
        val context = owner.context
        val oldValue = updateThreadContext(context, null)
        try {
            probeCoroutineResumed(owner)
            startCoroutineUninterceptedOrReturn(receiver, owner)
        } finally {
            // Done in finally so the thread-local context elements are undone even when the block
            // throws before it suspends.
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        owner.resumeWith(Result.failure(e))
        return
    }
    // A suspended block resumes owner itself later, so only an immediate value is delivered here.
    if (result !== COROUTINE_SUSPENDED) {
        owner.resumeWith(Result.success(result as T))
    }
}

private inline fun <T> ScopeCoroutine<T>.startUndispatchedCatching(
    catch: (Throwable) -> Boolean,
    block: () -> Any?
): Any? {
    val result = try {
        block()
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) {
        when {
            catch(state.cause) -> throw state.cause
            result is CompletedExceptionally -> throw result.cause
        }
        return result
    }
    return state.unboxState()
}

fun <T, R> ScopeCoroutine<T>.startUndispatchedOrReturnIgnoreCoroutine(
    receiver: R,
    block: suspend R.() -> T
): Any? = startUndispatchedCatching({ (it as? TimeoutCancellationException)?.coroutine !== this }) {
    block.startCoroutineUninterceptedOrReturn(receiver, this)
}
