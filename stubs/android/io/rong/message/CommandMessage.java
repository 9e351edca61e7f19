// Stand-in for the RongCloud IM SDK's io.rong.message.CommandMessage (the SDK is served by no registry).
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/** A command: JSON {name, data} under objectName RC:CmdMsg; delivered only, never stored or counted. */
@MessageTag(value = "RC:CmdMsg", flag = MessageTag.NONE)
public class CommandMessage extends MessageContent {
    private String name;
    private String data;

    protected CommandMessage() {
    }

    public static CommandMessage obtain(String name, String data) {
        CommandMessage message = new CommandMessage();
        message.name = name;
        message.data = data;
        return message;
    }

    public CommandMessage(byte[] bytes) {
        JSONObject json = parseJson(bytes);
        parseBaseJsonObject(json);
        name = json.optString("name", null);
        Object value = json.opt("data");
        data = value == null || value == JSONObject.NULL ? null : value.toString();
    }

    public String getName() { return name; }
    public String getData() { return data; }

    @Override
    public byte[] encode() {
        JSONObject json = getBaseJsonObject();
        try {
            json.put("name", name);
            json.put("data", data);
        } catch (JSONException ignored) {
            // string values under fixed keys
        }
        return toBytes(json);
    }

    @Override
    public String toString() { return "CommandMessage{name='" + name + "', data='" + data + "'}"; }
}
