/*
 * Runs as a named background task that requests open-screen adverts through AdvertManager, parses
 * the JSON reply and keeps the first retArr entry as a MuaAdvertEntity that callers read through
 * getAdvertEntity. run() does the request, parsing and error handling, then marks the task done.
 * destroy() clears that entity and passes the task to HttpCanceler. The entity field is the state
 * these methods share.
 */
package com.garvolio.advert.asyncproject;

import android.text.TextUtils;

import com.garvolio.advert.AdvertManager;
import com.garvolio.advert.entity.MuaAdvertEntity;
import com.garvolio.basis.http.HttpCanceler;
import com.garvolio.framework.utils.GsonUtils;
import com.garvolio.framework.utils.LogUtil;

import app.anchor.task.BaseIxteRen;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

public final class SplashDataAsyncTask extends BaseIxteRen {

    @NotNull
    private final String logTag = "MuaSplashDataAsyncTask";
    @Nullable
    private MuaAdvertEntity advertEntity;

    public SplashDataAsyncTask() {
        super("MUA_SPLASH_DATA");
    }

    @Override
    public void destroy() {
        LogUtil.logInfo(logTag, "onDestroy");
        // A task that was never started keeps its entity and skips the cancel call.
        if (!isStarted()) {
            return;
        }
        advertEntity = null;
        HttpCanceler.INSTANCE.cancel(this);
    }

    @Override
    public void run() {
        super.run();
        LogUtil.logInfo(logTag, "start");
        try {
            @Nullable Response response = AdvertManager.INSTANCE.executeOpenScreenAds(this, 10010, 0);
            LogUtil.logInfo(logTag, "getOpenScreenAds-response=" + response);
            if (response != null && response.code() == 200 && response.body() != null) {
                @Nullable ResponseBody body = response.body();
                String bodyString = body != null ? body.string() : null;
                // The body is read into a string and closed before any parsing, so a JSON error
                // below cannot leave it open.
                if (body != null) {
                    body.close();
                }
                if (!TextUtils.isEmpty(bodyString)) {
                    JSONObject obj = new JSONObject(bodyString);
                    // getInt and getJSONArray throw JSONException when "code" or "retArr" is
                    // missing, which the catch below turns into an interrupted run.
                    int code = obj.getInt("code");
                    JSONArray arrayData = obj.getJSONArray("retArr");
                    if (code == 1 && arrayData.length() > 0) {
                        JSONObject jsonObject = arrayData.getJSONObject(0);
                        MuaAdvertEntity adEntity = GsonUtils.INSTANCE.getGson().fromJson(jsonObject.toString(), MuaAdvertEntity.class);
                        LogUtil.logInfo(logTag, "getOpenScreenAds-adEntity=" + adEntity);
                        advertEntity = adEntity;
                    }
                }
                LogUtil.logInfo(logTag, "getOpenScreenAds-bodyString=" + bodyString);
            } else if (response != null && response.body() != null) {
                response.body().close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logErrorTagged(logTag, e.getMessage());
            interruptRunner();
        }
        // Reached after success and after a caught exception alike, so the task is marked done in
        // both cases.
        setDone(true);
        LogUtil.logInfo(logTag, "finish=" + (System.currentTimeMillis() - getStartTime()));
    }

    public final void setAdvertEntity(@Nullable MuaAdvertEntity advertEntity) {
        this.advertEntity = advertEntity;
    }

    @Nullable
    public final MuaAdvertEntity getAdvertEntity() {
        return this.advertEntity;
    }
}
