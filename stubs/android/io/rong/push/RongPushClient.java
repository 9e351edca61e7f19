// Stand-in for the RongCloud push module's io.rong.push.RongPushClient (the SDK is served by no registry).
package io.rong.push;

/**
 * Takes the app's push event listener. There is no push channel here (messages come through the IM
 * relay's polling while the app runs), so no push event is ever raised.
 */
public final class RongPushClient {
    public enum ConversationType { NONE, PRIVATE, DISCUSSION, GROUP, CHATROOM, CUSTOMER_SERVICE, SYSTEM }

    private static PushEventListener pushEventListener;

    private RongPushClient() {
    }

    public static void setPushEventListener(PushEventListener listener) { pushEventListener = listener; }
}
