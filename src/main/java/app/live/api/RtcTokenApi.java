/*
 * Requests an RTC token for a channel and user id from the live token endpoint, either blocking or
 * through a callback. Both paths register the given tag with HttpCanceler under the endpoint path,
 * so the request can later be cancelled by that tag, and both send channelName and uid as request
 * parameters.
 */
package app.live.api;

import com.garvolio.basis.http.MuaHttpClient;
import com.garvolio.basis.http.ObjectCallBackConvert;
import com.garvolio.basis.http.ObjectCallback;
import com.garvolio.basis.http.HttpCanceler;
import com.garvolio.framework.utils.AppLogger;
import com.garvolio.muacommon.model.MuaRoomToken;
import com.garvolio.muacommon.model.MuaRoomToken_Ret;

import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RtcTokenApi {
    private RtcTokenApi() {
    }

    @NotNull
    private static final String TAG = "MuaBaseConfigApi";
    @NotNull
    public static final RtcTokenApi instance = new RtcTokenApi();

    @Nullable
    public final Response fetchRtcTokenSync(@Nullable Object tag, @Nullable String channelName, long uid) {
        // Stays null when the request throws; the exception message is logged, and the caller has
        // to handle a null return.
        Response rsp = null;

        try {
            rsp = MuaHttpClient.getInstance()
                    .requestRaw("/api/live/getRtcToken",
                            HttpCanceler.instance.register(tag, "/api/live/getRtcToken"))
                    .params("channelName", channelName)
                    .params("uid", uid)
                    .execute();
        } catch (Exception e) {
            AppLogger.logErrorTagged(TAG, e.getMessage());
        }

        return rsp;
    }

    public final void requestRtcToken(@Nullable Object tag,
                     @Nullable String channelName,
                     long uid,
                     @Nullable ObjectCallback<MuaRoomToken> callback)
    {
        MuaHttpClient.getInstance().requestRaw("/api/live/getRtcToken",
                    HttpCanceler.instance.register(tag, "/api/live/getRtcToken"))
                .params("channelName", channelName)
                .params("uid", uid)
                .execute(new ObjectCallBackConvert<>(callback, MuaRoomToken_Ret.class));
    }
}
