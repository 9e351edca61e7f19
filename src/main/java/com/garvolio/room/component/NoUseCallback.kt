package com.garvolio.room.component

import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.http.ObjectCallback
import kotlinx.coroutines.CancellableContinuation

/**
 * Bridges an HTTP object callback into a suspended coroutine that resumes with an Int.
 */
internal class NoUseCallback(
    private val continuation: CancellableContinuation<Int>
) : ObjectCallback<MuaHttpNone> {
    override fun onResult(code: Int, msg: String?, data: MuaHttpNone?) {
        handleResponse(code, msg, data)
    }

    private fun handleResponse(code: Int, msg: String?, data: MuaHttpNone?) {
        // Any other code, or null data, cancels the continuation so the caller does not stay
        // suspended.
        if (code == 1 && data != null) {
            continuation.resume(data.no_use.toInt(), null)
        } else {
            continuation.cancel()
        }
    }
}
