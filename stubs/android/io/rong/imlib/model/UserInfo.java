// Stand-in for the RongCloud IM SDK's io.rong.imlib.model.UserInfo (the SDK is served by no registry).
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/** The sender's id, name and portrait as a message may carry them ("user" in its JSON). */
public class UserInfo implements Parcelable {
    private final String userId;
    private final String name;
    private final Uri portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() { return userId; }
    public String getName() { return name; }
    public Uri getPortraitUri() { return portraitUri; }

    JSONObject toJson() {
        try {
            return new JSONObject().put("id", userId).put("name", name)
                    .putOpt("portrait", portraitUri == null ? null : portraitUri.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    static UserInfo fromJson(JSONObject json) {
        String portrait = json.optString("portrait", "");
        return new UserInfo(json.optString("id", null), json.optString("name", null), portrait.isEmpty() ? null : Uri.parse(portrait));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeString(toJson().toString()); }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            try {
                return fromJson(new JSONObject(source.readString()));
            } catch (JSONException e) {
                return new UserInfo(null, null, null);
            }
        }

        @Override
        public UserInfo[] newArray(int size) { return new UserInfo[size]; }
    };
}
