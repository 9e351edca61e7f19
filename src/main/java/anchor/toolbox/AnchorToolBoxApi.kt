/*
 * Posts two requests to the anchor toolbox gateway, each serializing a MuaFreeMsgCountRequest to
 * JSON with fastjson and sending it with the common params, with the path passed both as the URL
 * and as the last argument. queryAnchorImLimit fills only userId and hands the reply, parsed as
 * AnchorImLimitEntity, to a list callback; saveAnchorImLimit also sets num and parses a
 * MuaHttpCommonRet for an object callback.
 */
package anchor.toolbox

import com.alibaba.fastjson.JSON
import com.garvolio.basemodel.model.MuaHttpCommonRet
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.http.ArrayResponseCallback
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.http.ListCallback
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.toolbox.model.MuaFreeMsgCountEntity
import com.garvolio.toolbox.model.MuaFreeMsgCountRequest
import imlimit.AnchorImLimitEntity

internal object AnchorToolBoxApi {
    /**
     * The callback may be null; it is passed to ArrayResponseCallback unchanged, and userId falls
     * back to -1 when omitted.
     */
    fun queryAnchorImLimit(userId: Long = -1, callback: ListCallback<MuaFreeMsgCountEntity>?) {
        val request = MuaFreeMsgCountRequest()
        request.userId = userId
        HttpClient.getInstance()
            .requestPost("/gateway/org/anchor/toolBox/getAnchorImLimit", JSON.toJSONString(request),
                    HttpClient.buildCommonParams(), "/gateway/org/anchor/toolBox/getAnchorImLimit")
            .execute(ArrayResponseCallback(callback,
                    AnchorImLimitEntity::class.java))
    }

    /**
     * Omitted arguments put num 5 and userId -1 on the request, so saveAnchorImLimit(callback =
     * cb) posts those two values.
     */
    fun saveAnchorImLimit(num: Int = 5, userId: Long = -1, callback: ObjectCallback<MuaHttpNone>) {
        val request = MuaFreeMsgCountRequest()
        request.num = num
        request.userId = userId
        HttpClient.getInstance()
            .requestPost("/gateway/org/anchor/toolBox/save", JSON.toJSONString(request),
                    HttpClient.buildCommonParams(), "/gateway/org/anchor/toolBox/save")
            .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }
}
