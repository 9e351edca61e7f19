/*
 * Wraps the chat-script and anchor tool-box endpoints. The script list request sends only its
 * path. Both POST calls serialize their argument to JSON with fastjson for the body and attach the
 * same five session and device parameters read from MuaHttpClient. Each reply goes to a callback
 * wrapper paired with the response class for its shape.
 */
package com.garvolio.im;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.HttpParams;
import com.garvolio.basis.http.ArrayResponseCallback;
import com.garvolio.basis.http.ListCallback;
import com.garvolio.basis.http.MuaHttpClient;
import com.garvolio.basis.http.ObjectCallBackConvert;
import com.garvolio.basis.http.ObjectCallback;
import com.garvolio.im.model.ChatScriptItem;
import com.garvolio.im.model.ChatScriptStatistics;
import com.garvolio.im.model.MuaAnchorToolDTO;
import com.garvolio.im.model.MuaAnchorToolEntity;
import com.garvolio.im.model.MuaAnchorToolRet;
import com.garvolio.im.model.MuaAppChatScript_Ret;
import com.garvolio.im.model.MuaSaveChatScript_Ret;

import java.util.List;
import java.util.Map;

public class ChatScriptApi {
    /**
     * The reply is read as MuaAppChatScript_Ret and reaches the callback as a map from string keys
     * to ChatScriptStatistics.
     */
    public static void getScriptList(ObjectCallback<Map<String,ChatScriptStatistics>> callback){

        MuaHttpClient.getInstance().requestRaw("/api/chatScript/getList","/api/chatScript/getList")
                .execute(new ObjectCallBackConvert(callback, MuaAppChatScript_Ret.class));
    }

    public static void getAnchorToolList(MuaAnchorToolDTO tool, ListCallback<MuaAnchorToolEntity> callback){

        String requestStr = JSON.toJSONString(tool);

        // The session and client values travel as params beside the JSON body; saveScript builds
        // the identical set, so a field added here must also be added there.
        HttpParams params = new HttpParams();
        params.put("_uid_", MuaHttpClient.getUid());
        params.put("_token_", MuaHttpClient.getToken());
        params.put("_OS_", MuaHttpClient.getOs());
        params.put("_OSV_", MuaHttpClient.getAppVersion());
        params.put("_OSInfo_", MuaHttpClient.getOsInfo());

        MuaHttpClient.getInstance().requestPost("/gateway/org/anchor/toolBox/list",requestStr,params,"/gateway/org/anchor/toolBox/list")
                .execute(new ArrayResponseCallback(callback, MuaAnchorToolRet.class));
    }

    /**
     * The whole list is sent as one JSON array, and the reply is read as MuaSaveChatScript_Ret.
     */
    public static void saveScript(List<ChatScriptItem> data, ObjectCallback<String> callback){

        String requestStr = JSON.toJSONString(data);

        HttpParams params = new HttpParams();
        params.put("_uid_", MuaHttpClient.getUid());
        params.put("_token_", MuaHttpClient.getToken());
        params.put("_OS_", MuaHttpClient.getOs());
        params.put("_OSV_", MuaHttpClient.getAppVersion());
        params.put("_OSInfo_", MuaHttpClient.getOsInfo());

        MuaHttpClient.getInstance().requestPost("/api/chatScript/saveOrUpdate",requestStr,params,"/api/chatScript/saveOrUpdate")
                .execute(new ObjectCallBackConvert(callback, MuaSaveChatScript_Ret.class));
    }
}
