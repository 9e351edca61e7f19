/*
 * RongCloud message content registered under the type name xapp:CustomMsg and flagged as counted
 * and persisted. encode() turns the text, subtype, extra, sender, mentions and burn-after-read
 * settings into UTF-8 JSON. writeToParcel and the Parcel constructor carry the same fields across
 * process boundaries, and the two must use one field order. ctype and cname take part in neither
 * the JSON nor the parcel.
 */
package com.garvolio.basis.bean;

import android.os.Parcel;
import android.text.TextUtils;

import androidx.annotation.Keep;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = MuaCustomMessage.NAME, flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
@Keep
public class MuaCustomMessage extends MessageContent {

    /**
     * Null by default, and encode() omits the message key while it is null or empty.
     */
    private String message = null;

    public int subType = 0;
    public int ctype = 0;
    public String cname = "";

    public static final String NAME = "xapp:CustomMsg";

    /**
     * Rebuilds instances through the Parcel constructor.
     */
    public static final Creator<MuaCustomMessage> CREATOR = new Creator<MuaCustomMessage>() {
        public MuaCustomMessage createFromParcel(Parcel source) {
            return new MuaCustomMessage(source);
        }

        public MuaCustomMessage[] newArray(int size) {
            return new MuaCustomMessage[size];
        }
    };

    public MuaCustomMessage(String message, int subType) {
        this.message = message;
        this.subType = subType;
    }

    public static MuaCustomMessage obtain(String message, int subType) {
        return new MuaCustomMessage(message, subType);
    }

    /**
     * Keys are added one by one inside a single try block. A JSONException at any put skips the
     * remaining keys, but the keys added so far are still serialized and returned.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();

        try {
            if (!TextUtils.isEmpty(getMessage())) {
                jsonObject.put("message", getMessage());
            }
            if (!TextUtils.isEmpty(getExtra())) {
                jsonObject.put("extra", getExtra());
            }
            if (getJSONUserInfo() != null) {
                jsonObject.putOpt("user", getJSONUserInfo());
            }
            if (getJsonMentionInfo() != null) {
                jsonObject.putOpt("mentionedInfo", getJsonMentionInfo());
            }
            // subType is always written, even when it is 0.
            jsonObject.put("subType",getSubType());

            // The burn-after-read flag and duration are written unconditionally, whatever their
            // values.
            jsonObject.put("isBurnAfterRead", isDestruct());
            jsonObject.put("burnDuration", getDestructTime());
        } catch (JSONException e) {
            RLog.e("MuaCustomMessage", "JSONException " + e.getMessage());
        }

        try {
            // Java requires every platform to support UTF-8, so the null-returning catch branch is
            // not reached in practice.
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e("MuaCustomMessage", "UnsupportedEncodingException ", e);
            return null;
        }

    }

    public String getMessage() {
        return message;
    }

    public int getSubType() {
        return subType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSubType(int subtype) {
        this.subType = subtype;
    }

    /**
     * This order defines the parcel layout: extra, subType, message, user, mentions, destruct
     * flag, destruct time.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, getSubType());
        ParcelUtils.writeToParcel(dest, getMessage());
        ParcelUtils.writeToParcel(dest, getUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
        // The boolean is stored as 1 or 0, and the reader treats only 1 as true.
        ParcelUtils.writeToParcel(dest, isDestruct() ? 1 : 0);
        ParcelUtils.writeToParcel(dest, getDestructTime());
    }

    /**
     * Each read must match the type written at the same position; for example, subType is read as
     * an int between the extra and message strings.
     */
    public MuaCustomMessage(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
        // same order as writeToParcel: subType before message
        setSubType(ParcelUtils.readIntFromParcel(in));
        setMessage(ParcelUtils.readFromParcel(in));

        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
        // Any stored value other than 1 reads back as not destructing.
        setDestruct(ParcelUtils.readIntFromParcel(in) == 1);
        setDestructTime(ParcelUtils.readLongFromParcel(in));
    }

    /**
     * Nothing special such as a file descriptor is written, so the contents mask is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
