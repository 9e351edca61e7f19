// Stand-in for the RongCloud IM SDK's io.rong.message.RecallNotificationMessage (the SDK is served by no registry).
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in a recalled message's place (objectName RC:RcNtf, JSON {operatorId, recallTime,
 * originalObjectName, originalMessageUId}). The recalled body is kept locally as
 * originalMessageContent; it does not travel.
 */
@MessageTag(value = "RC:RcNtf", flag = MessageTag.ISPERSISTED)
public class RecallNotificationMessage extends MessageContent {
    private String operatorId;
    private long recallTime;
    private String originalObjectName;
    private String originalMessageUId;
    private MessageContent originalMessageContent;

    public RecallNotificationMessage(byte[] data) {
        JSONObject json = parseJson(data);
        parseBaseJsonObject(json);
        operatorId = json.optString("operatorId", null);
        recallTime = json.optLong("recallTime", 0L);
        originalObjectName = json.optString("originalObjectName", null);
        originalMessageUId = json.optString("originalMessageUId", null);
    }

    public String getOriginalMessageUId() { return originalMessageUId; }
    public MessageContent getOriginalMessageContent() { return originalMessageContent; }
    public void setOriginalMessageContent(MessageContent originalMessageContent) { this.originalMessageContent = originalMessageContent; }

    @Override
    public byte[] encode() {
        JSONObject json = getBaseJsonObject();
        try {
            json.put("operatorId", operatorId);
            json.put("recallTime", recallTime);
            json.put("originalObjectName", originalObjectName);
            json.put("originalMessageUId", originalMessageUId);
        } catch (JSONException ignored) {
            // plain values under fixed keys
        }
        return toBytes(json);
    }

    @Override
    public String toString() {
        return "RecallNotificationMessage{operatorId='" + operatorId + "', recallTime=" + recallTime
                + ", originalObjectName='" + originalObjectName + "', original=" + originalMessageContent + "}";
    }
}
