/*
 * Background task that fetches home hall data for one hall id and keeps the parsed result on the
 * task for the caller to read afterwards. run clears the previous result, makes a synchronous
 * request, and parses a non-empty 200 body with Gson into hallEntity; any other outcome leaves it
 * null. setDone(true) runs on every path that does not throw, so done does not mean success and
 * callers must null-check getHallEntity. destroy drops the result and hands this task, the same
 * object given to the request, to HttpCanceler.
 */
package com.garvolio.room.asyncproject;

import android.text.TextUtils;

import app.anchor.task.BaseIxteRen;

import com.garvolio.basis.http.HttpCanceler;
import com.garvolio.framework.utils.GsonUtils;
import com.garvolio.muacommon.MuaHomeHallEntity_Ret;
import com.garvolio.useropera.HomeApi;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.Nullable;

public final class HallDataTask extends BaseIxteRen {
    private final long hallId;
    @Nullable
    private MuaHomeHallEntity_Ret hallEntity;

    public final long getHallId() {
        return this.hallId;
    }

    public final void setHallEntity(@Nullable MuaHomeHallEntity_Ret entity) {
        this.hallEntity = entity;
    }

    @Nullable
    public final MuaHomeHallEntity_Ret getHallEntity() {
        return this.hallEntity;
    }

    @Override
    public void destroy() {
        super.destroy();
        this.hallEntity = null;
        HttpCanceler.INSTANCE.cancel(this);
    }

    @Override
    public void run() {
        try {
            super.run();
            // Reset first so a rerun whose request fails cannot expose the previous hall data.
            this.hallEntity = null;
            // The 2 is a fixed argument to fetchHomeData; only the hall id varies per task.
            Response response = HomeApi.INSTANCE.fetchHomeData(this, 2, this.hallId);
            if (response != null) {
                int code = response.code();
                if (code == 200) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String json = body.string();
                        body.close();

                        // An empty body leaves hallEntity null instead of giving Gson an empty
                        // string.
                        if (!TextUtils.isEmpty(json)) {
                            this.hallEntity = (MuaHomeHallEntity_Ret)GsonUtils.INSTANCE.getGson().fromJson(json, MuaHomeHallEntity_Ret.class);
                        }
                    }
                }
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    responseBody.close();
                }
            }

            this.setDone(true);
        } catch (Throwable throwable) {
            // Checked exceptions from the request or body reading leave run unwrapped through
            // rethrow, because run cannot declare them.
            throw rethrow(throwable);
        }
    }

    public HallDataTask(long hallId) {
        // The name string is passed to the base task; each task in this package uses its own.
        super("MUA_ROOM_HALL_DATA");
        this.hallId = hallId;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets the compiler accept throwing any Throwable; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
