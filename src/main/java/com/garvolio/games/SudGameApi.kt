/*
 * Requests a room's game list and a code from the gamemulti gateway through MuaHttpClient. Each
 * call registers the tag under the path it requests. It then converts the reply with the matching
 * _Ret class before it reaches the typed callback. The two calls are independent of each other.
 */
package com.garvolio.games

import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.basis.http.RequestFactory
import com.garvolio.games.entity.MuaGetCodeResp
import com.garvolio.games.entity.MuaHotGameEntity
import response.MuaGetCodeResp_Ret
import response.MuaHotGameEntity_List_Ret

object SudGameApi {

    /**
     * 游戏列表
     */
    fun getSudGameList(tag: Any?, roomId: Long, callback: ObjectCallback<List<MuaHotGameEntity>>) {
        // roomId is the only parameter attached, so each room's list is fetched separately.
        MuaHttpClient.getInstance()
                .requestGet("/gateway/gamemulti/hotGame/sudGameList", RequestFactory.register(tag, "/gateway/gamemulti/hotGame/sudGameList"))
                .params("roomId", roomId)
                .execute(ObjectCallBackConvert(callback, MuaHotGameEntity_List_Ret::class.java))
    }

    fun getSudCode(tag: Any?, callback: ObjectCallback<MuaGetCodeResp>) {
        // Unlike the other requests, this one goes through requestRaw and attaches no parameters.
        MuaHttpClient.getInstance()
                .requestRaw("/gateway/gamemulti/sud/getCode", RequestFactory.register(tag, "/gateway/gamemulti/sud/getCode"))
                .execute(ObjectCallBackConvert(callback, MuaGetCodeResp_Ret::class.java))
    }
}
