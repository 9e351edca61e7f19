package ui

import com.garvolio.basis.http.HttpCanceler
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.functionAuth.entity.MuaShowLimitEntity

/**
 * Asks the server what the signed-in user may see in rooms (for now whether broadcasts show). No file
 * in the tree names the path of this request, so it is the one below.
 */
object ShowLimitApi {

    const val SHOW_LIMIT_PATH = "/gateway/org/room/getShowLimit"

    /**
     * tag groups the request so its owner can cancel it; the callback gets the server's code and
     * message and, on code 1, the limits.
     */
    fun requestShowLimit(tag: Any?, callback: ObjectCallback<MuaShowLimitEntity>) {
        MuaHttpClient.getInstance()
            .requestRaw(SHOW_LIMIT_PATH, HttpCanceler.register(tag, SHOW_LIMIT_PATH))
            .execute(ObjectCallBackConvert(callback, ShowLimitRet::class.java))
    }
}
