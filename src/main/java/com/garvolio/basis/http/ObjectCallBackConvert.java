/*
 * Adapts an OkGo string response into an ObjectCallback result of code, message and one object.
 * Request failures become ERROR_REQUEST_FAILED or ERROR_NETWORK. A successful body is parsed with
 * Gson into an ObjectResponse of the given type, its code may post events on EventBus, and then
 * the code, message and obj reach the callback. Parse failures become ERROR_PARSE with a localized
 * message. Unlike the array and time converters, it passes no start time on.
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

/**
 * 单个实体
 */
public class ObjectCallBackConvert<T> extends StringCallback {
    private static final String TAG = "MuaHttpApiCallBackConvert";
    ObjectCallback<T> callback;
    Type type;

    /**
     * Only used to log request duration in onSuccess.
     */
    Long startTime;
    public ObjectCallBackConvert(ObjectCallback<T> callback, Type type) {
        this.type = type;
        this.callback = callback;
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public void onError(Response<String> response) {
        // The whole error path is inside this try, so if the callback throws here it is called a
        // second time with ERROR_PARSE.
        try {
            if(response.getRawResponse() != null)
                AppLogger.logInfoMessage(response.getRawResponse().toString());
            int code = ApiCode.ERROR_REQUEST_FAILED;
            String msg = H5Urls.netFailToast;
            // A positive response.code() replaces only the message and keeps the code. For example,
            // 500 gives "500" followed by serverErrorMsg.
            if (response.code() > 0) {
                msg = response.code() + H5Urls.serverErrorMsg;
            } else {
                // Only without an HTTP status: unknown host and timeout map to ERROR_NETWORK, and
                // other exceptions keep the defaults.
                if (response.getException() instanceof UnknownHostException) {
                    msg = H5Urls.noNetMsg;
                    code = ApiCode.ERROR_NETWORK;
                } else if (response.getException() instanceof SocketTimeoutException) {
                    msg = H5Urls.netTimeoutMsg;
                    code = ApiCode.ERROR_NETWORK;
                }
            }
            callback.onResult(code, msg, null);
        } catch (Exception e) {
            AppLogger.logInfo(TAG, "http onError error:" + e.getMessage());
            callback.onResult(ApiCode.ERROR_PARSE, StringUtils.getStringRes(R.string.server_response_parse_error), null);
        }
    }

    @Override
    public void onSuccess(final Response<String> response) {
        long endTime = System.currentTimeMillis();
        AppLogger.logInfo("MuaHttpApi", type + "請求耗時=" + (endTime - startTime));

        // Set just before the callback, so an exception thrown by the callback itself is not
        // reported again as ERROR_PARSE.
        boolean delivered = false;
        try {
            String json = response.body();
            ObjectResponse baseVo = GsonUtils.INSTANCE.getGson().fromJson(json, type);
            AppLogger.logInfo("MuaHttpApi", type + "解析耗時=" + (System.currentTimeMillis() - endTime));
            // Unchecked cast of the parsed obj to T; the type is not checked until the caller uses
            // it.
            T retObj = (T) baseVo.getObj();
            if (retObj == null)
                retObj = null;

            if (baseVo.getCode() == ApiCode.CODE_TOKEN_EXPIRED || baseVo.getCode() == ApiCode.CODE_SESSION_KICKED || baseVo.getCode() == ApiCode.CODE_SESSION_EXPIRED) {
                EventBus.getDefault().post(new LoginExpiredEvent());
            } else if (baseVo.getCode() == ApiCode.CODE_MESSAGE_ALERT) {
                // The raw JSON is parsed again to read "msg". A missing key throws, which lands in
                // the catch before delivered is set and yields ERROR_PARSE.
                JSONObject obj = new JSONObject(json);
                TextSlot message = new TextSlot();
                message.text = obj.getString("msg");
                EventBus.getDefault().post(message);
                // After the alert text, a LoginExpiredEvent is posted as well.
                EventBus.getDefault().post(new LoginExpiredEvent());
            } else if (baseVo.getCode() == ApiCode.CODE_VERSION_UPDATE) {
                EventBus.getDefault().post(new AppUpdateEvent());
            }
            delivered = true;
            callback.onResult(baseVo.getCode(), baseVo.getMsg(), retObj);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logInfo(TAG, "http onSuccess error:" + e.getMessage());
            if (!delivered) {
                callback.onResult(ApiCode.ERROR_PARSE, StringUtils.getStringRes(R.string.server_response_parse_error), null);
            }
        }
    }
}
