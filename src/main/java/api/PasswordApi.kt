package api

import com.garvolio.basemodel.model.MuaHttpCommonRet
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback

/**
 * The account password request. The old password is empty when the account has none yet; the
 * server checks that the new password and its confirmation match.
 */
object PasswordApi {

    /**
     * Sets the new password. The callback gets the server's code and msg ("" when there is none)
     * and an empty payload, since the answer carries nothing else.
     */
    fun changePassword(
        oldPassword: String,
        newPassword: String,
        confirmPassword: String,
        callback: (code: Int, msg: String, data: MuaHttpNone) -> Unit
    ) {
        MuaHttpClient.getInstance().requestRaw("/api/user/changePassword", "/api/user/changePassword")
            .params("oldPassword", oldPassword)
            .params("newPassword", newPassword)
            .params("confirmPassword", confirmPassword)
            .execute(ObjectCallBackConvert(ObjectCallback<MuaHttpNone> { code, msg, data ->
                callback(code, msg ?: "", data ?: MuaHttpNone())
            }, MuaHttpCommonRet::class.java))
    }
}
