/*
 * Converts an OkHttp Response synchronously into the public code, msg and data fields, all filled
 * by the constructor. A successful response has its body read, parsed with Gson into an
 * ObjectResponse and checked for codes that post EventBus events. Anything else, including a null
 * response, becomes ERROR_REQUEST_FAILED or ERROR_NETWORK with a message. The body is closed after
 * use.
 */
package com.garvolio.basis.http;

import com.garvolio.framework.utils.AppLogger;
import com.garvolio.framework.utils.GsonUtils;
import com.garvolio.framework.utils.StringUtils;
import com.garvolio.resource.R;

import java.lang.reflect.Type;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.model2.LoginExpiredEvent;
import event.AppUpdateEvent;
import app.model2.TextSlot;

public class SyncCallBackConvert<T> {

    private static final String TAG = "MuaHttpApiCallBackConvertSync";
    public int code;
    public String msg;
    public T data;

    Type type;


    public SyncCallBackConvert(Type type, Response response) {
        this.type = type;
        // Null or non-2xx responses go to handleError; only on that path is the body closed here,
        // since parseResponse closes it itself.
        if (response != null && response.isSuccessful()) {
            parseResponse(response);
        } else {
            handleError(response);
            if (response != null && response.body() != null) {
                response.body().close();
            }
        }
    }

    public void setResult(int code, String msg, T t) {
        this.code = code;
        this.msg = msg;
        this.data = t;
    }

    public void handleError(Response response) {
        if(response != null)
            AppLogger.logInfoMessage(response.toString());
        int code = ApiCode.ERROR_REQUEST_FAILED;
        String msg = H5Urls.netFailToast;
        // A null response counts as status 0, so it keeps ERROR_REQUEST_FAILED and netFailToast. A
        // 503 keeps the code and gives "503" plus serverErrorMsg.
        int httpCode = response != null ? response.code() : 0;
        if (httpCode > 0) {
            msg = httpCode + H5Urls.serverErrorMsg;
        } else {
            //有可能异常小于0
            if (httpCode == ApiCode.ERROR_NETWORK) {
                msg = H5Urls.noNetMsg;
                code = ApiCode.ERROR_NETWORK;
            }
        }
        try {
            setResult(code, msg, null);
        } catch (Exception e) {
            AppLogger.logInfo(TAG, "http onError error:" + e.getMessage());
        }
    }

    public void parseResponse(final Response response) {
        try {
            // The text is read fully here, before the finally block closes response.body().
            String json = response.body().string();
            ObjectResponse baseVo = GsonUtils.INSTANCE.getGson().fromJson(json, type);
            // Unchecked cast of the parsed obj to T.
            T retObj = (T) baseVo.getObj();
            if (retObj == null)
                retObj = null;

            if (baseVo.getCode() == ApiCode.CODE_TOKEN_EXPIRED || baseVo.getCode() == ApiCode.CODE_SESSION_KICKED || baseVo.getCode() == ApiCode.CODE_SESSION_EXPIRED) {
                EventBus.getDefault().post(new LoginExpiredEvent());
            } else if (baseVo.getCode() == ApiCode.CODE_MESSAGE_ALERT) {
                JSONObject obj = new JSONObject(json);
                TextSlot message = new TextSlot();
                message.text = obj.getString("msg");
                EventBus.getDefault().post(message);
            } else if (baseVo.getCode() == ApiCode.CODE_VERSION_UPDATE) {
                EventBus.getDefault().post(new AppUpdateEvent());
            }
            // After this call the public fields hold the server's code, message and object.
            setResult(baseVo.getCode(), baseVo.getMsg(), retObj);
        } catch (Exception e) {
            AppLogger.logInfoMessage("http onSuccess error:" + e.getMessage());
            // Any read, parse or JSON error replaces the result with ERROR_PARSE and no data.
            setResult(ApiCode.ERROR_PARSE, StringUtils.getStringRes(R.string.server_response_parse_error), null);
        } finally {
            response.body().close();
        }

    }
}
