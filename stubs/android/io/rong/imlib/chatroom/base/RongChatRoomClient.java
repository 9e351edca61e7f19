// Stand-in for the RongCloud IM SDK's io.rong.imlib.chatroom.base.RongChatRoomClient (the SDK is served by no registry).
package io.rong.imlib.chatroom.base;

import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.RongCoreClient;

/**
 * Chat rooms (one per voice room): joining makes the relay send the room's messages to this user,
 * which RongCoreClient then delivers to the same receive listeners as private and group messages.
 */
public final class RongChatRoomClient {
    private static final RongChatRoomClient INSTANCE = new RongChatRoomClient();

    private RongChatRoomClient() {
    }

    public static RongChatRoomClient getInstance() {
        return INSTANCE;
    }

    /** defMessageCount (earlier messages to fetch on joining) is not used: the relay sends none. */
    public void joinChatRoom(String chatRoomId, int defMessageCount, IRongCoreCallback.OperationCallback callback) {
        RongCoreClient.getInstance().joinChatRoom(chatRoomId, defMessageCount, callback);
    }

    public void quitChatRoom(String chatRoomId, IRongCoreCallback.OperationCallback callback) {
        RongCoreClient.getInstance().quitChatRoom(chatRoomId, callback);
    }
}
