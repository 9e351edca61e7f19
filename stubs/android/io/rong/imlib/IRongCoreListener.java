// Stand-in for the RongCloud IM SDK's io.rong.imlib.IRongCoreListener (the SDK is served by no registry).
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RecallNotificationMessage;

import java.util.HashMap;

/** Listeners the core client calls on the main thread. */
public interface IRongCoreListener {

    interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, UNCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, TOKEN_INCORRECT
        }
    }

    /** A message of this conversation was recalled; the message now holds the notification. */
    interface OnRecallMessageListener {
        boolean onMessageRecalled(Message message, RecallNotificationMessage recallNotificationMessage);
    }

    interface ReadReceiptListener {
        /** The peer of a private chat read everything up to the receipt's time. */
        void onReadReceiptReceived(Message message);

        void onMessageReceiptRequest(Conversation.ConversationType type, String messageUId, String senderUserId);

        void onMessageReceiptResponse(Conversation.ConversationType type, String messageUId, String targetId,
                                      HashMap<String, Long> respondUserIdList);
    }
}
