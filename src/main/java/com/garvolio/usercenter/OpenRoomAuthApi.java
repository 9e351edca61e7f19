package com.garvolio.usercenter;

import com.garvolio.basis.http.HttpClient;
import com.garvolio.basis.http.ObjectCallBackConvert;
import com.garvolio.basis.http.ObjectCallback;
import com.garvolio.usercenter.modelvo.MuaOpenRoomAuthEntity;
import com.garvolio.usercenter.modelvo.MuaOpenRoomAuthEntity_Ret;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import u4039.u3522_2;

public final class OpenRoomAuthApi {
    @NotNull
    public static final OpenRoomAuthApi INSTANCE = new OpenRoomAuthApi();

    /**
     * Sends type to /api/anchor/openAuth. The response is parsed as MuaOpenRoomAuthEntity_Ret and
     * passed on to the callback.
     */
    public final void requestOpenRoomAuth(int type, @Nullable ObjectCallback<MuaOpenRoomAuthEntity> callback) {
        String url = "/api/anchor/openAuth";
        ((u3522_2) HttpClient.getInstance().requestRaw("/api/anchor/openAuth", url)
                .params("type", type)).execute(new ObjectCallBackConvert(callback, MuaOpenRoomAuthEntity_Ret.class));
    }

    /**
     * Private constructor, so INSTANCE is the only instance.
     */
    private OpenRoomAuthApi() {
    }
}
