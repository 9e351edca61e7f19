/*
 * Sends user-center network requests (profile, tags, data reviews, gift records, relations, email,
 * voice and account actions) through the shared MuaHttpClient singleton and hands each parsed
 * result to a callback or a Flow. Most methods follow one chain: pick a builder (requestRaw,
 * requestGet or requestPost) with the endpoint path, add params, then execute with a wrapper.
 * ObjectCallBackConvert with a *_Ret class delivers a single object, and ArrayResponseCallback
 * with a list response class delivers a list. The second builder argument is either the path
 * string itself or, where a group is taken, the value of HttpCanceler.register(group, path). The
 * object holds no state of its own, so calls may be made in any order.
 */
package com.garvolio.usercenter

import app.response.list.UserDataReviewResponse
import useravatar.UserAvatarListResponse
import com.alibaba.fastjson.JSON
import com.lzy.okgo.model.HttpParams
import com.garvolio.basemodel.model.MuaHttpCommonRet
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basemodel.model.MuaSingleString
import com.garvolio.basemodel.model.MuaSingleString_Ret
import com.garvolio.basemodel.model.MuaStringRet
import com.garvolio.basis.http.ArrayResponseCallback
import com.garvolio.basis.http.HttpCanceler
import com.garvolio.basis.http.ListCallback
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.basis.http.buildGetRequest
import com.garvolio.basis.http.suspendRequest
import com.garvolio.muacommon.model.MuaTabEntity
import com.garvolio.muacommon.model.MuaTabListResponse
import com.garvolio.muacommon.model.MuaTabTypeEntity
import com.garvolio.muacommon.model.MuaTabTypeEntity_Ret
import com.garvolio.muacommon.model.MuaUserInfoDetail
import com.garvolio.muacommon.model.MuaUserInfoDetail_Ret
import com.garvolio.muacommon.modeldo.MuaUserAvatarEntity
import com.garvolio.muacommon.modelvo.MuaKnowUsResp
import com.garvolio.muacommon.modelvo.MuaKnowUs_Ret
import com.garvolio.muacommon.modelvo.MuaRandomNickName_Ret
import com.garvolio.muacommon.modelvo.MuaUserDataReviewEntity
import com.garvolio.muacommon.modelvo.MuaUserImgEntity
import com.garvolio.muacommon.modelvo.MuaUserImgEntity_Ret
import com.garvolio.usercenter.model.MuaGiftRecordEntity
import com.garvolio.usercenter.model.MuaGroupPhotoEntity
import com.garvolio.usercenter.model.PublicPageEntity
import com.garvolio.usercenter.modelvo.MuaAppIndividuationConfigEntity
import com.garvolio.usercenter.modelvo.MuaAppIndividuationConfigVo_Ret
import com.garvolio.usercenter.modelvo.MuaAttentionEntity
import com.garvolio.usercenter.modelvo.MuaAttentionEntity_Ret
import com.garvolio.usercenter.modelvo.MuaGroupPhotoEntity_RetArr
import com.garvolio.usercenter.modelvo.MuaSaveTagDTO
import com.garvolio.usercenter.modelvo.MuaUserEmailEntity
import com.garvolio.usercenter.modelvo.MuaUserGiftRecordEntity_RetArr
import com.garvolio.usercenter.modelvo.MuaUserHomePage
import com.garvolio.usercenter.modelvo.MuaUserHomePage_Ret
import com.garvolio.usercenter.modelvo.MuaUserInfoCardEntity
import com.garvolio.usercenter.modelvo.MuaUserInfoCardEntity_Ret
import com.garvolio.usercenter.modelvo.MuaUserInfoDaoEntity
import com.garvolio.usercenter.modelvo.MuaUserInfoDaoEntity_Ret
import com.garvolio.usercenter.modelvo.MuaUserInfoEntity
import com.garvolio.usercenter.modelvo.MuaUserRelationEntity
import com.garvolio.usercenter.modelvo.MuaUserRelationEntity_Ret
import com.garvolio.usercenter.modelvo.MuaUserInfoRet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import org.json.JSONObject

object UserCenterApi {

    @JvmStatic
    fun getUserHomePage(user_id: Long, callback: ObjectCallback<MuaUserHomePage>?) {
        // The response is parsed as MuaUserHomePage_Ret, and ObjectCallBackConvert passes the
        // MuaUserHomePage it contains to the callback. The viewed user goes under "toUserId",
        // while getUserInfoDao sends its id under "userId".
        return MuaHttpClient.getInstance().requestRaw("/api/user/getUserInfoHome", "/api/user/getUserInfoHome")
            .params("toUserId", user_id).execute(ObjectCallBackConvert(callback, MuaUserHomePage_Ret::class.java))
    }

    @JvmStatic
    fun getUserInfoDao(user_id: Long, callback: ObjectCallback<MuaUserInfoDaoEntity>?) {
        // Same chain as getUserHomePage, but it targets getUserInfo2 and parses the result as
        // MuaUserInfoDaoEntity_Ret.
        return MuaHttpClient.getInstance().requestRaw("/api/user/getUserInfo2", "/api/user/getUserInfo2")
            .params("userId", user_id).execute(ObjectCallBackConvert(callback, MuaUserInfoDaoEntity_Ret::class.java))
    }

    @JvmStatic
    fun getDataReviewList(userId: Long, callback: ListCallback<MuaUserDataReviewEntity>?) {
        // List endpoint: ArrayResponseCallback parses UserDataReviewResponse and feeds its
        // MuaUserDataReviewEntity items to the ListCallback.
        return MuaHttpClient.getInstance().requestRaw("/api/user/getAppUserDataReviewList", "/api/user/getAppUserDataReviewList")
            .params("toUserId", userId).execute(ArrayResponseCallback(callback, UserDataReviewResponse::class.java))
    }

    fun getAllTags(group: Any?, uid: Long, callback: ListCallback<MuaTabTypeEntity>?) {
        // A GET with uid as a query parameter. MuaTabListResponse is the list type that
        // ArrayResponseCallback parses here, and getAllTabs parses the same type.
        return MuaHttpClient.getInstance().requestGet("/gateway/org/userTag/getAllTag", HttpCanceler.register(group, "/gateway/org/userTag/getAllTag"))
            .params("uid", uid).execute(ArrayResponseCallback(callback, MuaTabListResponse::class.java))
    }

    /**
     * Sends the review id, its data type and the new content as three params. The result is parsed
     * as MuaUserImgEntity_Ret, the same wrapper getUserDataImg uses.
     */
    fun updateDataReview(dataReviewId: Long, dataType: Int, reviewContent: String?, callback: ObjectCallback<MuaUserImgEntity>?) {
        return MuaHttpClient.getInstance().requestRaw("/api/user/updateUserDataReview", "/api/user/updateUserDataReview")
            .params("dataReviewId", dataReviewId)
            .params("dataType", dataType)
            .params("reviewContent", reviewContent)
            .execute(ObjectCallBackConvert(callback, MuaUserImgEntity_Ret::class.java))
    }

    fun updateInterestValue(value: String?, callback: ObjectCallback<MuaHttpNone>?) {
        // Fixes isUpdateIndex at 0. Callers that need a different flag call updateInterest
        // directly.
        return updateInterest(value,0,callback)
    }

    fun getIndexLabels( callback: ObjectCallback<Map<Int,MutableList<MuaTabEntity>>>?) {
        // No params are added. The callback expects a map from Int to tab lists, which is what
        // MuaTabTypeEntity_Ret is parsed into.
        return MuaHttpClient.getInstance().requestRaw("/api/user/getIndexlabels", "/api/user/getIndexlabels")
            .execute(ObjectCallBackConvert(callback, MuaTabTypeEntity_Ret::class.java))
    }

    fun saveTag(group: Any?, saveTagDTO: MuaSaveTagDTO, callback: ObjectCallback<MuaHttpNone>?) {
        // The DTO is serialized with fastjson and becomes the POST body. The empty HttpParams adds
        // no extra params.
        val json = JSON.toJSONString(saveTagDTO)
        return MuaHttpClient.getInstance().requestPost("/gateway/org/userTag/saveTag", json, HttpParams(), HttpCanceler.register(group, "/gateway/org/userTag/saveTag"))
            .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }

    fun getSendGiftRecordPage(group: Any?, type: Int?, pageNum: Int, pageSize: Int, callback: ListCallback<MuaGiftRecordEntity>?) {
        return MuaHttpClient.getInstance().requestGet("/gateway/org/sendGiftRecord/page", HttpCanceler.register(group, "/gateway/org/sendGiftRecord/page"))
            .params("type", type ?: 0)
            .params("pageNum", pageNum)
            .params("pageSize", pageSize)
            .execute(ArrayResponseCallback(callback, MuaUserGiftRecordEntity_RetArr::class.java))
    }
    /**
     * 获取用户备注姓名
     */
    fun getUserNameRemarks(ids: String?, callback: ListCallback<MuaUserAvatarEntity>?) {
        // ids is sent as a single string, so the caller chooses how several ids are joined.
        return MuaHttpClient.getInstance().requestRaw("/api/user/getUserNameRemarks", "/api/user/getUserNameRemarks")
            .params("ids", ids)
            .execute(ArrayResponseCallback(callback, UserAvatarListResponse::class.java))
    }
    /**
     * 关注用户
     */
    fun setAttention(group: Any, isAtten: Int, touid: Long, callback: ObjectCallback<MuaAttentionEntity>?) {
        // Unlike most grouped methods, group is non-null here. isAtten is sent as given, so the
        // caller chooses whether to follow or unfollow.
        return MuaHttpClient.getInstance().requestRaw("/api/user/setAtten", HttpCanceler.register(group, "/api/user/setAtten"))
            .params("isAtten", isAtten)
            .params("touid", touid)
            .execute(ObjectCallBackConvert(callback, MuaAttentionEntity_Ret::class.java))
    }

    fun getUserCardInfo(group: Any?, anchorId: Long, callback: ObjectCallback<MuaUserInfoEntity>?) {
        // GET keyed by anchorId. MuaUserInfoRet unwraps to the MuaUserInfoEntity handed to the
        // callback.
        return MuaHttpClient.getInstance().requestGet("/gateway/org/user/card/info", HttpCanceler.register(group, "/gateway/org/user/card/info"))
            .params("anchorId", anchorId)
            .execute(ObjectCallBackConvert(callback, MuaUserInfoRet::class.java))
    }

    fun getUserInfo(user_id: Long, callback: ObjectCallback<MuaUserInfoDetail>?) {
        // Sends the id as "userId" and returns MuaUserInfoDetail via MuaUserInfoDetail_Ret.
        return MuaHttpClient.getInstance().requestRaw("/api/user/getUserInfo", "/api/user/getUserInfo")
            .params("userId", user_id).execute(ObjectCallBackConvert(callback, MuaUserInfoDetail_Ret::class.java))
    }

    fun setUserNameRemarks(nameRemarks: String?, toUserId: Long, callback: ObjectCallback<MuaHttpNone>?) {
        // Both the remark text and the target id are sent in one request. The result is parsed as
        // MuaHttpCommonRet, and the callback takes MuaHttpNone.
        return MuaHttpClient.getInstance().requestRaw("/api/user/setUserNameRemarks", "/api/user/setUserNameRemarks")
            .params("nameRemarks", nameRemarks).params("toUserId", toUserId)
            .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }

    fun getUserInfoLive(roomId: Long, toUserId: Long, type: Int, callback: ObjectCallback<MuaUserInfoCardEntity>?) {
        // The card is scoped by room, target user and type, and all three are sent on every call.
        return MuaHttpClient.getInstance().requestRaw("/api/user/getUserInfoLive", "/api/user/getUserInfoLive")
            .params("roomId", roomId)
            .params("toUserId", toUserId)
            .params("type", type)
            .execute(ObjectCallBackConvert(callback, MuaUserInfoCardEntity_Ret::class.java))
    }

    suspend fun getPublicPage(pageType: Int): Flow<PublicPageEntity?> {
        // Building the request and awaiting suspendRequest both run on Dispatchers.IO. The
        // returned Flow comes from suspendRequest, and its value may be null.
        return withContext(Dispatchers.IO) {
            val param = HttpParams()
            param.put("pageType", pageType)
            val url = "/gateway/gamemulti/publicPage/getPublicPage"
            // The path is passed both as the URL and as the third argument. pageType is the only
            // query parameter.
            val request = buildGetRequest<PublicPageEntity>(url, param, url)
            request.suspendRequest(PublicPageEntity::class.java)
        }
    }

    fun getUserDataImg(callback: ObjectCallback<MuaUserImgEntity>?) {
        // Takes no params and reads the current user's data image entity.
        return MuaHttpClient.getInstance().requestRaw("/api/user/getAppUserDataImg", "/api/user/getAppUserDataImg")
            .execute(ObjectCallBackConvert(callback, MuaUserImgEntity_Ret::class.java))
    }

    fun updateUserCountry(group: Any?, cityCode: String, callback: ObjectCallback<MuaHttpNone>?) {
        // The body is the JSON object {"cityCode": cityCode}, built with org.json rather than
        // fastjson.
        val jsonObject = JSONObject()
        jsonObject.put("cityCode", cityCode)
        return MuaHttpClient.getInstance().requestPost("/gateway/org/appuser/updateUserCountry", jsonObject.toString()
            , HttpParams(), HttpCanceler.register(group, "/gateway/org/appuser/updateUserCountry"))
            .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }

    /**
     * Callers from Kotlin get a compile warning. The method still sends its request normally.
     */
    @Deprecated(message = "已廢棄")
    fun getAllTabs(callback: ListCallback<MuaTabTypeEntity>?) {
        return MuaHttpClient.getInstance().requestRaw("/api/user/allTabs", "/api/user/allTabs")
            .execute(ArrayResponseCallback(callback, MuaTabListResponse::class.java))
    }

    fun dislikeRecommend(group: Any?, type: Int, uid: Long?, callback: ObjectCallback<MuaHttpNone>?) {
        // A null uid is sent as 0L, so the uid parameter is always present.
        return MuaHttpClient.getInstance().requestGet("/gateway/org/recommend/dislike", HttpCanceler.register(group, "/gateway/org/recommend/dislike"))
            .params("type", type)
            .params("uid", uid?: 0L)
            .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }

    fun deleteDataReview(dataReviewId: Long, callback: ObjectCallback<MuaHttpNone>?) {
        return MuaHttpClient.getInstance().requestRaw("/api/user/delUserDataReview", "/api/user/delUserDataReview")
            .params("dataReviewId", dataReviewId)
            .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }

    fun getIndividuationConfig(callback: ObjectCallback<MuaAppIndividuationConfigEntity>?) {
        // Adds the uid, token, OS, app version and OS info read from MuaHttpClient's static
        // getters at call time, under these underscore keys.
        return MuaHttpClient.getInstance().requestRaw("/api/user/getIndividuationConfigByUser", "/api/user/getIndividuationConfigByUser")
            .params("_uid_", MuaHttpClient.getUid())
            .params("_token_", MuaHttpClient.getToken())
            .params("_OS_", MuaHttpClient.getOs())
            .params("_OSV_", MuaHttpClient.getAppVersion())
            .params("_OSInfo_", MuaHttpClient.getOsInfo())
            .execute(ObjectCallBackConvert(callback, MuaAppIndividuationConfigVo_Ret::class.java))
    }

    fun updateUserEmail(code: String, email: String, callback: ObjectCallback<String>?) {

        return MuaHttpClient.getInstance().requestPost("/gateway/org/appuser/updateUserEmail",
            JSON.toJSONString(mapOf("code" to code, "email" to email)), HttpParams(),
            "/gateway/org/appuser/updateUserEmail")
            .execute(ObjectCallBackConvert(callback, MuaStringRet::class.java))
    }

    fun getGiftRandomNickName(callback: ObjectCallback<String>?){
        // The callback receives a String, produced by the MuaRandomNickName_Ret converter.
        return MuaHttpClient.getInstance().requestRaw("/api/login/giftRandomNickName", "/api/login/giftRandomNickName")
            .execute(ObjectCallBackConvert(callback, MuaRandomNickName_Ret::class.java))
    }


    suspend fun getUserEmail(): Flow<MuaUserEmailEntity?> {
        // Uses the same IO-dispatcher pattern as getPublicPage.
        return withContext(Dispatchers.IO) {

            val url = "/gateway/org/appuser/getUserEmail"
            // The params argument is null, so the GET carries no query parameters.
            val request = buildGetRequest<MuaUserEmailEntity>(url, null, url)
            request.suspendRequest(MuaUserEmailEntity::class.java)
        }
    }


    fun updateUserInfo(
        birthday: String?,
        constellation: String?,
        height: Int,
        liveThumb: String?,
        sanwei: String?,
        sex: Int,
        signature: String?,
        userName: String?,
        vocation: String?,
        wechat: String?,
        weight: Int,
        callback: ObjectCallback<MuaHttpNone>?
    ) {
        // All eleven fields go out in one request, so a caller updating one field must still
        // supply the others. Note that userName is sent under the key "username".
        return MuaHttpClient.getInstance().requestRaw("/api/user/userUpdate", "/api/user/userUpdate")
            .params("birthday",birthday)//生日
            .params("constellation",constellation)//星座
            .params("height",height)//身高
            .params("liveThumb",liveThumb)//头像
            .params("sanwei",sanwei)//三围
            .params("sex",sex)
            .params("signature",signature)//个性签名
            .params("username",userName)//用户名
            .params("vocation",vocation)//职业
            .params("wechat",wechat)//微信
            .params("weight",weight)//体重
            .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }

    fun logout(callback: ObjectCallback<MuaSingleString>?){
        // Unlike the other no-result calls, the response is parsed as MuaSingleString_Ret, and a
        // MuaSingleString reaches the callback.
        return MuaHttpClient.getInstance().requestRaw("/api/user/logout", "/api/user/logout")
            .execute(ObjectCallBackConvert(callback, MuaSingleString_Ret::class.java))
    }

    /**
     * 更新用户兴趣
     */
    fun updateInterest(interest: String?,isUpdateIndex: Int, callback: ObjectCallback<MuaHttpNone>?) {
        // The interest string is sent under the key "value", next to the isUpdateIndex flag that
        // updateInterestValue fixes at 0.
        return MuaHttpClient.getInstance().requestRaw("/api/user/updateInterest", "/api/user/updateInterest")
            .params("isUpdateIndex", isUpdateIndex).params("value", interest)
            .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }

    /**
     * 注销
     */
    fun cancelAccount(pwdOrCode:String?,type:Int, callback: ObjectCallback<MuaHttpNone>?) {
        // pwdOrCode is sent under "code" whether it holds a password or a code. type is passed
        // unchanged.
        return MuaHttpClient.getInstance().requestRaw("/api/user/userCancelAccount", "/api/user/userCancelAccount")
            .params("code", pwdOrCode)
            .params("type", type)
            .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }

    fun getUserRelation(user_id: Long, callback: ObjectCallback<MuaUserRelationEntity>?) {
        // Returns the relation view for userId through MuaUserRelationEntity_Ret.
        return MuaHttpClient.getInstance().requestRaw("/api/user/getUserInfoRelation", "/api/user/getUserInfoRelation")
            .params("userId", user_id)
            .execute(ObjectCallBackConvert(callback, MuaUserRelationEntity_Ret::class.java))
    }


    fun getMyGroupPhotos(group: Any?,uid: Long?, callback: ListCallback<MuaGroupPhotoEntity>?) {
        // The builder is kept in a variable so the uid param can be added conditionally before
        // execute.
        val muaHttpClient = MuaHttpClient.getInstance().requestGet("/gateway/org/userGroupPhoto/getMyPhoto", HttpCanceler.register(group, "/gateway/org/userGroupPhoto/getMyPhoto"))
        // uid is sent only when it is non-null and positive. For example, uid = 0 or null produces
        // a GET with no uid param.
        if (uid != null && uid>0){
            muaHttpClient.params("uid", uid)
        }
        // The result of execute is not returned here, unlike the other methods, but the method
        // returns Unit either way.
        muaHttpClient.execute(ArrayResponseCallback(callback, MuaGroupPhotoEntity_RetArr::class.java))
    }

    fun getKnowUsInfo(  callback: ObjectCallback<MuaKnowUsResp>?) {
        // Takes no params, and the result is unwrapped from MuaKnowUs_Ret into MuaKnowUsResp.
        return MuaHttpClient.getInstance().requestRaw("/api/user/infoIndex", "/api/user/infoIndex")
            .execute(ObjectCallBackConvert(callback, MuaKnowUs_Ret::class.java))
    }

   fun updateVoice(  voiceUrl: String?,seconds:Int, callback: ObjectCallback<String>?) {
        // The voice URL and its length in seconds are sent as params to a gateway path through
        // requestRaw. The String result comes from MuaSingleString_Ret.
        return MuaHttpClient.getInstance().requestRaw("/gateway/org/appuser/updateVoice", "/gateway/org/appuser/updateVoice")
            .params("voiceUrl", voiceUrl)
            .params("seconds", seconds)
            .execute(ObjectCallBackConvert(callback, MuaSingleString_Ret::class.java))
    }


}
