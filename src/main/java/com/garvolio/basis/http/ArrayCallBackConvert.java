/*
 * Adapts an OkGo string response into an ArrayCallback result carrying a code, a message, the
 * request start time and a list. Failed requests become ERROR_REQUEST_FAILED or ERROR_NETWORK with
 * a matching message. Successful ones are parsed with Gson into an ArrayResponse of the given
 * type, may show a toast, may post a login-expired or app-update event on EventBus, and then hand
 * the code, message and retArr list to the callback. Parse failures are reported as ERROR_PARSE.
 */
package com.garvolio.basis.http;

import com.lzy.okgo.model.Response;
import com.garvolio.basis.utils.ToastUtils;
import com.garvolio.framework.utils.AppLogger;
import com.garvolio.framework.utils.GsonUtils;
import com.garvolio.framework.utils.StringUtils;
import com.garvolio.resource.R;

import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import com.lzy.okgo.callback.StringCallback;
import app.model2.LoginExpiredEvent;
import event.AppUpdateEvent;

/**
 * 数组类型返回：
 *
 * {
 *     "code" : 1
 *      "msg" : ""
 *      "retArr" : []
 *      "retObj" : ""
 * }
 */
public class ArrayCallBackConvert<T> extends StringCallback {
    private static final String TAG = "MuaHttpApiCallBackArrConvert";
    ArrayCallback<T> callback;
    Type type;

    /**
     * Set once at construction and passed unchanged to every callback, so the callback receives
     * the start time, not an elapsed duration.
     */
    Long startTime;
    public ArrayCallBackConvert(ArrayCallback<T> callback, Type type) {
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
        // An HTTP status from the server only changes the message; the code stays
        // ERROR_REQUEST_FAILED. Without a status, an unknown host or a timeout becomes
        // ERROR_NETWORK, and any other exception keeps the defaults.
        if (response.code() > 0) {
            msg = response.code() + H5Urls.serverErrorMsg;
        } else {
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
            AppLogger.logInfo(TAG, "http onError error:" + e.getMessage());
        }
    }

    @Override
    public void onSuccess(final Response<String> response) {
        long endTime = System.currentTimeMillis();
        AppLogger.logInfo("MuaHttpApi", type + "請求耗時=" + (endTime - startTime));

        boolean delivered = false;
        try {
            String body = response.body();
            ArrayResponse baseVo = GsonUtils.INSTANCE.getGson().fromJson(body, type) ;
            AppLogger.logInfo("MuaHttpApi", type + "解析耗時=" + (System.currentTimeMillis() - endTime));
            Object retArr = baseVo.getRetArr();
            // Any code other than 1 shows the server message as a toast before events and the
            // callback. For example, 44003 toasts, then posts LoginExpiredEvent, then calls back
            // with 44003.
            if (baseVo.getCode() != 1) {
               ToastUtils.showToast(baseVo.getMsg());
             }

            if (baseVo.getCode() == ApiCode.CODE_TOKEN_EXPIRED || baseVo.getCode() == ApiCode.CODE_SESSION_KICKED || baseVo.getCode() == ApiCode.CODE_SESSION_EXPIRED) {
                EventBus.getDefault().post(new LoginExpiredEvent());
            } else if (baseVo.getCode() == ApiCode.CODE_VERSION_UPDATE) {
                EventBus.getDefault().post(new AppUpdateEvent());
            }
            // Unchecked cast: the element type is whatever Gson built for retArr under the given
            // type, and a null retArr reaches the callback as a null list.
            List<T> list = retArr != null ? (List<T>) retArr : null;
            delivered = true;
            callback.onResult(baseVo.getCode(), baseVo.getMsg(), startTime, list);
        } catch (Exception e) {
            AppLogger.logInfo(TAG, "http onSuccess error:" + e.getMessage());
            // This is also reached when the callback throws; it is then only logged, not called again.
            if (!delivered) {
                callback.onResult(ApiCode.ERROR_PARSE, StringUtils.getStringRes(R.string.server_response_parse_error), startTime, null);
            }
        }
    }
}
