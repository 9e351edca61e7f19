/*
 * Turns the callback-style mic request into a coroutine result. Any code other than 1 first shows
 * the error text, and then the code resumes the waiting continuation.
 */
package com.garvolio.room.component

import com.garvolio.basis.http.ObjectCallback
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.useropera.model.MuaMicUsersEntity
import kotlinx.coroutines.CancellableContinuation

internal class MuaRoomMikeMicCallback(
    private val continuation: CancellableContinuation<Int>,
) : ObjectCallback<MuaMicUsersEntity> {
    override fun onResult(
        resultCode: Int,
        errorMessage: String?,
        result: MuaMicUsersEntity?,
    ) {
        if (resultCode != 1) {
            // 失败时提示错误信息
            ToastUtils.showToast(errorMessage)
        }
        // Resumes on success and failure alike, so the suspended caller always gets the code. The
        // result entity is not passed on.
        continuation.resume(resultCode, null)
    }
}
