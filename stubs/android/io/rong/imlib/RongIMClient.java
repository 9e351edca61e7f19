// Stand-in for the RongCloud IM SDK's io.rong.imlib.RongIMClient (the SDK is served by no registry).
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.Map;

/** The older client API; every call hands on to RongCoreClient, with this API's callback types. */
public final class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();

    /** The same codes as IRongCoreEnum.CoreErrorCode, by name. */
    public enum ErrorCode { UNKNOWN, RC_NET_CHANNEL_INVALID, RC_NET_UNAVAILABLE, PARAMETER_ERROR }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    private RongIMClient() {
    }

    public static RongIMClient getInstance() { return INSTANCE; }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        RongCoreClient.getInstance().sendMessage(message, pushContent, pushData, new IRongCoreCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message attached) { if (callback != null) callback.onAttached(attached); }

            @Override
            public void onSuccess(Message sent) { if (callback != null) callback.onSuccess(sent); }

            @Override
            public void onError(Message failed, IRongCoreEnum.CoreErrorCode code) { if (callback != null) callback.onError(failed, of(code)); }
        });
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, boolean needCreate,
                                     ResultCallback<Boolean> callback) {
        RongCoreClient.getInstance().setConversationToTop(type, targetId, isTop, needCreate, new IRongCoreCallback.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean done) { if (callback != null) callback.onSuccess(done); }

            @Override
            public void onError(IRongCoreEnum.CoreErrorCode code) { if (callback != null) callback.onError(of(code)); }
        });
    }

    public void updateMessageExpansion(Map<String, String> expansion, String messageUId, OperationCallback callback) {
        RongCoreClient.getInstance().updateMessageExpansion(expansion, messageUId, new IRongCoreCallback.OperationCallback() {
            @Override
            public void onSuccess() { if (callback != null) callback.onSuccess(); }

            @Override
            public void onError(IRongCoreEnum.CoreErrorCode code) { if (callback != null) callback.onError(of(code)); }
        });
    }

    private static ErrorCode of(IRongCoreEnum.CoreErrorCode code) { return ErrorCode.valueOf(code.name()); }
}
