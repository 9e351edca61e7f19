/*
 * Wraps the user-relation gateway endpoints in one internal singleton. Two suspend functions build
 * a GET request from HttpParams on the IO dispatcher and return a Flow: one Flow carries a single
 * status entity and the other a list of configs. Every other function starts a request through
 * HttpClient.getInstance(), adds its parameters and passes a caller-supplied callback wrapped with
 * a response class, so results arrive through the callback rather than being returned. Getters and
 * list calls use requestGet and the rest use requestRaw, and each call passes the same path string
 * as both arguments.
 */
package com.garvolio.userrelation

import com.lzy.okgo.model.HttpParams
import com.garvolio.basemodel.model.MuaStringRet
import com.garvolio.basis.http.ArrayResponseCallback
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.http.ListCallback
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.basis.http.buildGetRequest
import com.garvolio.basis.http.suspendRequest
import com.garvolio.basis.http.suspendRequestArr
import com.garvolio.userrelation.entity.MuaBothRelationEntity
import com.garvolio.userrelation.entity.MuaCpEntity
import com.garvolio.userrelation.entity.TorroTiaConfigEntity
import com.garvolio.userrelation.entity.MuaUserStatusEntity
import com.garvolio.userrelation.entity.SelfDefRelationGiftVo
import relationresponse.MuaBothRelationRet
import relationresponse.MuaCpRet
import relationresponse.MuaRelationConfigRet
import relationresponse.SelfDefRelationGiftRet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

internal object UserRelationApi {

    /**
     * withContext(Dispatchers.IO) holds the coroutine on the IO dispatcher while the request is
     * built and suspendRequest is called, then returns the resulting Flow to the caller.
     */
    suspend fun getUserStatus(targetUid: Long): Flow<MuaUserStatusEntity> =
        withContext(Dispatchers.IO) {
            val params = HttpParams()
            params.put("uid", targetUid)
            // The entity class given to suspendRequest matches the type parameter of
            // buildGetRequest.
            buildGetRequest<MuaUserStatusEntity>(
                "/gateway/org/appuser/getUserStatus",
                params,
                "/gateway/org/appuser/getUserStatus"
            ).suspendRequest(
                MuaUserStatusEntity::class.java
            )
        }

    /**
     * Built the same way as getUserStatus, but suspendRequestArr is used, so the Flow carries a
     * List of TorroTiaConfigEntity instead of one entity.
     */
    suspend fun getRelationConfigs(uid: Long): Flow<List<TorroTiaConfigEntity>> =
        withContext(Dispatchers.IO) {
            val params = HttpParams()
            params.put("uid", uid)
            buildGetRequest<TorroTiaConfigEntity>(
                "/gateway/gamemulti/userRelation/getConfig",
                params,
                "/gateway/gamemulti/userRelation/getConfig"
            ).suspendRequestArr(
                TorroTiaConfigEntity::class.java
            )
        }

    /**
     * The callback is typed for MuaBothRelationEntity, while the converter is given
     * MuaBothRelationRet as its response class. The same pairing of entity callback and Ret class
     * holds for the other ObjectCallBackConvert calls.
     */
    fun getBothRelation(uid: Long, callback: ObjectCallback<MuaBothRelationEntity>) {
        HttpClient.getInstance()
            .requestGet("/gateway/gamemulti/userRelation/getRelation", "/gateway/gamemulti/userRelation/getRelation")
            .params("uid", uid)
            .execute(ObjectCallBackConvert(callback, MuaBothRelationRet::class.java))
    }

    /**
     * uid defaults to 0, so a caller that omits it still sends uid=0 alongside id. Because
     * callback comes after the default parameter, it must then be passed as a named argument.
     */
    fun getConfigById(id: Long, uid: Long = 0, callback: ObjectCallback<TorroTiaConfigEntity>) {
        HttpClient.getInstance()
            .requestGet("/gateway/gamemulti/userRelation/getConfigById", "/gateway/gamemulti/userRelation/getConfigById")
            .params("id", id)
            .params("uid", uid)
            .execute(ObjectCallBackConvert(callback, MuaRelationConfigRet::class.java))
    }

    /**
     * count is sent as given, with no bounds check here, so zero or negative values reach the
     * server unchanged.
     */
    fun getRelationList(uid: Long, count: Int, callback: ObjectCallback<MuaCpEntity>) {
        HttpClient.getInstance()
            .requestGet("/gateway/gamemulti/userRelation/list", "/gateway/gamemulti/userRelation/list")
            .params("uid", uid)
            .params("count", count)
            .execute(ObjectCallBackConvert(callback, MuaCpRet::class.java))
    }

    /**
     * invitedId is a String, unlike the Long ids elsewhere. The reply goes through MuaStringRet
     * and reaches the callback as a String.
     */
    fun agreeInvite(invitedId: String, callback: ObjectCallback<String>) {
        HttpClient.getInstance()
            .requestRaw("/gateway/gamemulti/userRelation/agree", "/gateway/gamemulti/userRelation/agree")
            .params("invitedId", invitedId)
            .execute(ObjectCallBackConvert(callback, MuaStringRet::class.java))
    }

    /**
     * Parameters are added in the order recvUid, relationId, name.
     */
    fun donateGift(recvUid: Long, relationId: Long, name: String, callback: ObjectCallback<String>) {
        HttpClient.getInstance()
            .requestRaw("/gateway/gamemulti/userRelation/donate", "/gateway/gamemulti/userRelation/donate")
            .params("recvUid", recvUid)
            .params("relationId", relationId)
            .params("name", name)
            .execute(ObjectCallBackConvert(callback, MuaStringRet::class.java))
    }

    fun inviteRelation(relationId: Long, sendUid: Long, name: String, callback: ObjectCallback<String>) {
        HttpClient.getInstance()
            .requestRaw("/gateway/gamemulti/userRelation/invite", "/gateway/gamemulti/userRelation/invite")
            .params("relationId", relationId)
            .params("sendUid", sendUid)
            .params("name", name)
            .execute(ObjectCallBackConvert(callback, MuaStringRet::class.java))
    }

    /**
     * recordId is the key that showRelation and renameRelation also use.
     */
    fun dissolveRelation(recordId: Long, callback: ObjectCallback<String>) {
        HttpClient.getInstance()
            .requestRaw("/gateway/gamemulti/userRelation/dissolve", "/gateway/gamemulti/userRelation/dissolve")
            .params("recordId", recordId)
            .execute(ObjectCallBackConvert(callback, MuaStringRet::class.java))
    }

    fun confirmDonation(donatedId: String, callback: ObjectCallback<String>) {
        HttpClient.getInstance()
            .requestRaw("/gateway/gamemulti/userRelation/confirm", "/gateway/gamemulti/userRelation/confirm")
            .params("donatedId", donatedId)
            .execute(ObjectCallBackConvert(callback, MuaStringRet::class.java))
    }

    /**
     * type is an Int passed through without checks alongside recordId.
     */
    fun showRelation(recordId: Long, type: Int, callback: ObjectCallback<String>) {
        HttpClient.getInstance()
            .requestRaw("/gateway/gamemulti/userRelation/show", "/gateway/gamemulti/userRelation/show")
            .params("recordId", recordId)
            .params("type", type)
            .execute(ObjectCallBackConvert(callback, MuaStringRet::class.java))
    }

    /**
     * The signature takes name before recordId, but recordId is added to the request first.
     */
    fun renameRelation(name: String, recordId: Long, callback: ObjectCallback<String>) {
        HttpClient.getInstance()
            .requestRaw("/gateway/gamemulti/userRelation/rename", "/gateway/gamemulti/userRelation/rename")
            .params("recordId", recordId)
            .params("name", name)
            .execute(ObjectCallBackConvert(callback, MuaStringRet::class.java))
    }

    /**
     * The callback may be null and is passed straight into ArrayResponseCallback. No parameters
     * are sent with this request.
     */
    fun listSelfDefGifts(callback: ListCallback<SelfDefRelationGiftVo>?) {
        HttpClient.getInstance()
            .requestGet("/gateway/gamemulti/userRelation/listSelfDefGift", "/gateway/gamemulti/userRelation/listSelfDefGift")
            .execute(ArrayResponseCallback(callback, SelfDefRelationGiftRet::class.java))
    }

    /**
     * giftId comes first in the signature but is added after relationId.
     */
    fun saveSelfDefGift(giftId: Long, relationId: Long, callback: ObjectCallback<String>) {
        HttpClient.getInstance()
            .requestRaw("/gateway/gamemulti/userRelation/saveSelfDefGift", "/gateway/gamemulti/userRelation/saveSelfDefGift")
            .params("relationId", relationId)
            .params("giftId", giftId)
            .execute(ObjectCallBackConvert(callback, MuaStringRet::class.java))
    }
}
