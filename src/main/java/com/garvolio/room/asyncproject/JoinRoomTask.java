/*
 * Joins a voice room synchronously for a room id and entry source, storing the parsed join result
 * on the task for later reading. run clears the old result, logs both inputs, and calls
 * joinVoiceRoomSync; only a 200 response with a non-empty body is parsed into joinRoomEntity. Any
 * non-null response is closed before finishing, and setDone(true) follows whether or not parsing
 * happened, so callers must null-check getJoinRoomEntity. destroy clears the result and calls
 * HttpCanceler with this task, the same object passed first to the join request.
 */
package com.garvolio.room.asyncproject;

import android.text.TextUtils;

import app.anchor.task.BaseIxteRen;

import com.garvolio.basis.http.HttpCanceler;
import com.garvolio.framework.utils.AppLogger;
import com.garvolio.framework.utils.GsonUtils;
import com.garvolio.useropera.model.MuaJoinRoomEntity_Ret;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.Nullable;

import app.cylara.api.CylaRaApi;

public final class JoinRoomTask extends BaseIxteRen {

    @Nullable
    private MuaJoinRoomEntity_Ret joinRoomEntity;
    private final long roomId;
    /**
     * Passed unchanged to the join request and written to the log; its possible values are not
     * checked here.
     */
    private final int roomEnterSource;

    @Nullable
    public final MuaJoinRoomEntity_Ret getJoinRoomEntity() {
        return this.joinRoomEntity;
    }

    public final void setJoinRoomEntity(@Nullable MuaJoinRoomEntity_Ret entity) {
        this.joinRoomEntity = entity;
    }

    public final long getRoomId() {
        return this.roomId;
    }

    public final int getRoomEnterSource() {
        return this.roomEnterSource;
    }

    @Override
    public void destroy() {
        super.destroy();
        this.joinRoomEntity = null;
        HttpCanceler.INSTANCE.cancel(this);
    }

    @Override
    public void run() {
        try {
            super.run();
            // Cleared first so a rerun that fails does not leave the previous join result
            // readable.
            joinRoomEntity = null;
            AppLogger.logInfo("IxteRen", "roomId=" + this.roomId + "-roomEnterSource=" + this.roomEnterSource);
            // The 0 and empty string are fixed arguments; only roomId and roomEnterSource change
            // between tasks.
            Response response = CylaRaApi.instance
                    .joinVoiceRoomSync(this, this.roomId, 0, "", this.roomEnterSource);
            if (response != null) {
                int code = response.code();
                if (code == 200) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String body2Str = body.string();
                        body.close();

                        // An empty body string leaves joinRoomEntity null rather than parsing
                        // nothing.
                        if (!TextUtils.isEmpty(body2Str)) {
                            joinRoomEntity = GsonUtils.INSTANCE.getGson()
                                    .fromJson(body2Str, MuaJoinRoomEntity_Ret.class);
                        }
                    }
                }
                // Closes the response for every status code, not only for 200.
                response.close();
            }

            // Reached whether or not a result was parsed, so done only means the attempt ended
            // without an exception.
            this.setDone(true);
        } catch (Throwable throwable) {
            // Lets checked exceptions from the network call escape run without wrapping.
            throw rethrow(throwable);
        }
    }


    public JoinRoomTask(long roomId, int roomEnterSource) {
        super("MUA_ROOM_JOIN_DATA");
        this.roomId = roomId;
        this.roomEnterSource = roomEnterSource;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
