/*
 * Describes a user in a room (role, sex, avatar, age, city and a contribution value) and also
 * serves as an AtUser mention target. For mentions it keeps start and end indexes and an all-users
 * flag. The display name comes from username, falling back to name. All of this state travels
 * between components through the Parcelable write and read pair, and both must keep the same field
 * order.
 */
package com.garvolio.muacommon.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import mention.AtUser;

public class MuaRoomUserBaseEntity implements Parcelable, AtUser {
    /**
     * Android rebuilds instances through this CREATOR, which calls the protected Parcel
     * constructor.
     */
    public static final Creator<MuaRoomUserBaseEntity> CREATOR = new Creator<MuaRoomUserBaseEntity>() {
        @Override
        public MuaRoomUserBaseEntity[] newArray(int size) {
            return new MuaRoomUserBaseEntity[size];
        }

        @Override
        public MuaRoomUserBaseEntity createFromParcel(Parcel in) {
            return new MuaRoomUserBaseEntity(in);
        }
    };
    public long uid;
    public int isInAssistant;
    public int roomRole;
    public int sex;
    public String avatar;
    public double currContValue;
    public String nobleAvatarFrame;
    public int age;
    public String city;
    public int startIndex;
    public int endIndex;

    public boolean isAtAllUser;

    @Override
    @Nullable
    public String getUserName() {
        // TextUtils.isEmpty treats null and "" the same, so either one yields name instead. For
        // example, username "" with name "guest" returns "guest". The result is still null when
        // name is null as well.
        if (TextUtils.isEmpty(username)) {
            return name;
        }
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * isInAssistant is stored as an int flag: it is 1 after this call and 0 after toUnAssistant.
     */
    public void toInAssistant() {
        this.isInAssistant = 1;
    }

    public void toUnAssistant() {
        this.isInAssistant = 0;
    }

    public boolean isBoy() {
        return this.sex == 1;
    }

    /**
     * Only sex 0 counts as unknown and only 1 as a boy, so any other value, such as 2, makes both
     * checks false.
     */
    public boolean isUnKnowSex() {
        return this.sex == 0;
    }

    @Override
    public int getStartIndex() {
        return startIndex;
    }

    @Override
    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    @Override
    public int getEndIndex() {
        return endIndex;
    }

    @Override
    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    @Override
    public long getUid() {
        return uid;
    }

    private String username;

    @NonNull
    @Override
    public String toString() {
        return "{" +
                " uid:" + uid +
                " isInAssistant:" + isInAssistant +
                " roomRole:" + roomRole +
                " sex:" + sex +
                " avatar:" + avatar +
                " currContValue:" + currContValue +
                " nobleAvatarFrame:" + nobleAvatarFrame +
                " age:" + age +
                " username:" + username +
                " }";
    }

    @Override
    public boolean isAtAllUser() {
        return isAtAllUser;
    }

    private String name;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These writes follow the order of the reads in the Parcel constructor. Any change here
        // needs the matching change there, or later fields are read from the wrong bytes.
        dest.writeLong(this.uid);
        dest.writeInt(this.isInAssistant);
        dest.writeInt(this.roomRole);
        dest.writeInt(this.sex);
        dest.writeString(this.avatar);
        dest.writeDouble(this.currContValue);
        dest.writeString(this.nobleAvatarFrame);
        dest.writeInt(this.age);
        dest.writeString(this.city);
        dest.writeString(this.username);
        dest.writeString(this.name);
        dest.writeInt(this.startIndex);
        dest.writeInt(this.endIndex);
        // The boolean is sent as a single byte, 1 for true and 0 for false, and is read back as !=
        // 0.
        dest.writeByte((byte) (this.isAtAllUser?1:0));
    }

    public MuaRoomUserBaseEntity() {
    }

    protected MuaRoomUserBaseEntity(Parcel in) {
        this.uid = in.readLong();
        this.isInAssistant = in.readInt();
        this.roomRole = in.readInt();
        this.sex = in.readInt();
        this.avatar = in.readString();
        this.currContValue = in.readDouble();
        this.nobleAvatarFrame = in.readString();
        this.age = in.readInt();
        this.city = in.readString();
        // username and name are restored separately, so getUserName keeps its fallback after
        // unparceling.
        this.username = in.readString();
        this.name = in.readString();
        this.startIndex = in.readInt();
        this.endIndex  = in.readInt();
        this.isAtAllUser = in.readByte() != 0;
    }
}
