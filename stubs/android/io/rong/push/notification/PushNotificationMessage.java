// Stand-in for the RongCloud push module's io.rong.push.notification.PushNotificationMessage
// (the SDK is served by no registry).
package io.rong.push.notification;

import io.rong.push.RongPushClient;

/** One push notification: its conversation, sender, message type and the app's push data. */
public class PushNotificationMessage {
    /**
     * This stub keeps only these five fields, all set once by its constructor, while the SDK's
     * class carries more, such as push title and content, with setters.
     */
    private final RongPushClient.ConversationType conversationType;
    private final String targetId;
    private final String senderName;
    private final String objectName;
    private final String pushData;

    public PushNotificationMessage(RongPushClient.ConversationType conversationType, String targetId, String senderName,
                                   String objectName, String pushData) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.senderName = senderName;
        this.objectName = objectName;
        this.pushData = pushData;
    }

    public RongPushClient.ConversationType getConversationType() { return conversationType; }
    public String getTargetId() { return targetId; }
    public String getSenderName() { return senderName; }
    public String getObjectName() { return objectName; }
    public String getPushData() { return pushData; }

    @Override
    public String toString() {
        return "PushNotificationMessage{" + conversationType + ":" + targetId + ", sender=" + senderName + ", objectName="
                + objectName + ", pushData=" + pushData + "}";
    }
}
