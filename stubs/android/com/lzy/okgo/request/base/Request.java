// Stand-in for com.lzy.okgo.request.base.Request (OkGo 3.x, not served): builds one OkHttp request and sends it.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Shared part of GET and POST requests: url, headers, parameters, tag and retry count, set by the
 * builder methods (each returns the request itself as R), then sent through OkGo's OkHttp client.
 * T only names the result the caller expects; the callback decides how the body is converted.
 *
 * execute() sends on the calling thread and returns OkHttp's response, which the caller closes.
 * execute(callback) sends in the background: the callback converts the response on OkHttp's
 * thread and gets onSuccess or onError on the main thread. A status outside 200..299 is an error;
 * a StringCallback then still gets the body the server sent. A network failure is sent again up
 * to retryCount times. A call cancelled through OkGo.cancelTag reports nothing.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {

    protected String url;
    protected Object tag;
    protected int retryCount;
    protected final HttpParams params = new HttpParams();
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
        this.retryCount = OkGo.getInstance().getRetryCount();
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /**
     * How many times a network failure is sent again; negative counts are taken as 0.
     */
    public R retryCount(int retryCount) {
        this.retryCount = Math.max(0, retryCount);
        return (R) this;
    }

    /**
     * A later value for the same name replaces the earlier one; a null value is not sent.
     */
    public R headers(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, long value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, float value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, double value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, char value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, boolean value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    /**
     * The OkHttp request with this request's method, url, parameters and body.
     */
    protected abstract okhttp3.Request.Builder generateRequestBuilder();

    private okhttp3.Request generateRequest() {
        okhttp3.Request.Builder builder = generateRequestBuilder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (tag != null) {
            builder.tag(Object.class, tag);
        }
        return builder.build();
    }

    /**
     * Url with the parameters appended as an encoded query.
     */
    protected String urlWithParams() {
        if (params.isEmpty()) {
            return url;
        }
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                builder.addQueryParameter(entry.getKey(), value);
            }
        }
        return builder.build().toString();
    }

    public okhttp3.Response execute() throws IOException {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        okhttp3.Request request = generateRequest();
        IOException failure = null;
        for (int attempt = 0; attempt <= retryCount; attempt++) {
            Call call = client.newCall(request);
            try {
                return call.execute();
            } catch (IOException e) {
                failure = e;
                if (call.isCanceled()) {
                    break;
                }
            }
        }
        throw failure;
    }

    public void execute(Callback<?> callback) {
        send((Callback<Object>) callback);
    }

    private void send(final Callback<Object> callback) {
        final okhttp3.Request request;
        try {
            request = generateRequest();
        } catch (RuntimeException e) {
            deliverError(callback, com.lzy.okgo.model.Response.error(null, null, e));
            return;
        }
        enqueue(request, callback, retryCount);
    }

    private void enqueue(final okhttp3.Request request, final Callback<Object> callback, final int retriesLeft) {
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                if (retriesLeft > 0) {
                    enqueue(request, callback, retriesLeft - 1);
                    return;
                }
                deliverError(callback, com.lzy.okgo.model.Response.error(null, null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        Object errorBody = null;
                        if ((Object) callback instanceof StringCallback) {
                            try {
                                errorBody = callback.convertResponse(response);
                            } catch (Throwable ignored) {
                                // The status alone is reported when the body cannot be read.
                            }
                        }
                        IOException failure = new IOException("HTTP " + response.code() + " " + response.message());
                        deliverError(callback, com.lzy.okgo.model.Response.error(errorBody, response, failure));
                        return;
                    }
                    Object body = callback.convertResponse(response);
                    if (call.isCanceled()) {
                        return;
                    }
                    deliverSuccess(callback, com.lzy.okgo.model.Response.success(body, response));
                } catch (Throwable e) {
                    if (!call.isCanceled()) {
                        deliverError(callback, com.lzy.okgo.model.Response.error(null, response, e));
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliverSuccess(final Callback<Object> callback, final com.lzy.okgo.model.Response<Object> response) {
        OkGo.getInstance().getDelivery().post(() -> callback.onSuccess(response));
    }

    private static void deliverError(final Callback<Object> callback, final com.lzy.okgo.model.Response<Object> response) {
        OkGo.getInstance().getDelivery().post(() -> callback.onError(response));
    }
}
