/*
 * Wraps two GET calls to the headline gateway: one sends content with a price and room id, and the
 * other fetches headline info. Each call registers its path with the caller's request tag through
 * RequestFactory. It then runs with a converter built from the caller's callback and a response
 * class, which hands the result to that callback.
 */
package headline

import com.garvolio.basemodel.model.MuaHttpCommonIntRet
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.basis.http.RequestFactory
import com.garvolio.headLine.entity.MuaHeadLineEntity
import com.garvolio.headLine.entity.MuaHeadLineEntity_Ret

object HeadlineApi {
    /**
     * 发送消息
     */
    fun sendMessage(
        requestTag: Any?, content: String,
        price: Long, roomId: Long, callback: ObjectCallback<Int?>?
    ) {
        MuaHttpClient.getInstance().requestGet(
            "/gateway/gamemulti/headline/send",
            RequestFactory.register(requestTag, "/gateway/gamemulti/headline/send")
        )
            .params("content", content, *BooleanArray(0))
            .params("price", price, *BooleanArray(0))
            .params("roomId", roomId, *BooleanArray(0))
            .execute(
                ObjectCallBackConvert(
                    callback,
                    MuaHttpCommonIntRet::class.java
                )
            )
    }

    fun fetchInfo(
        requestTag: Any?,
        callback: ObjectCallback<MuaHeadLineEntity?>?
    ) {
        MuaHttpClient.getInstance().requestGet(
            "/gateway/gamemulti/headline/info",
            RequestFactory.register(requestTag, "/gateway/gamemulti/headline/info")
        )
            .execute(ObjectCallBackConvert(callback, MuaHeadLineEntity_Ret::class.java))
    }
}
