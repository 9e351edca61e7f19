/*
 * Wraps two HTTP calls to the sellaTro game gateway through the shared HttpClient: a JSON POST
 * that starts a game and a GET that fetches hat info for a room. Each request is registered under
 * the caller's tag and url. The reply is turned into the callback's type by a converter bound to a
 * response class.
 */
package app.sellatro.request

import app.response.single.StealHatResponse
import com.lzy.okgo.model.HttpParams
import com.garvolio.basemodel.model.MuaStringRet
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.basis.http.RequestFactory
import com.garvolio.basis.http.TimeCallBackConvert
import com.garvolio.basis.http.TimeCallback
import com.garvolio.stealhat.entity.MuaStealHatEntity

object SellaTroRequests {

    /**
     * 开始游戏
     */
    fun startGame(
        tag: Any?,
        roomId: Long?,
        gameTime: Int,
        ownerId: Long?,
        callback: ObjectCallback<String?>
    ) {
        // LinkedHashMap keeps insertion order, so the JSON body lists roomId, gameTime and userId
        // in that order; ownerId is sent under the userId key.
        val params: MutableMap<String?, Any?> = LinkedHashMap<String?, Any?>()
        params.put("roomId", roomId)
        params.put("gameTime", gameTime)
        params.put("userId", ownerId)

        val paramsJSON = com.alibaba.fastjson.JSON.toJSONString(params)
        val url = "/gateway/gamemulti/sellaTro/startGame"

        HttpClient.getInstance()
            .requestPost(
                url,
                paramsJSON,
                HttpParams(),
                RequestFactory.register(tag, url)
            )
            .execute(
                ObjectCallBackConvert(
                    callback,
                    MuaStringRet::class.java
                )
            )
    }

    /**
     * 获取游戏信息
     */
    fun getHatInfo(
        tag: Any?,
        roomId: Long?,
        callback: TimeCallback<MuaStealHatEntity?>
    ) {
        val url = "/gateway/gamemulti/sellaTro/getHatInfo"
        // A null roomId is sent as roomId=0 rather than left out.
        HttpClient.getInstance()
            .requestGet(url, RequestFactory.register(tag, url))
            .params("roomId", if (roomId == null) 0L else roomId)
            .execute(
                TimeCallBackConvert(
                    callback,
                    StealHatResponse::class.java
                )
            )
    }
}
