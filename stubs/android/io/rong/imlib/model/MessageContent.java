// Stand-in for the RongCloud IM SDK's io.rong.imlib.model.MessageContent (the SDK is served by no registry).
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every message body. A subclass names itself with {@link MessageTag}, turns itself into
 * JSON bytes with {@link #encode()} and is rebuilt on receipt by its byte[] constructor. The base
 * fields (extra, user, mentionedInfo, burn-after-read) travel in the same JSON object.
 */
public abstract class MessageContent implements Parcelable {
    private String extra;
    private UserInfo userInfo;
    private MentionedInfo mentionedInfo;
    private boolean destruct;
    private long destructTime;

    protected MessageContent() {
    }

    public abstract byte[] encode();

    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public UserInfo getUserInfo() { return userInfo; }
    public void setUserInfo(UserInfo userInfo) { this.userInfo = userInfo; }
    public MentionedInfo getMentionedInfo() { return mentionedInfo; }
    public void setMentionedInfo(MentionedInfo mentionedInfo) { this.mentionedInfo = mentionedInfo; }
    public boolean isDestruct() { return destruct; }
    public void setDestruct(boolean destruct) { this.destruct = destruct; }
    public long getDestructTime() { return destructTime; }
    public void setDestructTime(long destructTime) { this.destructTime = destructTime; }
    public JSONObject getJSONUserInfo() { return userInfo == null ? null : userInfo.toJson(); }
    public JSONObject getJsonMentionInfo() { return mentionedInfo == null ? null : mentionedInfo.toJson(); }

    /** The base fields as JSON; a subclass adds its own fields and encodes the whole. */
    protected JSONObject getBaseJsonObject() {
        JSONObject json = new JSONObject();
        try {
            if (extra != null && !extra.isEmpty()) json.put("extra", extra);
            json.putOpt("user", getJSONUserInfo());
            json.putOpt("mentionedInfo", getJsonMentionInfo());
            if (destruct) {
                json.put("isBurnAfterRead", true);
                json.put("burnDuration", destructTime);
            }
        } catch (JSONException ignored) {
            // keys are fixed and values are plain, so put does not throw here
        }
        return json;
    }

    protected void parseBaseJsonObject(JSONObject json) {
        if (json.has("extra")) extra = json.optString("extra");
        JSONObject user = json.optJSONObject("user");
        if (user != null) userInfo = UserInfo.fromJson(user);
        JSONObject mentioned = json.optJSONObject("mentionedInfo");
        if (mentioned != null) mentionedInfo = MentionedInfo.fromJson(mentioned);
        destruct = json.optBoolean("isBurnAfterRead", false);
        destructTime = json.optLong("burnDuration", 0L);
    }

    protected void writeToBaseInfoParcel(Parcel dest) {
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, userInfo);
        ParcelUtils.writeToParcel(dest, mentionedInfo);
        ParcelUtils.writeToParcel(dest, destruct ? 1 : 0);
        ParcelUtils.writeToParcel(dest, destructTime);
    }

    protected void readFromBaseInfoParcel(Parcel in) {
        extra = ParcelUtils.readFromParcel(in);
        userInfo = ParcelUtils.readFromParcel(in, UserInfo.class);
        mentionedInfo = ParcelUtils.readFromParcel(in, MentionedInfo.class);
        destruct = ParcelUtils.readIntFromParcel(in) == 1;
        destructTime = ParcelUtils.readLongFromParcel(in);
    }

    /** Parcels the encoded JSON, from which a subclass's byte[] constructor rebuilds it. */
    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeByteArray(encode()); }

    @Override
    public int describeContents() { return 0; }

    /** Reads the JSON a byte[] constructor receives; null or malformed input gives an empty object. */
    protected static JSONObject parseJson(byte[] data) {
        if (data == null) return new JSONObject();
        try {
            return new JSONObject(new String(data, java.nio.charset.StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    protected static byte[] toBytes(JSONObject json) { return json.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8); }
}
