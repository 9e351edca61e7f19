// Stand-in for the RongCloud IM SDK's io.rong.imlib.ChannelClient (the SDK is served by no registry).
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/** The channel-aware client API; there is one (default) channel, so calls hand on to RongCoreClient. */
public final class ChannelClient {
    private static final ChannelClient INSTANCE = new ChannelClient();

    private ChannelClient() {
    }

    public static ChannelClient getInstance() {
        return INSTANCE;
    }

    /**
     * Stores a message as sent by me without sending it. The boolean the app passes (true) has no
     * role evident from its caller; the stand-in does not use it.
     */
    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, String channelId,
                                      boolean unusedFlag, Message.SentStatus sentStatus, MessageContent content,
                                      long sentTime, IRongCoreCallback.ResultCallback<Message> callback) {
        RongCoreClient.getInstance().insertOutgoingMessage(type, targetId, sentStatus, content, sentTime, callback);
    }
}
