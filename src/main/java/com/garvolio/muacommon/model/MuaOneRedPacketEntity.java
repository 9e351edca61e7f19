/*
 * Holds one red packet's sender, value, receipt and room details and passes them between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor form a pair whose field
 * order must match exactly. cloneObj copies values onto an instance that already exists.
 */
package com.garvolio.muacommon.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class MuaOneRedPacketEntity implements Parcelable {
    /**
     * Android looks up this static CREATOR to rebuild instances. createFromParcel calls the Parcel
     * constructor, and newArray only allocates an empty typed array.
     */
    public static final Creator<MuaOneRedPacketEntity> CREATOR = new Creator<MuaOneRedPacketEntity>() {
        @Override
        public MuaOneRedPacketEntity[] newArray(int size) {
            return new MuaOneRedPacketEntity[size];
        }

        @Override
        public MuaOneRedPacketEntity createFromParcel(Parcel in) {
            return new MuaOneRedPacketEntity(in);
        }
    };
    public int openUrl;
    public int currencyType;
    public long sendUserId;
    public double totalValue;
    public double deductionAfterTotalValue;
    public int redPacketRange;
    public int redPacketAmount;
    public String sendUserName;
    public int isReceive;
    public double myReceivedValue;
    public long redPacketId;
    public String sendUserAvatar;
    public int useScene;
    public int type;
    public long roomId;
    public String roomName;

    public MuaOneRedPacketEntity() {
    }

    /**
     * Overwrites the fields of entity in place with values from obj, without creating a new
     * object. String fields end up sharing the same references, and a null for either argument
     * throws NullPointerException.
     */
    public static void cloneObj(MuaOneRedPacketEntity obj, MuaOneRedPacketEntity entity) {
        entity.currencyType = obj.currencyType;
        entity.sendUserId = obj.sendUserId;
        entity.totalValue = obj.totalValue;
        entity.deductionAfterTotalValue = obj.deductionAfterTotalValue;
        entity.redPacketRange = obj.redPacketRange;
        entity.redPacketAmount = obj.redPacketAmount;
        entity.sendUserName = obj.sendUserName;
        entity.isReceive = obj.isReceive;
        entity.myReceivedValue = obj.myReceivedValue;
        entity.redPacketId = obj.redPacketId;
        entity.sendUserAvatar = obj.sendUserAvatar;
        entity.useScene = obj.useScene;
        entity.type = obj.type;
        entity.roomId = obj.roomId;
        entity.roomName = obj.roomName;
    }

    @NonNull
    @Override
    public String toString() {
        return "OneRedPacketEntity{" +
                "openUrl=" + openUrl +
                ", currencyType=" + currencyType +
                ", sendUserId=" + sendUserId +
                ", totalValue=" + totalValue +
                ", deductionAfterTotalValue=" + deductionAfterTotalValue +
                ", redPacketRange=" + redPacketRange +
                ", redPacketAmount=" + redPacketAmount +
                ", sendUserName='" + sendUserName + '\'' +
                ", isReceive=" + isReceive +
                ", myReceivedValue=" + myReceivedValue +
                ", redPacketId=" + redPacketId +
                ", sendUserAvatar='" + sendUserAvatar + '\'' +
                ", useScene=" + useScene +
                ", type=" + type +
                ", roomId=" + roomId +
                ", roomName='" + roomName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format, and the Parcel constructor reads the same
        // sequence. Adding, removing or reordering a write without the matching read shifts every
        // later value into the wrong field.
        dest.writeInt(this.currencyType);
        dest.writeLong(this.sendUserId);
        dest.writeDouble(this.totalValue);
        dest.writeDouble(this.deductionAfterTotalValue);
        dest.writeInt(this.redPacketRange);
        dest.writeInt(this.redPacketAmount);
        dest.writeString(this.sendUserName);
        dest.writeInt(this.isReceive);
        dest.writeDouble(this.myReceivedValue);
        dest.writeLong(this.redPacketId);
        dest.writeString(this.sendUserAvatar);
        dest.writeInt(this.useScene);
        dest.writeInt(this.type);
        dest.writeLong(this.roomId);
        dest.writeString(this.roomName);
        // openUrl is written last although it is declared first, and the constructor reads it last
        // to match.
        dest.writeInt(this.openUrl);
    }

    public MuaOneRedPacketEntity(Parcel in) {
        // Reads back in exactly the order writeToParcel wrote: first the currencyType int, then
        // the sendUserId long, then the totalValue double, and so on down to openUrl at the end.
        this.currencyType = in.readInt();
        this.sendUserId = in.readLong();
        this.totalValue = in.readDouble();
        this.deductionAfterTotalValue = in.readDouble();
        this.redPacketRange = in.readInt();
        this.redPacketAmount = in.readInt();
        // Parcel string reads can return null, which restores a null sendUserName that was written
        // earlier.
        this.sendUserName = in.readString();
        this.isReceive = in.readInt();
        this.myReceivedValue = in.readDouble();
        this.redPacketId = in.readLong();
        this.sendUserAvatar = in.readString();
        this.useScene = in.readInt();
        this.type = in.readInt();
        this.roomId = in.readLong();
        this.roomName = in.readString();
        this.openUrl = in.readInt();
    }
}
