package creation

import app.model.IdListResponse
import com.garvolio.basis.http.ArrayCallBackConvert
import com.garvolio.basis.http.ArrayCallback
import com.garvolio.basis.http.MuaHttpClient

/**
 * The ids of the signed-in user's AI photo tasks that are still generating; an empty list when
 * none is.
 */
object AiIdApi {

    fun fetchAiIds(callback: (code: Int, message: String?, ids: List<Long>?) -> Unit) {
        MuaHttpClient.getInstance().requestGet("/api/userAlbum/getCreatingIds", "/api/userAlbum/getCreatingIds")
            .execute(ArrayCallBackConvert(ArrayCallback<Long> { code, msg, _, list ->
                callback(code, msg, list)
            }, IdListResponse::class.java))
    }
}
