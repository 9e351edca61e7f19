/*
 * Wraps the backend's moment, topic-label and message endpoints in functions that return nothing
 * and report back only through the callback. Each function picks a gateway path, builds a GET, raw
 * or JSON POST request on the shared MuaHttpClient instance, adds its parameters and executes it
 * with a converter callback. List endpoints use ArrayResponseCallback and single-value endpoints
 * use ObjectCallBackConvert, each given the _RetArr or _Ret class that the response is converted
 * from. Every function except saveDynamic passes RequestFactory.instance.register(requestGroup,
 * url) into the request, linking it to the caller's group object. No state is kept between calls
 * and no call order is needed; nullable ids and paging keys are replaced by fallback values or
 * left out before sending.
 */
package com.garvolio.moments

import com.alibaba.fastjson.JSON
import com.lzy.okgo.model.HttpParams
import com.garvolio.basconfig.entity.MuaTopicEntity
import com.garvolio.basconfig.model.MuaCountryTopicEntity
import com.garvolio.basconfig.model.MuaCountryTopicEntity_Ret
import com.garvolio.basconfig.model.MuaLabelEntity
import com.garvolio.basconfig.model.MuaLabelEntity_RetArr
import com.garvolio.basemodel.model.MuaBoolean_Ret
import com.garvolio.basemodel.model.MuaHttpCommonRet
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.http.ArrayResponseCallback
import com.garvolio.basis.http.ListCallback
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.basis.http.RequestFactory
import com.garvolio.framework.utils.AppLogger
import com.garvolio.moments.entity.MuaAppDynamicDTO
import com.garvolio.moments.entity.MuaAttentionNewMomentsEntity_Ret
import com.garvolio.moments.entity.MuaCommentEntity_Ret
import com.garvolio.moments.entity.MuaCommentMsgEntity
import com.garvolio.moments.entity.MuaCommentMsgEntity_RetArr
import com.garvolio.moments.entity.MuaCommentMsgStatusEntity_Ret
import com.garvolio.moments.entity.MuaLikedMsgEntity
import com.garvolio.moments.entity.MuaLikedMsgEntity_RetArr
import com.garvolio.moments.entity.MuaMomentsByTopicEntity
import com.garvolio.moments.entity.MuaMomentsByTopicEntity_Ret
import com.garvolio.moments.entity.MuaMomentsEntity
import com.garvolio.moments.entity.MuaMomentsEntity_Ret
import com.garvolio.moments.entity.MuaMomentsEntity_RetArr
import com.garvolio.moments.entity.MuaNewUserTaskEntity_Ret
import com.garvolio.moments.entity.MuaNewUserTaskRoomIdEntity_Ret
import com.garvolio.moments.entity.MuaPublishDynamicGuideEntity
import com.garvolio.moments.entity.MuaPublishDynamicGuideEntity_Ret
import com.garvolio.moments.entity.MuaRecordViewEntity
import com.garvolio.moments.entity.MuaTopicListEntity_RetArr
import com.garvolio.moments.entity.MuaTopicSquareEntity
import com.garvolio.moments.entity.MuaTopicSquareEntity_RetArr
import com.garvolio.usercenter.model.MuaNewUserTaskBean

/**
 * 动态相关接口
 */
object MuaMomentsApi {

    /**
     * Plain GET with no parameters; the response is converted through MuaTopicSquareEntity_RetArr
     * and the callback receives a list of MuaTopicSquareEntity.
     */
    fun getTopicSquare(requestGroup: Any, callback: ListCallback<MuaTopicSquareEntity>?) {
        val url = "/gateway/org/dynamic/query/getLabelSquare"
        MuaHttpClient.getInstance()
                .requestGet(url, RequestFactory.instance.register(requestGroup, url))
                .execute(ArrayResponseCallback(callback, MuaTopicSquareEntity_RetArr::class.java))
    }


    /**
     * The response is converted through MuaNewUserTaskEntity_Ret, while the callback is typed for
     * MuaNewUserTaskBean, so the two types must stay matched for the converter to deliver a
     * result.
     */
    fun getNewUserTaskGuide(requestGroup: Any, callback: ObjectCallback<MuaNewUserTaskBean>?) {
        val url = "/gateway/gamemulti/user/guide/info"
        MuaHttpClient.getInstance()
                .requestGet(url, RequestFactory.instance.register(requestGroup, url))
                .execute(ObjectCallBackConvert(callback, MuaNewUserTaskEntity_Ret::class.java))
    }

    /**
     * 获取房间ID
     */
    fun getRoomId(requestGroup: Any, callback: ObjectCallback<Int>?) {
        // Has no parameters; the Int handed to the callback comes from
        // MuaNewUserTaskRoomIdEntity_Ret.
        val url = "/gateway/org/roomIndex/getRoomId"
        MuaHttpClient.getInstance()
                .requestGet(url, RequestFactory.instance.register(requestGroup, url))
                .execute(ObjectCallBackConvert(callback, MuaNewUserTaskRoomIdEntity_Ret::class.java))
    }

    /**
     * 获取用户收到的点赞消息
     */
    fun getLikedMessages(requestGroup: Any, pageLastId: Long?, callback: ListCallback<MuaLikedMsgEntity>) {
        val url = "/gateway/org/dynamic/query/getDynamicZanList"
        // Uses requestRaw rather than requestGet, and keeps the request in a local so the paging
        // parameter can be added conditionally before execute.
        val request = MuaHttpClient.getInstance().requestRaw(url, RequestFactory.instance.register(requestGroup, url))
        // A null pageLastId leaves the parameter out entirely; any non-null value, for example 42,
        // is sent as pageLastId=42.
        pageLastId?.let {
            request.params("pageLastId", it)
        }
        request.execute(ArrayResponseCallback(callback, MuaLikedMsgEntity_RetArr::class.java))
    }

    /**
     * 获取用户收到的评论消息
     */
    fun getCommentMessages(requestGroup: Any, pageLastId: Long?, callback: ListCallback<MuaCommentMsgEntity>?) {
        val url = "/gateway/org/dynamic/query/getDynamicCommentList"
        val request = MuaHttpClient.getInstance().requestRaw(url, RequestFactory.instance.register(requestGroup, url))
        // Same paging rule as getLikedMessages: the key is sent only when non-null.
        pageLastId?.let {
            request.params("pageLastId", it)
        }
        request.execute(ArrayResponseCallback(callback, MuaCommentMsgEntity_RetArr::class.java))
    }


    /**
     * The response is converted through MuaTopicListEntity_RetArr and the callback receives
     * MuaTopicEntity items.
     */
    fun getLabels(requestGroup: Any, callback: ListCallback<MuaTopicEntity>?) {
        val url = "/gateway/org/dynamic/query/getLabels"
        MuaHttpClient.getInstance()
                .requestGet(url, RequestFactory.instance.register(requestGroup, url))
                .execute(ArrayResponseCallback(callback, MuaTopicListEntity_RetArr::class.java))
    }

    /**
     * 关注或取消关注话题
     */
    fun followLabel(requestGroup: Any, labelId: Long?, isFollow: Boolean, callback: ObjectCallback<Boolean>?) {
        val url = "/gateway/org/dynamic/query/followLabel"
        MuaHttpClient.getInstance()
                .requestRaw(url, RequestFactory.instance.register(requestGroup, url))
                .params("labelId", labelId ?: 0L)
                .params("follow", if (isFollow) 1 else 2)  // 1-关注 2-取消关注
                .execute(ObjectCallBackConvert(callback, MuaBoolean_Ret::class.java))
    }

    fun getLabelAndAreaList(requestGroup: Any, callback: ObjectCallback<MuaCountryTopicEntity>?) {
        val url = "/gateway/org/dynamic/query/queryLabelAndArea"
        MuaHttpClient.getInstance()
                .requestRaw(url, RequestFactory.instance.register(requestGroup, url))
                .execute(ObjectCallBackConvert(callback, MuaCountryTopicEntity_Ret::class.java))
    }

    /**
     * The Int passed to the callback is produced by MuaAttentionNewMomentsEntity_Ret.
     */
    fun getFollowerRedPoint(requestGroup: Any, callback: ObjectCallback<Int>?) {
        val url = "/gateway/org/dynamic/query/getDynamicFollowerRedPoint"
        MuaHttpClient.getInstance()
                .requestRaw(url, RequestFactory.instance.register(requestGroup, url))
                .execute(ObjectCallBackConvert(callback, MuaAttentionNewMomentsEntity_Ret::class.java))

    }

    /**
     * 获取关注用户的动态列表
     */
    fun getMomentsByFollowedUsers(requestGroup: Any, pageLastId: Long?, callback: ListCallback<MuaMomentsEntity>?) {
        val url = "/gateway/org/dynamic/query/getDynamicListByFollowUser"
        val request = MuaHttpClient.getInstance().requestRaw(url, RequestFactory.instance.register(requestGroup, url))
        // Unlike the other paged calls, pageLastId is sent on every request: null becomes an empty
        // string, so null gives pageLastId="" and 42 gives "42".
        request.params("pageLastId", pageLastId?.toString() ?: "")
        request.execute(ArrayResponseCallback(callback, MuaMomentsEntity_RetArr::class.java))
    }

    fun getMomentsByLabelId(requestGroup: Any, labelId: Long?, pageLastId: Long?, callback: ObjectCallback<MuaMomentsByTopicEntity>?) {
        val url = "/gateway/org/dynamic/query/getDynamicListByLabelId/new"

        // Built with requestGet, with labelId falling back to 0. The result is a single
        // MuaMomentsByTopicEntity object rather than a list.
        val request = MuaHttpClient.getInstance()
                .requestGet(url, RequestFactory.instance.register(requestGroup, url))
                .params("labelId", labelId ?: 0L)
        // pageLastId is added only when non-null, after labelId has already been set.
        pageLastId?.let {
            request.params("pageLastId", pageLastId)
        }
        request.execute(ObjectCallBackConvert(callback, MuaMomentsByTopicEntity_Ret::class.java))
    }

    /**
     * 获取动态信息
     */
    fun getMomentInfo(requestGroup: Any, id: Long?, callback: ObjectCallback<MuaMomentsEntity>?) {
        val url = "/gateway/org/dynamic/query/getDynamicInfo"
        MuaHttpClient.getInstance()
                .requestRaw(url, RequestFactory.instance.register(requestGroup, url))
                .params("id", id ?: -1L)
                .execute(ObjectCallBackConvert(callback, MuaMomentsEntity_Ret::class.java))
    }

    /**
     * 获取用户的动态列表
     */
    fun getMomentsByUserId(requestGroup: Any, toUserId: Long?, pageLastId: Long?, callback: ListCallback<MuaMomentsEntity>?) {
        val url = "/gateway/org/dynamic/query/getDynamicListByUserId"
        // A null toUserId falls back to 0 here, while followUser sends -1 for the same null case.
        val request = MuaHttpClient.getInstance().requestRaw(url, RequestFactory.instance.register(requestGroup, url))
                .params("toUserId", toUserId ?: 0L)
        pageLastId?.let {
            request.params("pageLastId", it)
        }
        request.execute(ArrayResponseCallback(callback, MuaMomentsEntity_RetArr::class.java))
    }

    /**
     * 获取消息的状态
     */
    fun getMessageStatus(requestGroup: Any, callback: ObjectCallback<Int>?) {
        val url = "/gateway/org/dynamic/query/getDynamicMessageStatus"
        MuaHttpClient.getInstance()
                .requestRaw(url, RequestFactory.instance.register(requestGroup, url))
                .execute(ObjectCallBackConvert(callback, MuaCommentMsgStatusEntity_Ret::class.java))
    }

    /**
     * 根据标签key获取动态
     */
    fun getMomentsByLabelKey(requestGroup: Any, labelKey: String?, pageLastId: Long?, callback: ListCallback<MuaMomentsEntity>?) {
        val url = "/gateway/org/dynamic/query/getDynamicDataByLabelKey"
        val request = MuaHttpClient.getInstance().requestRaw(url, RequestFactory.instance.register(requestGroup, url))
                .params("labelKey", labelKey)
        pageLastId?.let {
            request.params("pageLastId", it)
        }
        request.execute(ArrayResponseCallback(callback, MuaMomentsEntity_RetArr::class.java))
    }

    /**
     * 点赞动态
     */
    fun likeDynamic(requestGroup: Any, id: Long?, callback: ObjectCallback<MuaHttpNone>?) {
        // The type parameter is fixed at 1 on this path; this function has no way to send another
        // value.
        val url = "/gateway/org/dynamic/operate/zan"
        MuaHttpClient.getInstance()
                .requestRaw(url, RequestFactory.instance.register(requestGroup, url))
                .params("id", id ?: -1L)
                .params("type", 1)
                .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }

    /**
     * 删除动态
     */
    fun deleteDynamic(requestGroup: Any, id: Long?, callback: ObjectCallback<MuaHttpNone>?) {
        val url = "/gateway/org/dynamic/operate/delDynamic"
        MuaHttpClient.getInstance()
                .requestRaw(url, RequestFactory.instance.register(requestGroup, url))
                .params("id", id ?: -1L)
                .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }

    /**
     * Sends the same path and parameters as editDynamicGoodTypeById, forwarding type unchanged so
     * the caller chooses its value.
     */
    fun editDynamicGoodType(requestGroup: Any, id: Long?, type: Int, callback: ObjectCallback<MuaHttpNone>?) {
        val url = "/gateway/org/dynamic/operate/editDynamicGoodType"
        MuaHttpClient.getInstance()
                .requestRaw(url, RequestFactory.instance.register(requestGroup, url))
                .params("id", id ?: -1L)
                .params("type", type)
                .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }

    /**
     * 关注用户
     */
    fun followUser(requestGroup: Any, toUserId: Long?, callback: ObjectCallback<MuaHttpNone>?) {
        // A null toUserId is sent as -1.
        val url = "/gateway/org/dynamic/operate/follow"
        MuaHttpClient.getInstance()
                .requestRaw(url, RequestFactory.instance.register(requestGroup, url))
                .params("toUserId", toUserId ?: -1L)
                .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }

    /**
     * 精华或取消精华 由请求者判断是否是精华
     */
    fun editDynamicGoodTypeById(requestGroup: Any, id: Long?, type: Int, callback: ObjectCallback<MuaHttpNone>?) {
        // type is passed through as given, so the caller must already know the dynamic's current
        // state to choose it.
        val url = "/gateway/org/dynamic/operate/editDynamicGoodType"
        MuaHttpClient.getInstance()
                .requestRaw(url, RequestFactory.instance.register(requestGroup, url))
                .params("id", id ?: -1L)
                .params("type", type)
                .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }

    /**
     * 编辑动态权限
     */
    fun editDynamicRole(requestGroup: Any, id: Long?, callback: ObjectCallback<MuaHttpNone>?) {
        // Only the id is sent, with -1 for null; no role value is included in the request.
        val url = "/gateway/org/dynamic/operate/editDynamicRole"
        MuaHttpClient.getInstance()
                .requestRaw(url, RequestFactory.instance.register(requestGroup, url))
                .params("id", id ?: -1L)
                .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }

    /**
     * GET request in which a null type is sent as 0.
     */
    fun getPublishGuide(requestGroup: Any, type: Int?, callback: ObjectCallback<MuaPublishDynamicGuideEntity>) {
        val url = "/gateway/org/dynamic/query/getDynamicPublishGuide"
        MuaHttpClient.getInstance()
                .requestGet(url, RequestFactory.instance.register(requestGroup, url))
                .params("type", type ?: 0)
                .execute(ObjectCallBackConvert(callback, MuaPublishDynamicGuideEntity_Ret::class.java))
    }

    /**
     * Raw request with no parameters; items are converted through MuaLabelEntity_RetArr.
     */
    fun getRecommendLabels(requestGroup: Any, callback: ListCallback<MuaLabelEntity>?) {
        val url = "/gateway/org/dynamic/query/getRecommendLabels"
        MuaHttpClient.getInstance()
                .requestRaw(url, RequestFactory.instance.register(requestGroup, url))
                .execute(ArrayResponseCallback(callback, MuaLabelEntity_RetArr::class.java))

    }

    fun followLabelByType(requestGroup: Any, labelId: Long?, isFollow: Boolean, callback: ObjectCallback<Boolean>?) {
        // Differs from followLabel in two ways: the path has no /query segment, and the 1/2 flag
        // is sent under type instead of follow.
        val url = "/gateway/org/dynamic/followLabel"
        MuaHttpClient.getInstance()
                .requestRaw(url, RequestFactory.instance.register(requestGroup, url))
                .params("labelId", labelId ?: 0L)
                .params("type", if (isFollow) 1 else 2)  // 1-关注 2-取消关注
                .execute(ObjectCallBackConvert(callback, MuaBoolean_Ret::class.java))
    }

    /**
     * 上传浏览过的动态
     */
    fun reportSeenDynamics(requestGroup: Any, ids: MutableList<Long>?, labelKey: String?, callback: ObjectCallback<MuaHttpNone>) {
        val url = "/gateway/org/dynamic/operate/reportUserSeeDynamicIds"
        // The body is a serialized MuaRecordViewEntity, not form parameters. Null ids become an
        // empty list and a null labelKey becomes "", so both fields carry a value.
        val recordViewEntity = MuaRecordViewEntity()
        recordViewEntity.ids = ids ?: ArrayList()
        recordViewEntity.labelKey = labelKey ?: ""
        // Posts the JSON body together with MuaHttpClient.buildCommonParams(), and converts the
        // reply through MuaCommentEntity_Ret.
        MuaHttpClient.getInstance().requestPost(url, JSON.toJSONString(recordViewEntity),
                MuaHttpClient.buildCommonParams(), RequestFactory.instance.register(requestGroup, url)).execute(ObjectCallBackConvert(callback, MuaCommentEntity_Ret::class.java))
    }

    /**
     * 举报动态
     */
    fun reportDynamic(requestGroup: Any, dynamicId: Long?, recources: String?, text: String?, toUid: Long?, callback: ObjectCallback<MuaHttpNone>?) {
        val url = "/gateway/org/dynamic/operate/report"
        // The map keys, including the spelling recources, become the JSON field names in the body,
        // so renaming a key changes what is sent.
        val hashMap = HashMap<String, Any>()
        hashMap["dynamicId"] = dynamicId ?: 0L
        hashMap["recources"] = recources ?: ""
        hashMap["text"] = text ?: ""
        // A null toUid falls back to an empty string, so this JSON value is a number when set and
        // "" when null, whereas dynamicId falls back to the number 0.
        hashMap["toUid"] = toUid ?: ""
        // userId is not a parameter; it is read from MuaHttpClient.getUid() each time the function
        // is called.
        hashMap["userId"] = MuaHttpClient.getUid()
        MuaHttpClient.getInstance().requestPost(url, JSON.toJSONString(hashMap),
                MuaHttpClient.buildCommonParams(), RequestFactory.instance.register(requestGroup, url)).execute(ObjectCallBackConvert(callback, MuaCommentEntity_Ret::class.java))

    }

    /**
     * 上传或更新动态
     */
    fun saveDynamic(dynamicDTO: MuaAppDynamicDTO, callback: ObjectCallback<MuaHttpNone>?) {

        // These three fields are set to null on the caller's own object before serialization, so
        // fastjson, which leaves out null fields by default, does not send them. The caller's DTO
        // keeps these nulls after the call.
        dynamicDTO.localResourceIcon = null
        dynamicDTO.localVideoPath = null
        dynamicDTO.tmpPicList = null

        val jsonData = JSON.toJSONString(dynamicDTO)
        // An id above zero selects update and anything else selects publish: id 57 goes to
        // /operate/update, while null, 0 or -1 goes to /operate/publishDynamic.
        var url = if ((dynamicDTO.id ?: 0L) > 0) "/gateway/org/dynamic/operate/update" else "/gateway/org/dynamic/operate/publishDynamic"
        // The full JSON body is logged before sending, including every field still set on the DTO.
        AppLogger.logInfo("MuaMomentsApi", "publishDynamic:$jsonData")
        // Unlike the other calls, this one has no requestGroup registration: it passes the URL
        // string where the other functions pass the registered value, and uses an empty HttpParams
        // instead of buildCommonParams().
        MuaHttpClient.getInstance().requestPost(url, jsonData, HttpParams(), url)
                .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))

    }
}
