/*
 * Wraps the gateway's custom-emoji endpoints as one-call functions. Each function takes the shared
 * HTTP client and request factory, registers the request path under the caller's tag, builds a GET
 * or POST with its parameters, and hands the reply to a converter bound to a response class. The
 * three fetchers share one endpoint and differ only in the emoTypeStr value and in whether
 * qryScene comes from the caller.
 */
package app.emoji.api

import com.alibaba.fastjson.JSON
import com.lzy.okgo.model.HttpParams
import com.garvolio.basis.http.ArrayResponseCallback
import com.garvolio.basis.http.ListCallback
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.basis.http.RequestFactory
import com.garvolio.emoji.entity.MuaCustomEmojiEntity
import emojiresponse.AddResponse
import emojiresponse.DeleteResponse
import emojiresponse.EmojiResponse

object CustomEmojiApi {
    fun deleteCustomEmoji(
        tag: Any,
        emojiId: String?,
        callback: ObjectCallback<Any>
    ) {
        val client = MuaHttpClient.getInstance()
        val factory = RequestFactory.instance
        // The emoji id goes as the query parameter id, and ObjectCallBackConvert parses the reply
        // as DeleteResponse before the caller's callback gets it.
        client.requestGet(
            "/gateway/auth/customEmo/deleteUserCustomEmo",
            factory.register(tag, "/gateway/auth/customEmo/deleteUserCustomEmo")
        )
            .params("id", emojiId).execute(
                ObjectCallBackConvert(
                    callback,
                    DeleteResponse::class.java
                )
            )
    }

    fun fetchUserEmojiTypeOne(
        tag: Any,
        scene: Int,
        targetId: Long?,
        callback: ListCallback<MuaCustomEmojiEntity>
    ) {
        val client = MuaHttpClient.getInstance()
        val factory = RequestFactory.instance
        // A null targetId is sent as toId 0, and ArrayResponseCallback parses the body as
        // EmojiResponse to give callback its list of MuaCustomEmojiEntity.
        client.requestGet(
            "/gateway/auth/customEmo/getUserCustomEmo",
            factory.register(tag, "/gateway/auth/customEmo/getUserCustomEmo")
        )
            .params("qryScene", scene).params("toId", targetId ?: 0L)
            .params("emoTypeStr", "1").execute(
                ArrayResponseCallback(
                    callback,
                    EmojiResponse::class.java
                )
            )
    }

    fun addCustomEmoji(
        tag: Any,
        expression: String?,
        userId: Long?,
        callback: ObjectCallback<MuaCustomEmojiEntity>
    ) {
        val client = MuaHttpClient.getInstance()
        val factory = RequestFactory.instance
        // With fastjson's default settings, map entries whose value is null are left out, so a
        // null expression or userId drops that key from the body.
        val payload = JSON.toJSONString(
            mapOf(
                "content" to expression,
                "emoType" to 1,
                "userId" to userId
            )
        )
        // The JSON string is the request body, and the empty HttpParams adds no extra parameters;
        // the reply is parsed as AddResponse.
        client.requestPost(
            "/gateway/auth/customEmo/addUserCustomEmo",
            payload,
            HttpParams(),
            factory.register(tag, "/gateway/auth/customEmo/addUserCustomEmo")
        ).execute(
            ObjectCallBackConvert(
                callback,
                AddResponse::class.java
            )
        )
    }

    fun fetchUserEmojiTypeThree(
        tag: Any,
        targetId: Long?,
        callback: ListCallback<MuaCustomEmojiEntity>
    ) {
        val client = MuaHttpClient.getInstance()
        val factory = RequestFactory.instance
        // Unlike the other two fetchers, qryScene is fixed at 1 here, so a call with a null
        // targetId sends qryScene=1, toId=0, emoTypeStr=3.
        client.requestGet(
            "/gateway/auth/customEmo/getUserCustomEmo",
            factory.register(tag, "/gateway/auth/customEmo/getUserCustomEmo")
        )
            .params("qryScene", 1).params("toId", targetId ?: 0L)
            .params("emoTypeStr", "3").execute(
                ArrayResponseCallback(
                    callback,
                    EmojiResponse::class.java
                )
            )
    }

    fun fetchUserEmojiTypeTwo(
        tag: Any,
        scene: Int,
        targetId: Long?,
        callback: ListCallback<MuaCustomEmojiEntity>
    ) {
        val client = MuaHttpClient.getInstance()
        val factory = RequestFactory.instance
        // This is the same request as fetchUserEmojiTypeOne except that emoTypeStr is 2.
        client.requestGet(
            "/gateway/auth/customEmo/getUserCustomEmo",
            factory.register(tag, "/gateway/auth/customEmo/getUserCustomEmo")
        )
            .params("qryScene", scene).params("toId", targetId ?: 0L)
            .params("emoTypeStr", "2").execute(
                ArrayResponseCallback(
                    callback,
                    EmojiResponse::class.java
                )
            )
    }
}
