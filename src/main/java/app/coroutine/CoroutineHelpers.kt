@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.jvm.internal.probeCoroutineResumed
import kotlinx.coroutines.u1e41_2
import kotlinx.coroutines.u361a_2
import kotlinx.coroutines.u5d6_2
import kotlinx.coroutines.internal.u1492_2
import kotlinx.coroutines.internal.u189a_2

/**
 * Runs block in this coroutine's frame without dispatch. Returns COROUTINE_SUSPENDED when it
 * suspends; otherwise it returns the value or rethrows the failure.
 */
fun <T, R> u189a_2<T>.startUndispatchedOrReturn(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    var result: Any?
    try {
        result = block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        // A synchronous throw is wrapped so it takes the same state path as a returned failure.
        result = u5d6_2(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = Ⱏ(result)
    if (state === u1e41_2.Ǧ) return COROUTINE_SUSPENDED
    if (state is u5d6_2) throw state.Ḻ
    return u1e41_2.ڻ(state)
}

@Suppress("UNCHECKED_CAST")
fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(
    receiver: R,
    completion: Continuation<T>
) {
    val owner = probeCoroutineCreated(completion)
    val result = try {
        val context = owner.context
        // The saved value is restored in finally, even when starting the block throws.
        val oldValue = u1492_2.㘏(context, null)
        try {
            probeCoroutineResumed(owner)
            startCoroutineUninterceptedOrReturn(receiver, owner)
        } finally {
            u1492_2.㔢(context, oldValue)
        }
    } catch (e: Throwable) {
        // A synchronous failure goes to the completion, not to the caller.
        owner.resumeWith(Result.failure(e))
        return
    }
    // After a suspension the completion is resumed later; only an immediate value is delivered
    // here.
    if (result !== COROUTINE_SUSPENDED) {
        owner.resumeWith(Result.success(result as T))
    }
}

private inline fun <T> u189a_2<T>.startUndispatchedCatching(
    catch: (Throwable) -> Boolean,
    block: () -> Any?
): Any? {
    val result = try {
        block()
    } catch (e: Throwable) {
        u5d6_2(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = Ⱏ(result)
    if (state === u1e41_2.Ǧ) return COROUTINE_SUSPENDED
    if (state is u5d6_2) {
        // A failure the filter accepts is rethrown. Otherwise a wrapped synchronous throw is
        // rethrown, and any other result is returned unchanged.
        when {
            catch(state.Ḻ) -> throw state.Ḻ
            result is u5d6_2 -> throw result.Ḻ
        }
        return result
    }
    return u1e41_2.ڻ(state)
}

fun <T, R> u189a_2<T>.startUndispatchedOrReturnIgnoreCoroutine(
    receiver: R,
    block: suspend R.() -> T
): Any? = startUndispatchedCatching({ (it as? u361a_2)?.coroutine !== this }) {
    block.startCoroutineUninterceptedOrReturn(receiver, this)
}
