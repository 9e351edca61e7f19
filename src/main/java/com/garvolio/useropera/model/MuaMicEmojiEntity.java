package com.garvolio.useropera.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * 麦位表情: the sticker a mic user sends, shown on the seat (a gif, or an svga when the url ends
 * in .svga).
 */
public class MuaMicEmojiEntity implements Parcelable {

    public static final Creator<MuaMicEmojiEntity> CREATOR = new Creator<MuaMicEmojiEntity>() {
        @Override
        public MuaMicEmojiEntity[] newArray(int size) {
            return new MuaMicEmojiEntity[size];
        }

        @Override
        public MuaMicEmojiEntity createFromParcel(Parcel in) {
            return new MuaMicEmojiEntity(in);
        }
    };

    /**
     * 表情地址
     */
    public String gifUrl;

    public MuaMicEmojiEntity() {
    }

    protected MuaMicEmojiEntity(Parcel in) {
        this.gifUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.gifUrl);
    }

    /**
     * Equal by gifUrl, so MuaMicUsersEntity.equals sees the same sticker as unchanged.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(gifUrl, ((MuaMicEmojiEntity) o).gifUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(gifUrl);
    }

    @Override
    public String toString() {
        return "MuaMicEmojiEntity{gifUrl='" + gifUrl + "'}";
    }
}
