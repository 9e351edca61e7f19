// Stand-in for com.lzy.okgo.callback.Callback (OkGo 3.x, not served).
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

/**
 * Receives the outcome of one request. convertResponse runs on OkHttp's worker thread and turns
 * the raw response into T; the other methods run on the main thread.
 */
public interface Callback<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void downloadProgress(Progress progress);
}
