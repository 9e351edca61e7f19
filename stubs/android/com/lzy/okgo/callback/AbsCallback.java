// Stand-in for com.lzy.okgo.callback.AbsCallback (OkGo 3.x, not served).
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

/**
 * Base for callbacks: a failure is logged unless a subclass handles it, and progress is ignored.
 */
public abstract class AbsCallback<T> implements Callback<T> {

    private static final String TAG = "OkGo";

    @Override
    public void onError(Response<T> response) {
        Throwable exception = response.getException();
        Log.w(TAG, "request failed, code " + response.code(), exception);
    }

    @Override
    public void downloadProgress(Progress progress) {
    }
}
