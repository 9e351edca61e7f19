// Stand-in for the RongCloud IM SDK's io.rong.imlib.IRongCallback (the SDK is served by no registry).
package io.rong.imlib;

import io.rong.imlib.model.Message;

/** Callbacks of RongIMClient's calls. */
public interface IRongCallback {

    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
