/*
 * Loads the history messages of one room and keeps them, converted, on the task. run makes the
 * request only when SpUtils reports isOutReview as true; otherwise it just marks itself done with
 * historyMsgs null. A non-empty 200 body is parsed with Gson, then conversionToMuaRoomMsg is
 * called on the result. Done is set on every path that does not throw, so a null result can mean
 * the check was false, the status was not 200, or the body was empty; destroy clears the messages
 * and calls HttpCanceler with this task.
 */
package com.garvolio.room.asyncproject;

import android.text.TextUtils;

import app.anchor.task.BaseIxteRen;

import com.garvolio.basis.http.HttpCanceler;
import com.garvolio.basis.utils.SpUtils;
import com.garvolio.framework.utils.GsonUtils;
import com.garvolio.roomboard.RoomApi;
import com.garvolio.roomboard.modelvo.MuaRoomHistoryMsgEntity_RetArr;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.Nullable;

public final class RoomHistoryMsgTask extends BaseIxteRen {
    private final long roomId;
    @Nullable
    private MuaRoomHistoryMsgEntity_RetArr historyMsgs;

    public final long getRoomId() {
        return this.roomId;
    }

    public final void setHistoryMsgs(@Nullable MuaRoomHistoryMsgEntity_RetArr msgs) {
        this.historyMsgs = msgs;
    }

    @Nullable
    public final MuaRoomHistoryMsgEntity_RetArr getHistoryMsgs() {
        return this.historyMsgs;
    }

    @Override
    public void destroy() {
        super.destroy();
        this.historyMsgs = null;
        HttpCanceler.INSTANCE.cancel(this);
    }

    @Override
    public void run() {
        try {
            super.run();
            // Cleared before the check so a skipped or failed run never shows messages from an
            // earlier run.
            this.historyMsgs = null;
            // When this returns false no network call happens at all, yet the task still finishes
            // as done.
            if (SpUtils.getInstance().isOutReview()) {
                Response response = RoomApi.INSTANCE.getRoomHistoryMessage(this, this.roomId);
                if (response != null) {
                    int code = response.code();
                    if (code == 200) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            String json = body.string();
                            body.close();

                            if (!TextUtils.isEmpty(json)) {
                                this.historyMsgs = (MuaRoomHistoryMsgEntity_RetArr)GsonUtils.INSTANCE.getGson().fromJson(json, MuaRoomHistoryMsgEntity_RetArr.class);
                                MuaRoomHistoryMsgEntity_RetArr msgs = this.historyMsgs;
                                // Gson returns null for a body such as the JSON literal null, so
                                // the conversion is guarded.
                                if (msgs != null) {
                                    // Runs before setDone, so a caller that sees the task done
                                    // gets the converted messages.
                                    msgs.conversionToMuaRoomMsg();
                                }
                            }
                        }
                    } else {
                        // Non-200 responses are closed here; on a 200 only the body is closed
                        // after it is read.
                        response.close();
                    }
                }
            }

            // Set even when the isOutReview check skipped the request.
            this.setDone(true);
        } catch (Throwable throwable) {
            // Checked exceptions from the request or body reading propagate unwrapped through
            // rethrow.
            throw rethrow(throwable);
        }
    }

    public RoomHistoryMsgTask(long roomId) {
        super("MUA_ROOM_HISTORY_MSG");
        this.roomId = roomId;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
