// Stand-in for the RongCloud IM SDK's io.rong.imlib.model.Conversation (the SDK is served by no registry).
package io.rong.imlib.model;

/** A conversation of the list: its type and target, latest message, unread count and pin. */
public class Conversation {
    public enum ConversationType { NONE, PRIVATE, DISCUSSION, GROUP, CHATROOM, CUSTOMER_SERVICE, SYSTEM }

    private ConversationType conversationType;
    private String targetId;
    private boolean top;
    private int unreadMessageCount;
    private MessageContent latestMessage;
    private int latestMessageId;
    private String senderUserId;
    private Message.MessageDirection latestMessageDirection;
    private Message.SentStatus sentStatus = Message.SentStatus.SENT;
    private long sentTime;
    private long receivedTime;
    private long operationTime;

    public Conversation() {
    }

    /**
     * This stub drops the title argument and keeps no title field, unlike the SDK's
     * Conversation.obtain, which stores it as the conversation's title.
     */
    public static Conversation obtain(ConversationType type, String targetId, String title) {
        Conversation conversation = new Conversation();
        conversation.conversationType = type;
        conversation.targetId = targetId;
        return conversation;
    }

    public ConversationType getConversationType() { return conversationType; }
    public void setConversationType(ConversationType conversationType) { this.conversationType = conversationType; }
    public String getTargetId() { return targetId; }
    public void setTargetId(String targetId) { this.targetId = targetId; }
    public boolean isTop() { return top; }
    public void setTop(boolean top) { this.top = top; }
    public int getUnreadMessageCount() { return unreadMessageCount; }
    public void setUnreadMessageCount(int unreadMessageCount) { this.unreadMessageCount = unreadMessageCount; }
    public MessageContent getLatestMessage() { return latestMessage; }
    public void setLatestMessage(MessageContent latestMessage) { this.latestMessage = latestMessage; }
    public int getLatestMessageId() { return latestMessageId; }
    public void setLatestMessageId(int latestMessageId) { this.latestMessageId = latestMessageId; }
    public String getSenderUserId() { return senderUserId; }
    public void setSenderUserId(String senderUserId) { this.senderUserId = senderUserId; }
    public Message.MessageDirection getLatestMessageDirection() { return latestMessageDirection; }
    public void setLatestMessageDirection(Message.MessageDirection latestMessageDirection) { this.latestMessageDirection = latestMessageDirection; }
    public Message.SentStatus getSentStatus() { return sentStatus; }
    public void setSentStatus(Message.SentStatus sentStatus) { this.sentStatus = sentStatus; }
    public long getSentTime() { return sentTime; }
    public void setSentTime(long sentTime) { this.sentTime = sentTime; }
    public long getReceivedTime() { return receivedTime; }
    public void setReceivedTime(long receivedTime) { this.receivedTime = receivedTime; }
    public long getOperationTime() { return operationTime; }
    public void setOperationTime(long operationTime) { this.operationTime = operationTime; }

    @Override
    public String toString() {
        return "Conversation{" + conversationType + ":" + targetId + ", unread=" + unreadMessageCount + ", top=" + top
                + ", latest=" + latestMessage + "}";
    }
}
