/*
 * Fetches interactive messages by GET, each request registered with the caller's group object and
 * the endpoint path, then given lastId as a query parameter before it runs. Both methods deliver
 * results to a ListCallback of MuaInteractiveMsgEntity but parse the reply with different classes,
 * MuaWhoSeeMeMsgEntity_RetArr and InteractiveMsgRet.
 */
package interactive.message

import com.garvolio.basis.http.ArrayResponseCallback
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.http.ListCallback
import com.garvolio.basis.http.RequestFactory
import com.garvolio.interactivemsg.entity.MuaInteractiveMsgEntity
import com.garvolio.interactivemsg.entity.MuaWhoSeeMeMsgEntity_RetArr
import interactiveret.InteractiveMsgRet

/**
 * <pre>
 *     desc   : 谁看过我的留言
 * </pre>
 */
internal object InteractiveMessageApi {
    /**
     * 查询谁看过我的留言
     */
    fun queryWhoSeeMeMessages(group: Any, lastId: Long, callback: ListCallback<MuaInteractiveMsgEntity>?) {
        val request = HttpClient.getInstance()
                .requestGet("/gateway/org/message/queryWhoSeeMeMessage",
                        RequestFactory.register(group, "/gateway/org/message/queryWhoSeeMeMessage"))
        // Query parameters have to be added before execute, because execute is the call that sends
        // the request.
        request.params("lastId", lastId)
                .execute(ArrayResponseCallback(callback, MuaWhoSeeMeMsgEntity_RetArr::class.java))

    }

    /**
     * Differs from queryWhoSeeMeMessages only in its path, the extra type parameter and the
     * response class used for parsing.
     */
    fun queryInteractiveMessages(group: Any, lastId: Long, type: Int, callback: ListCallback<MuaInteractiveMsgEntity>?) {
        val request = HttpClient.getInstance()
                .requestGet("/gateway/org/message/queryInteractiveMessage",
                        RequestFactory.register(group, "/gateway/org/message/queryInteractiveMessage"))
        request.params("lastId", lastId)
                .params("type", type)
                .execute(ArrayResponseCallback(callback, InteractiveMsgRet::class.java))
    }


}
