// Stand-in for com.lzy.okgo.callback.StringCallback (OkGo 3.x, not served).
package com.lzy.okgo.callback;

import okhttp3.ResponseBody;

/**
 * Hands over the response body as text, decoded with the charset the server names (UTF-8 when it
 * names none).
 */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        return body.string();
    }
}
