/*
 * Wraps two GET calls to the gamemulti hot-game gateway through the shared MuaHttpClient instance.
 * Each method registers the caller's tag with RequestFactory under the same path it requests, then
 * executes with an ObjectCallBackConvert built from the caller's typed callback and the matching
 * _Ret class. The methods share no state and can be called in any order.
 */
package com.garvolio.games

import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.basis.http.RequestFactory
import com.garvolio.games.entity.MuaHasAuthHotGameEntity_Ret
import com.garvolio.games.entity.MuaHotGameAndTokenEntity
import com.garvolio.games.entity.MuaHotGameAndTokenEntity_Ret

object HotGameApi {
    /**
     * 检查服务端开关
     */
    fun checkHotGameAuth(tag: Any?, callback: ObjectCallback<Boolean>) {
        // The callback expects a Boolean, and it is paired here with the
        // MuaHasAuthHotGameEntity_Ret class, not with a Boolean type.
        MuaHttpClient.getInstance().requestGet("/gateway/gamemulti/hotGame/hasAuthHotGame", RequestFactory
                .register(tag, "/gateway/gamemulti/hotGame/hasAuthHotGame"))
                .execute(ObjectCallBackConvert(callback, MuaHasAuthHotGameEntity_Ret::class.java))
    }

    /**
     * 获取游戏列表和token
     */
    fun getStartGameWithToken(tag: Any?, callback: ObjectCallback<MuaHotGameAndTokenEntity>) {
        // The result is delivered as one MuaHotGameAndTokenEntity holding both the token and the
        // game list.
        MuaHttpClient.getInstance().requestGet("/gateway/gamemulti/hotGame/appGameStartsWithToken", RequestFactory
                .register(tag, "/gateway/gamemulti/hotGame/appGameStartsWithToken"))
                .execute(ObjectCallBackConvert(callback, MuaHotGameAndTokenEntity_Ret::class.java))
    }
}
