// Stand-in for the RongCloud IM SDK's io.rong.imlib.model.MentionedInfo (the SDK is served by no registry).
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Who a group message mentions ("mentionedInfo" in its JSON): everyone, or a list of user ids. */
public class MentionedInfo implements Parcelable {
    public enum MentionedType { NONE, ALL, PART }

    private final MentionedType type;
    private final List<String> userIdList = new ArrayList<>();
    private final String mentionedContent;

    public MentionedInfo(MentionedType type, List<String> userIdList, String mentionedContent) {
        this.type = type == null ? MentionedType.NONE : type;
        if (userIdList != null) this.userIdList.addAll(userIdList);
        this.mentionedContent = mentionedContent;
    }

    public MentionedType getType() { return type; }
    public List<String> getMentionedUserIdList() { return userIdList; }
    public String getMentionedContent() { return mentionedContent; }

    JSONObject toJson() {
        try {
            return new JSONObject().put("type", type.ordinal()).put("userIdList", new JSONArray(userIdList))
                    .putOpt("mentionedContent", mentionedContent);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    static MentionedInfo fromJson(JSONObject json) {
        List<String> ids = new ArrayList<>();
        JSONArray array = json.optJSONArray("userIdList");
        for (int i = 0; array != null && i < array.length(); i++) ids.add(array.optString(i));
        int type = json.optInt("type", 0);
        return new MentionedInfo(type > 0 && type < 3 ? MentionedType.values()[type] : MentionedType.NONE, ids,
                json.optString("mentionedContent", null));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeString(toJson().toString()); }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<MentionedInfo> CREATOR = new Creator<MentionedInfo>() {
        @Override
        public MentionedInfo createFromParcel(Parcel source) {
            try {
                return fromJson(new JSONObject(source.readString()));
            } catch (JSONException e) {
                return new MentionedInfo(MentionedType.NONE, null, null);
            }
        }

        @Override
        public MentionedInfo[] newArray(int size) { return new MentionedInfo[size]; }
    };
}
