/*
 * Parcelable model of a group chat room: cover images, creator, description, role, join, full, ban
 * and do-not-disturb flags, latest message and time, tags and counts. The is… methods turn int
 * codes into booleans, toJoinChat and updateDisturbFlag write those codes back, and writeToParcel
 * and the Parcel constructor must keep the same field order.
 */
package com.garvolio.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MuaGroupChatEntity implements Parcelable {
    public String coverImage;
    public String coverThumbnail;
    public long creatorId;
    public String description;
    public long id;
    public int role;

    public String roomName;
    public int disturbFlag;
    public int hasJoin;
    /**
     * Both annotations map the wire key isFull to hasFull, one for Gson and one for the JSONField
     * reader. Change them together.
     */
    @SerializedName("isFull")
    @JSONField(name = "isFull")
    public int hasFull;

    public String latestMsg;
    public String latestTime;
    public List<String> tabList;

    public int onLineCount;
    /**
     * Same two-library mapping as hasFull, here from the wire key isBans to hasBans.
     */
    @SerializedName("isBans")
    @JSONField(name = "isBans")
    public int hasBans;
    /**
     * Starts at 0, which isFirstEnterRoom already treats as a first entry.
     */
    public int entryCount = 0;

    public boolean isAdmin() {
        return this.role == 1;
    }

    public boolean isBaned() {
        return this.hasBans == 1;
    }

    public boolean isDisturbed() {
        return this.disturbFlag == 1;
    }

    /**
     * True for entryCount 0 or 1, so the default 0 and a first count of 1 both read as a first
     * entry; 2 or more does not.
     */
    public boolean isFirstEnterRoom() {
        return entryCount <= 1;
    }

    public boolean isGroupOwner() {
        return this.role == 2;
    }

    public boolean isJoined() {
        return this.hasJoin == 1;
    }

    public boolean isMember() {
        return this.role == 0;
    }

    public void toJoinChat() {
        this.hasJoin = 1;
    }

    /**
     * Stores true as 1 and false as 0, the value isDisturbed tests for.
     */
    public void updateDisturbFlag(boolean disturb) {
        if (disturb) this.disturbFlag = 1;
        else this.disturbFlag = 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.coverImage);
        dest.writeString(this.coverThumbnail);
        dest.writeLong(this.creatorId);
        dest.writeString(this.description);
        dest.writeLong(this.id);
        dest.writeInt(this.role);
        dest.writeString(this.roomName);
        dest.writeInt(this.disturbFlag);
        dest.writeInt(this.hasJoin);
        dest.writeInt(this.hasFull);
        dest.writeString(this.latestMsg);
        dest.writeString(this.latestTime);
        dest.writeStringList(this.tabList);
        dest.writeInt(this.hasBans);
        dest.writeInt(this.onLineCount);
        dest.writeInt(this.entryCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected MuaGroupChatEntity(Parcel in) {
        this.coverImage = in.readString();
        this.coverThumbnail = in.readString();
        this.creatorId = in.readLong();
        this.description = in.readString();
        this.id = in.readLong();
        this.role = in.readInt();
        this.roomName = in.readString();
        this.disturbFlag = in.readInt();
        this.hasJoin = in.readInt();
        this.hasFull = in.readInt();
        this.latestMsg = in.readString();
        this.latestTime = in.readString();
        // createStringArrayList pairs with writeStringList in writeToParcel.
        this.tabList = in.createStringArrayList();
        this.hasBans = in.readInt();
        this.onLineCount = in.readInt();
        this.entryCount = in.readInt();
    }

    public static final Creator<MuaGroupChatEntity> CREATOR = new Creator<MuaGroupChatEntity>() {
        @Override
        public MuaGroupChatEntity[] newArray(int size) {
            return new MuaGroupChatEntity[size];
        }

        @Override
        public MuaGroupChatEntity createFromParcel(Parcel in) {
            return new MuaGroupChatEntity(in);
        }
    };
}
