/*
 * Fetches the RTC token for one room for the current user and keeps the parsed token on the task.
 * run clears the old token, sends the room id as a string together with MuaHttpClient.getUid(),
 * and parses a non-empty 200 body with Gson into rtcToken. Every other outcome leaves rtcToken
 * null while setDone(true) still runs, so callers must null-check getRtcToken. destroy clears the
 * token and calls HttpCanceler with this task, the same object passed first to the token request.
 */
package com.garvolio.room.asyncproject;

import android.text.TextUtils;

import app.anchor.task.BaseIxteRen;
import app.live.api.RtcTokenApi;

import com.garvolio.basis.http.HttpCanceler;
import com.garvolio.basis.http.MuaHttpClient;
import com.garvolio.framework.utils.GsonUtils;
import com.garvolio.muacommon.model.MuaRoomToken_Ret;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.Nullable;

public final class RoomRtcTokenTask extends BaseIxteRen {

    @Nullable
    private MuaRoomToken_Ret rtcToken;
    private final long roomId;
    @Nullable
    public final MuaRoomToken_Ret getRtcToken() {
        return this.rtcToken;
    }

    public final void setRtcToken(@Nullable MuaRoomToken_Ret token) {
        this.rtcToken = token;
    }

    public final long getRoomId() {
        return this.roomId;
    }

    @Override
    public void destroy() {
        super.destroy();
        this.rtcToken = null;
        HttpCanceler.INSTANCE.cancel(this);
    }

    @Override
    public void run() {
        try {
            super.run();
            // Reset so a failed rerun cannot hand back a token from an earlier run.
            this.rtcToken = null;
            // String concatenation turns the room id into its decimal text, e.g. 1024 becomes
            // "1024", which is the form passed here.
            Response response = RtcTokenApi.instance.fetchRtcTokenSync(this, "" + this.roomId, MuaHttpClient.getUid());
            if (response != null) {
                int code = response.code();
                if (code == 200) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String json = body.string();
                        body.close();

                        // An empty body leaves rtcToken null instead of parsing an empty string.
                        if (!TextUtils.isEmpty(json)) {
                            this.rtcToken = (MuaRoomToken_Ret)GsonUtils.INSTANCE.getGson().fromJson(json, MuaRoomToken_Ret.class);
                        }
                    }
                } else {
                    // Non-200 responses are closed here; on a 200 only the body is closed after
                    // reading.
                    response.close();
                }
            }
            // Marks the task done whether or not a token was parsed.
            this.setDone(true);
        } catch (Throwable throwable) {
            // Checked exceptions from the token request escape run unwrapped through rethrow.
            throw rethrow(throwable);
        }
    }

    public RoomRtcTokenTask(long roomId) {
        super("MUA_ROOM_RTC_TOKEN");
        this.roomId = roomId;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
