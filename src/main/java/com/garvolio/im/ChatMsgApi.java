/*
 * Static wrappers for two chat endpoints. Each builds its request through the shared MuaHttpClient
 * and hands the reply to a callback wrapper built from the caller's callback and the response
 * class that matches the reply's shape.
 */
package com.garvolio.im;

import app.response.list.ImExtraResponse;

import com.alibaba.fastjson.JSON;
import com.garvolio.basemodel.model.MuaStringRet;
import com.garvolio.basis.http.ArrayResponseCallback;
import com.garvolio.basis.http.ListCallback;
import com.garvolio.basis.http.MuaHttpClient;
import com.garvolio.basis.http.ObjectCallBackConvert;
import com.garvolio.basis.http.ObjectCallback;
import com.garvolio.muacommon.modelvo.MuaImExtraEntity;

import java.util.List;

public class ChatMsgApi {
    /**
     * toUid goes out as a request parameter, and the reply is read as MuaStringRet before it
     * reaches the String callback.
     */
    public static void getIntimacy(long toUid, ObjectCallback<String> callback){
        MuaHttpClient.getInstance().requestRaw("/api/chatMsg/getIntimacy","/api/chatMsg/getIntimacy")
                .params("toUid", toUid)
                .execute(new ObjectCallBackConvert(callback, MuaStringRet.class));
    }

    public static void getImExtraInfo(List<Long> uids, ListCallback<MuaImExtraEntity> callback) {
        // fastjson writes the uid list as a JSON array, which becomes the POST body; an empty list
        // is sent as "[]".
        final String requestContent = JSON.toJSONString(uids);
        MuaHttpClient.getInstance().requestPost("/api/chatMsg/getImExtraInfo", requestContent, null, "/api/chatMsg/getImExtraInfo")
                .execute(new ArrayResponseCallback(callback, ImExtraResponse.class));
    }
}
