/*
 * Turns an OkGo string callback into a ListCallback that receives a code, a message and a list. On
 * success, the body is parsed with Gson into the ArrayResponse type given to the constructor. A
 * code other than 1 shows the server message as a toast, session-expiry and update codes post
 * EventBus events, and the list payload is passed on. Transport failures and parse failures are
 * mapped to local codes instead.
 */
package com.garvolio.basis.http;

import com.lzy.okgo.model.Response;
import com.garvolio.basis.utils.ToastUtils;
import com.garvolio.framework.utils.GsonUtils;
import com.garvolio.framework.utils.LogUtil;
import com.garvolio.framework.utils.StringUtils;
import com.garvolio.resource.R;

import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import event.AppUpdateEvent;
import app.model2.LoginExpiredEvent;
import com.lzy.okgo.callback.StringCallback;
import org.greenrobot.eventbus.EventBus;

public class ArrayResponseCallback<T> extends StringCallback {

    private final static String TAG = "MuaHttpApiCallBackArrConvert";

    ListCallback<T> callback;
    /**
     * Set in the constructor, so the logged duration runs from when this callback is created to
     * onSuccess, not only the network time.
     */
    Long startTime;
    Type responseType;

    public ArrayResponseCallback(ListCallback<T> callback, Type type) {
        this.responseType = type;
        this.callback = callback;
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public void onError(Response<String> response) {
        if (response.getRawResponse() != null) {
            LogUtil.logInfoMessage(response.getRawResponse().toString());
        }
        // The defaults are 44001 and the generic network-failure text. Any HTTP status above zero
        // replaces only the message: status 500 gives "500" + serverErrorMsg with the code still
        // 44001. An unknown host or a timeout switches the code to -99.
        int responseCode = 44001;
        String errorMsg = H5Urls.netFailToast;

        if (response.code() > 0) {
            errorMsg = response.code() + H5Urls.serverErrorMsg;
        } else if (response.getException() instanceof UnknownHostException) {
            responseCode = -99;
            errorMsg = H5Urls.noNetMsg;
        } else if (response.getException() instanceof SocketTimeoutException) {
            responseCode = -99;
            errorMsg = H5Urls.netTimeoutMsg;
        }
        // An exception thrown by the listener is logged and dropped, so it does not escape into
        // OkGo.
        try {
            callback.onResult(responseCode, errorMsg, null);
        } catch (Exception e) {
            LogUtil.logDebug(TAG, "http onError error:" + e.getMessage());
        }
    }

    @Override
    public void onSuccess(Response<String> response) {
        long current = System.currentTimeMillis();
        LogUtil.logDebug("MuaHttpApi", responseType + "請求耗時=" + (current - startTime));
        ArrayResponse objectResponse = null;
        try {
            String body = response.body();
            // For an empty body, Gson returns null, so the next call throws and ends in the 44002
            // branch below.
            objectResponse = GsonUtils.INSTANCE.getGson().fromJson(body, responseType);
            LogUtil.logDebug("MuaHttpApi", responseType + "解析耗時=" + (System.currentTimeMillis() - current));
            Object retArr = objectResponse.getRetArr();
            // The toast fires for every code other than 1, including the session and update codes
            // handled next.
            if (objectResponse.getCode() != 1) {
                ToastUtils.showToast(objectResponse.getMsg());
            }
            if (objectResponse.getCode() == 44003 ||
                    objectResponse.getCode() == 1002 ||
                    objectResponse.getCode() == 1001
            ) {
                //登录状态失效，发送通知
                EventBus.getDefault().post(new LoginExpiredEvent());
            } else if (objectResponse.getCode() == 51000) {
                EventBus.getDefault().post(new AppUpdateEvent());
            }
            List<T> tList = null;
            if (retArr != null) {
                // This is an unchecked cast: the elements are whatever Gson built for
                // responseType, and nothing checks them one by one.
                tList = (List<T>) retArr;
            }
            try {
                callback.onResult(objectResponse.getCode(), objectResponse.getMsg(), tList);
            } catch (Exception e) {
                LogUtil.logDebug(TAG, "http onSuccess callback error:" + e.getMessage());
            }
        } catch (Exception e) {
            // A failure while parsing, showing the toast or posting an event lands here and is
            // reported as 44002. A listener exception from the inner call is caught above, so the
            // listener is not called a second time for it.
            LogUtil.logDebug(TAG, "http onSuccess error:" + e.getMessage());
            callback.onResult(44002, StringUtils.getStringRes(R.string.server_response_parse_error), null);
        }
    }
}
