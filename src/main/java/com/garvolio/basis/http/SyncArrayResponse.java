/*
 * Blocking counterpart of ArrayResponseCallback. The constructor takes an OkHttp Response, handles
 * it at once, and stores the outcome in the public code, msg and list fields instead of calling a
 * listener. A successful HTTP status leads to Gson parsing with the same toast and EventBus side
 * effects. A null or unsuccessful response goes to handleError.
 */
package com.garvolio.basis.http;

import androidx.annotation.Nullable;

import com.garvolio.basis.utils.ToastUtils;
import com.garvolio.framework.utils.GsonUtils;
import com.garvolio.framework.utils.LogUtil;
import com.garvolio.framework.utils.StringUtils;
import com.garvolio.resource.R;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Response;

import event.AppUpdateEvent;
import app.model2.LoginExpiredEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * 同步的请求,解析数组
 *
 * @param <T> 数组元素的类型
 */
public class SyncArrayResponse<T> {
    private final static String TAG = "MuaHttpApiCallBackArrConvertSync";
    public int code;
    public String msg;
    /**
     * Stays null on every error path and whenever the server sends no array.
     */
    public @Nullable List<T> list;
    Type type;

    public SyncArrayResponse(Type type, Response resp) {
        this.type = type;
        // All work happens here, so code, msg and list are filled before the constructor returns.
        if (resp != null && resp.isSuccessful()) {
            parseResponse(resp);
        } else {
            handleError(resp);
        }
    }

    public void setResult(int code, String msg, @Nullable List<T> obj) {
        this.code = code;
        this.msg = msg;
        this.list = obj;
    }

    public void handleError(Response resp) {
        if (resp != null) {
            LogUtil.logInfoMessage(resp.toString());
            if (resp.body() != null) {
                resp.body().close();
            }
        }
        int responseCode = 44001;
        String errorMsg = H5Urls.netFailToast;

        // A null response keeps 44001 and the generic text. A failed response with status 404
        // gives code 44001 and the message "404" + serverErrorMsg.
        if (resp != null && resp.code() > 0) {
            errorMsg = resp.code() + H5Urls.serverErrorMsg;
        } else if (resp != null && resp.code() == -99) {
            responseCode = -99;
            errorMsg = H5Urls.noNetMsg;
        }
        try {
            setResult(responseCode, errorMsg, null);
        } catch (Exception e) {
            LogUtil.logDebug(TAG, "http onError error:" + e.getMessage());
        }
    }

    public void parseResponse(Response resp) {
        try {
            // OkHttp's string() reads the whole body into memory, and the body can be read only
            // once. The finally block then closes it.
            String body = resp.body().string();
            ArrayResponse objectResponse = GsonUtils.INSTANCE.getGson().fromJson(body, type);
            Object retArr = objectResponse.getRetArr();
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
            List<T> list = null;
            if (null != retArr) {
                list = (List<T>) retArr;
            }
            // The server's code and message are stored unchanged, including codes other than 1.
            setResult(objectResponse.getCode(), objectResponse.getMsg(), list);
        } catch (Exception e) {
            LogUtil.logDebug(TAG, "http onSuccess error:" + e.getMessage());
            // For example, malformed JSON ends here as code 44002 with the parse-error string and
            // a null list.
            setResult(44002, StringUtils.getStringRes(R.string.server_response_parse_error), null);
        } finally {
            resp.body().close();
        }
    }
}
