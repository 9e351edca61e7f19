/*
 * Adapts an OkGo string response into a TimeCallback result of code, message, request start time
 * and one object. Failures map to ERROR_REQUEST_FAILED or ERROR_NETWORK. Successful bodies are
 * parsed with Gson into an ObjectResponse of the given type, checked for codes that post EventBus
 * events, and passed on with their code, message and obj. Unlike the other asynchronous
 * converters, it logs no timings and hands the callback the start time instead.
 */
package com.garvolio.basis.http;

import com.lzy.okgo.model.Response;
import com.garvolio.framework.utils.AppLogger;
import com.garvolio.framework.utils.GsonUtils;
import com.garvolio.framework.utils.StringUtils;
import com.garvolio.resource.R;

import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import com.lzy.okgo.callback.StringCallback;
import app.model2.LoginExpiredEvent;
import event.AppUpdateEvent;
import app.model2.TextSlot;

public class TimeCallBackConvert<T> extends StringCallback {
    private static final String TAG = "MuaHttpApiCallBackConvertTime";
    TimeCallback<T> callback;
    Type type;

    /**
     * Captured at construction, which is taken as the request start, and passed to every callback.
     */
    Long startTime;
    public TimeCallBackConvert(TimeCallback<T> callback, Type type) {
        this.type = type;
        this.callback = callback;
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public void onError(Response<String> response) {
        if(response.getRawResponse() != null)
            AppLogger.logInfoMessage(response.getRawResponse().toString());
        int code = ApiCode.ERROR_REQUEST_FAILED;
        String msg = H5Urls.netFailToast;
        // For example, a response.code() of 404 keeps ERROR_REQUEST_FAILED and sets the message to
        // "404" followed by serverErrorMsg.
        if (response.code() > 0) {
            msg = response.code() + H5Urls.serverErrorMsg;
        } else {
            // Without an HTTP status, only unknown host and timeout become ERROR_NETWORK.
            if (response.getException() instanceof UnknownHostException) {
                msg = H5Urls.noNetMsg;
                code = ApiCode.ERROR_NETWORK;
            } else if (response.getException() instanceof SocketTimeoutException) {
                msg = H5Urls.netTimeoutMsg;
                code = ApiCode.ERROR_NETWORK;
            }
        }

        // A callback that throws here is logged and not called again.
        try {
            callback.onResult(code, msg, startTime, null);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logInfo(TAG, "http onError error:" + e.getMessage());
        }
    }

    @Override
    public void onSuccess(final Response<String> response) {
        // Marks that parsing and event posting succeeded, so any later failure comes from the
        // callback itself.
        boolean delivered = false;
        try {
            String json = response.body();
            ObjectResponse baseVo = GsonUtils.INSTANCE.getGson().fromJson(json, type);
            // Unchecked cast of the parsed obj to T.
            T retObj = (T) baseVo.getObj();
            if (retObj == null)
                retObj = null;

            if (baseVo.getCode() == ApiCode.CODE_TOKEN_EXPIRED || baseVo.getCode() == ApiCode.CODE_SESSION_KICKED || baseVo.getCode() == ApiCode.CODE_SESSION_EXPIRED) {
                EventBus.getDefault().post(new LoginExpiredEvent());
            } else if (baseVo.getCode() == ApiCode.CODE_MESSAGE_ALERT) {
                // Re-reads the raw JSON for "msg". If that key is missing, the JSONException goes
                // to the catch and yields ERROR_PARSE.
                JSONObject obj = new JSONObject(json);
                TextSlot message = new TextSlot();
                message.text = obj.getString("msg");
                EventBus.getDefault().post(message);
                // The alert case also posts LoginExpiredEvent after the message.
                EventBus.getDefault().post(new LoginExpiredEvent());
            } else if (baseVo.getCode() == ApiCode.CODE_VERSION_UPDATE) {
                EventBus.getDefault().post(new AppUpdateEvent());
            }
            delivered = true;
        callback.onResult(baseVo.getCode(), baseVo.getMsg(), startTime, retObj);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logInfo(TAG, "http onSuccess error:" + e.getMessage());
            // This is also reached when the callback itself throws, in which case the callback is
            // not called again.
            if (!delivered)
                callback.onResult(ApiCode.ERROR_PARSE, StringUtils.getStringRes(R.string.server_response_parse_error), startTime, null);
        }
    }
}
