// Stand-in for com.lzy.okgo.request.PostRequest (OkGo 3.x, not served).
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * POST: the body set by upRequestBody is sent as it is, and any parameters then go into the url's
 * query; without such a body the parameters are sent as a url-encoded form. The builder methods
 * are repeated here so that they return PostRequest also where the request is used as a raw type.
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {

    private RequestBody requestBody;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    @Override
    protected okhttp3.Request.Builder generateRequestBuilder() {
        if (requestBody != null) {
            return new okhttp3.Request.Builder().url(urlWithParams()).post(requestBody);
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                form.add(entry.getKey(), value);
            }
        }
        return new okhttp3.Request.Builder().url(url).post(form.build());
    }

    @Override
    public PostRequest<T> tag(Object tag) {
        return super.tag(tag);
    }

    @Override
    public PostRequest<T> retryCount(int retryCount) {
        return super.retryCount(retryCount);
    }

    @Override
    public PostRequest<T> headers(String key, String value) {
        return super.headers(key, value);
    }

    @Override
    public PostRequest<T> params(String key, String value, boolean... isReplace) {
        return super.params(key, value, isReplace);
    }

    @Override
    public PostRequest<T> params(String key, int value, boolean... isReplace) {
        return super.params(key, value, isReplace);
    }

    @Override
    public PostRequest<T> params(String key, long value, boolean... isReplace) {
        return super.params(key, value, isReplace);
    }

    @Override
    public PostRequest<T> params(String key, float value, boolean... isReplace) {
        return super.params(key, value, isReplace);
    }

    @Override
    public PostRequest<T> params(String key, double value, boolean... isReplace) {
        return super.params(key, value, isReplace);
    }

    @Override
    public PostRequest<T> params(String key, char value, boolean... isReplace) {
        return super.params(key, value, isReplace);
    }

    @Override
    public PostRequest<T> params(String key, boolean value, boolean... isReplace) {
        return super.params(key, value, isReplace);
    }
}
