/*
 * Wraps the moments comment endpoints as static helpers. Each method builds one request through
 * the shared MuaHttpClient, registers it with HttpCanceler under the caller's group and the
 * endpoint path, and runs it with a callback converter. The list, delete and like calls send query
 * parameters through requestRaw. The two add calls serialize a HashMap body to JSON with fastjson
 * and post it with the common params. Null ids and texts are swapped for fixed defaults first, so
 * no query parameter or body field is ever null.
 */
package com.garvolio.moments

import com.alibaba.fastjson.JSON
import com.garvolio.basemodel.model.MuaHttpCommonRet
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.http.ArrayResponseCallback
import com.garvolio.basis.http.HttpCanceler
import com.garvolio.basis.http.ListCallback
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.moments.entity.MuaCommentEntity
import com.garvolio.moments.entity.MuaCommentEntity_Ret
import com.garvolio.moments.entity.MuaCommentEntity_RetArr

/**
 * 动态评论相关接口
 */
object MuaCommentApi {

    /**
     * 二级评论区列表
     * @param oneLevelCommentId 一级评论id
     * @param pageLastId 上一页中最后一条数据id
     */
    fun getSecondLevelComments(
        group: Any,
        oneLevelCommentId: Long?,
        pageLastId: Long?,
        callback: ListCallback<MuaCommentEntity>?
    ) {
        // The same path string is both the endpoint and the HttpCanceler registration name, so a
        // change to one should be mirrored in the other; a null oneLevelCommentId is sent as 0
        // rather than left out.
        val request = MuaHttpClient.getInstance().requestRaw(
            "/gateway/org/dynamic/manage/getSecondLevelDynamicCommentList",
            HttpCanceler.register(group, "/gateway/org/dynamic/manage/getSecondLevelDynamicCommentList")
        )
            .params("oneLevelCommentId", oneLevelCommentId ?: 0L)
        // On the first page pageLastId is null and left out entirely; for a later page the caller
        // passes the id of the last comment already shown, e.g. 1042, and the request carries
        // pageLastId=1042.
        if (pageLastId != null) {
            request.params("pageLastId", pageLastId)
        }
        // The list callback is wrapped together with the MuaCommentEntity_RetArr class before the
        // request runs.
        request.execute(ArrayResponseCallback(callback, MuaCommentEntity_RetArr::class.java))
    }

    /**
     * 新增二级评论
     * @param dynamicId id
     * @param imgs 图片url
     * @param text 评论文字
     * @param isReply 是否是回复，为空时传1
     */
    fun addSecondLevelComment(
        group: Any,
        dynamicId: Long?,
        imgs: String?,
        text: String?,
        isReply: Int?,
        callback: ObjectCallback<MuaCommentEntity>?
    ) {
        // All four fields are always present: a null input is sent as id 0, empty imgs or text, or
        // isReply 1.
        val body = HashMap<String, Any>()
        body["id"] = dynamicId ?: 0L
        body["imgs"] = imgs ?: ""
        body["isReply"] = isReply ?: 1
        body["text"] = text ?: ""
        // Unlike the list calls, this posts the JSON string as the body and passes the common
        // params from buildCommonParams separately; the object callback is wrapped with
        // MuaCommentEntity_Ret.
        MuaHttpClient.getInstance().requestPost(
            "/gateway/org/dynamic/manage/addTwoLevelComment",
            JSON.toJSONString(body),
            MuaHttpClient.buildCommonParams(),
            HttpCanceler.register(group, "/gateway/org/dynamic/manage/addTwoLevelComment")
        ).execute(ObjectCallBackConvert(callback, MuaCommentEntity_Ret::class.java))
    }

    /**
     * 删除评论
     * @param commentId 评论id
     * @param callback 回调
     */
    fun deleteComment(group: Any, commentId: Long?, callback: ObjectCallback<MuaHttpNone>?) {
        // A null commentId becomes -1, not 0 as in the add and list calls, so the request still
        // carries a commentId value.
        MuaHttpClient.getInstance().requestRaw(
            "/gateway/org/dynamic/manage/delCommentById",
            HttpCanceler.register(group, "/gateway/org/dynamic/manage/delCommentById")
        ).params("commentId", commentId ?: -1L).execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }

    /**
     * 给评论点赞
     * @param id id
     * @param callback 回调
     */
    fun likeComment(group: Any, id: Long?, callback: ObjectCallback<MuaHttpNone>?) {
        // Sends the comment id with a fixed type of 2 to the shared zan endpoint; a null id is
        // sent as -1.
        MuaHttpClient.getInstance().requestRaw(
            "/gateway/org/dynamic/operate/zan",
            HttpCanceler.register(group, "/gateway/org/dynamic/operate/zan")
        )
            .params("id", id ?: -1L)
            .params("type", 2)
        .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }

    /**
     * 新增一级评论
     * @param dynamicId 动态id
     * @param imgs 图片url
     * @param text 评论文字
     */
    fun addFirstLevelComment(
        group: Any,
        dynamicId: Long?,
        imgs: String?,
        text: String?,
        callback: ObjectCallback<MuaCommentEntity>?
    ) {
        // Builds the same body as addSecondLevelComment minus isReply, so only id, imgs and text
        // are sent.
        val body = HashMap<String, Any>()
        body["id"] = dynamicId ?: 0L
        body["imgs"] = imgs ?: ""
        body["text"] = text ?: ""
        MuaHttpClient.getInstance().requestPost(
            "/gateway/org/dynamic/manage/addOneLevelComment",
            JSON.toJSONString(body),
            MuaHttpClient.buildCommonParams(),
            HttpCanceler.register(group, "/gateway/org/dynamic/manage/addOneLevelComment")
        ).execute(ObjectCallBackConvert(callback, MuaCommentEntity_Ret::class.java))
    }

    /**
     * 一级评论区列表
     * @param dynamicId 动态id
     * @param pageLastId 上一页中最后一条数据的id，用于下一页查询
     */
    fun getFirstLevelComments(
        group: Any,
        dynamicId: Long?,
        pageLastId: Long?,
        callback: ListCallback<MuaCommentEntity>?
    ) {
        val request = MuaHttpClient.getInstance().requestRaw(
            "/gateway/org/dynamic/manage/getOneLevelDynamicCommentList",
            HttpCanceler.register(group, "/gateway/org/dynamic/manage/getOneLevelDynamicCommentList")
        )
            .params("dynamicId", dynamicId ?: 0L)
        // Same paging rule as the second-level list: pageLastId is omitted for the first page.
        if (pageLastId != null) {
            request.params("pageLastId", pageLastId)
        }
        request.execute(ArrayResponseCallback(callback, MuaCommentEntity_RetArr::class.java))
    }
}
