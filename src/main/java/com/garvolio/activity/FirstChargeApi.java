/*
 * Shared client that fetches first-charge information from the server gateway, with its single
 * instance created once in the static initializer.
 */
package com.garvolio.activity;

import com.garvolio.activity.entity.MuaActivityEntity;
import com.garvolio.basis.http.HttpCanceler;
import com.garvolio.basis.http.MuaHttpClient;
import com.garvolio.basis.http.ObjectCallBackConvert;
import com.garvolio.basis.http.ObjectCallback;

import model.FirstChargeInfoResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FirstChargeApi {
    @NotNull
    public static final FirstChargeApi INSTANCE;
    private FirstChargeApi() {
    }

    public final void fetchFirstChargeInfo(@Nullable Object tag, @Nullable ObjectCallback<MuaActivityEntity> callback) {
        String url = "/gateway/org/first/charge/info";
        // The tag and path are registered with HttpCanceler before the GET runs;
        // ObjectCallBackConvert parses the body as FirstChargeInfoResponse and passes the result
        // to the callback.
        MuaHttpClient.getInstance().requestGet(url, HttpCanceler.INSTANCE.register(tag, url)).execute(new ObjectCallBackConvert(callback, FirstChargeInfoResponse.class));

    }
    static {
        INSTANCE = new FirstChargeApi();
    }
}
