/*
 * Singleton wrapper for one POST call to /api/anchor/openAuth with a single type parameter. The
 * response is converted through MuaOpenRoomAuthEntity_Ret and delivered to the given callback.
 */
package com.garvolio.usercenter;

import com.garvolio.basis.http.MuaHttpClient;
import com.garvolio.basis.http.ObjectCallBackConvert;
import com.garvolio.basis.http.ObjectCallback;
import com.garvolio.usercenter.modelvo.MuaOpenRoomAuthEntity;
import com.garvolio.usercenter.modelvo.MuaOpenRoomAuthEntity_Ret;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.lzy.okgo.request.PostRequest;

public final class OpenRoomAuthApi {
    @NotNull
    public static final OpenRoomAuthApi INSTANCE = new OpenRoomAuthApi();

    public final void requestOpenRoomAuth(int type, @Nullable ObjectCallback<MuaOpenRoomAuthEntity> callback) {
        // The same path is passed as both requestRaw arguments; the cast applies to the result of
        // params, so execute runs on a PostRequest.
        String url = "/api/anchor/openAuth";
        ((PostRequest) MuaHttpClient.getInstance().requestRaw("/api/anchor/openAuth", url)
                .params("type", type)).execute(new ObjectCallBackConvert(callback, MuaOpenRoomAuthEntity_Ret.class));
    }

    private OpenRoomAuthApi() {
    }
}
