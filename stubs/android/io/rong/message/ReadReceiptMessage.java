// Stand-in for the RongCloud IM SDK's io.rong.message.ReadReceiptMessage (the SDK is served by no registry).
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the peer that everything it sent up to lastMessageSendTime was read (objectName RC:ReadNtf,
 * JSON {lastMessageSendTime}); delivered only, never stored or counted.
 */
@MessageTag(value = "RC:ReadNtf", flag = MessageTag.NONE)
public class ReadReceiptMessage extends MessageContent {
    private long lastMessageSendTime;

    protected ReadReceiptMessage() {
    }

    public static ReadReceiptMessage obtain(long lastMessageSendTime) {
        ReadReceiptMessage message = new ReadReceiptMessage();
        message.lastMessageSendTime = lastMessageSendTime;
        return message;
    }

    public ReadReceiptMessage(byte[] data) {
        JSONObject json = parseJson(data);
        parseBaseJsonObject(json);
        lastMessageSendTime = json.optLong("lastMessageSendTime", 0L);
    }

    public long getLastMessageSendTime() { return lastMessageSendTime; }

    @Override
    public byte[] encode() {
        JSONObject json = getBaseJsonObject();
        try {
            json.put("lastMessageSendTime", lastMessageSendTime);
        } catch (JSONException ignored) {
            // a plain value under a fixed key
        }
        return toBytes(json);
    }

    @Override
    public String toString() { return "ReadReceiptMessage{lastMessageSendTime=" + lastMessageSendTime + "}"; }
}
