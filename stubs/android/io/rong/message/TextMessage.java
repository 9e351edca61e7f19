// Stand-in for the RongCloud IM SDK's io.rong.message.TextMessage (the SDK is served by no registry).
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/** A text message: JSON {content, extra?, user?, mentionedInfo?} under objectName RC:TxtMsg. */
@MessageTag(value = "RC:TxtMsg", flag = MessageTag.ISCOUNTED)
public class TextMessage extends MessageContent {
    private String content;

    protected TextMessage() {
    }

    public static TextMessage obtain(String text) {
        TextMessage message = new TextMessage();
        message.content = text;
        return message;
    }

    public TextMessage(byte[] data) {
        JSONObject json = parseJson(data);
        parseBaseJsonObject(json);
        content = json.optString("content", "");
    }

    public String getContent() { return content; }

    @Override
    public byte[] encode() {
        JSONObject json = getBaseJsonObject();
        try {
            json.put("content", content == null ? "" : content);
        } catch (JSONException ignored) {
            // a string value under a fixed key
        }
        return toBytes(json);
    }

    @Override
    public String toString() { return "TextMessage{content='" + content + "', extra='" + getExtra() + "'}"; }
}
