/*
 * Represents one user in a seat or mic position in a room, carrying profile, seat and state fields
 * as a Parcelable. writeToParcel and the public Parcel constructor must keep the same field order.
 * cloneObj copies fields from one instance into another, and copy builds a fresh instance through
 * it. equals compares every field, including sellaTroUrl, while hashCode uses the same set minus
 * sellaTroUrl, so equal objects still hash alike.
 */
package com.garvolio.useropera.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

/**
 * 在房间中演讲的对象
 */
public class MuaMicUsersEntity implements Parcelable {

    /**
     * Parcelable entry point; createFromParcel hands the Parcel to the public constructor, and
     * newArray only allocates a null-filled array.
     */
    public static final Creator<MuaMicUsersEntity> CREATOR = new Creator<MuaMicUsersEntity>() {
        @Override
        public MuaMicUsersEntity[] newArray(int size) {
            return new MuaMicUsersEntity[size];
        }

        @Override
        public MuaMicUsersEntity createFromParcel(Parcel in) {
            return new MuaMicUsersEntity(in);
        }
    };
    public String avatarFrame;
    public String sellaTroUrl;
    public int no;
    public int sex;
    /**
     * 是否禁麦
     */
    public int noTalking;
    public String avatar;
    public long anchorId;
    public int type;
    public String userName;
    public long roomId;
    public String assistanName;
    /**
     * 是否在线
     */
    public int onOffState;
    public long uid;
    /**
     * 金币
     */
    public double coin;
    //演讲嘉宾当前状态
    public int status;
    //退休
    public int retireState;
    //是否在说话
    public int volumeVal;
    public long presenterUserId;
    public MuaMicEmojiEntity appStrickerVO;
    public String vocalPrintSvga;
    public int sudGamePlayState;
    /**
     * Starts at 0 for objects built with the no-arg constructor; parceling and cloneObj both carry
     * the value over as an int.
     */
    public int captainFlag = 0;//是否是队长

    /**
     * Used by copy and by callers that build an instance field by field; every field except
     * captainFlag starts at its Java default.
     */
    public MuaMicUsersEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor field for field. sellaTroUrl is not written, so it
     * comes back null after a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.retireState);
        dest.writeInt(this.no);
        dest.writeInt(this.volumeVal);
        dest.writeInt(this.sex);
        dest.writeInt(this.noTalking);
        dest.writeString(this.avatar);
        dest.writeLong(this.anchorId);
        dest.writeInt(this.type);
        dest.writeString(this.userName);
        dest.writeLong(this.roomId);
        dest.writeString(this.assistanName);
        dest.writeInt(this.onOffState);
        dest.writeLong(this.uid);
        dest.writeParcelable(this.appStrickerVO, flags);
        dest.writeLong(this.presenterUserId);
        dest.writeString(this.avatarFrame);
        dest.writeString(this.vocalPrintSvga);
        dest.writeDouble(this.coin);
        dest.writeInt(this.status);
        dest.writeInt(this.sudGamePlayState);
        dest.writeInt(this.captainFlag);
    }

    /**
     * Reads 21 values in the order writeToParcel wrote them; sellaTroUrl is never read, so it
     * stays null.
     */
    public MuaMicUsersEntity(Parcel in) {
        this.retireState = in.readInt();
        this.no = in.readInt();
        this.volumeVal = in.readInt();
        this.sex = in.readInt();
        this.noTalking = in.readInt();
        this.avatar = in.readString();
        this.anchorId = in.readLong();
        this.type = in.readInt();
        this.userName = in.readString();
        this.roomId = in.readLong();
        this.assistanName = in.readString();
        this.onOffState = in.readInt();
        this.uid = in.readLong();
        // An appStrickerVO written as null is stored as a null marker and reads back as null.
        this.appStrickerVO = in.readParcelable(MuaMicEmojiEntity.class.getClassLoader());
        this.presenterUserId = in.readLong();
        this.avatarFrame = in.readString();
        this.vocalPrintSvga = in.readString();
        this.coin = in.readDouble();
        this.status = in.readInt();
        this.sudGamePlayState = in.readInt();
        this.captainFlag = in.readInt();
    }

    /**
     * True only for a non-empty value that is not the literal text "null" and ends with .svga. For
     * example, "a.svga" passes, while "null", "", null and "a.png" all fail. Because isEmpty is
     * checked first, equals and endsWith never run on a null string.
     */
    public boolean hasVocalPrintSVGA() {
        return !TextUtils.isEmpty(vocalPrintSvga) && !vocalPrintSvga.equals("null") && vocalPrintSvga.endsWith(".svga");
    }

    /**
     * Overwrites target's fields with source's. Strings and appStrickerVO are shared references,
     * not duplicated. sellaTroUrl on target is left as it was. Both arguments must be non-null, or
     * field access throws a NullPointerException.
     */
    public static void cloneObj(MuaMicUsersEntity source, MuaMicUsersEntity target) {
        target.retireState = source.retireState;
        target.no = source.no;
        target.volumeVal = source.volumeVal;
        target.sex = source.sex;
        target.noTalking = source.noTalking;
        target.avatar = source.avatar;
        target.anchorId = source.anchorId;
        target.type = source.type;
        target.userName = source.userName;
        target.roomId = source.roomId;
        target.assistanName = source.assistanName;
        target.onOffState = source.onOffState;
        target.uid = source.uid;
        // Both branches leave target holding the same reference as source, null included, so the
        // two instances share one sticker object.
        if (source.appStrickerVO == null) {
            target.appStrickerVO = null;
        } else {
            target.appStrickerVO = source.appStrickerVO;
        }
        target.presenterUserId = source.presenterUserId;
        target.avatarFrame = source.avatarFrame;
        target.coin = source.coin;
        target.status = source.status;
        target.vocalPrintSvga = source.vocalPrintSvga;
        target.sudGamePlayState = source.sudGamePlayState;
        target.captainFlag = source.captainFlag;
    }

    /**
     * Builds a shallow copy through cloneObj. Because cloneObj skips sellaTroUrl, the copy's
     * sellaTroUrl is null, so copy().equals(this) is false whenever this.sellaTroUrl is non-null.
     */
    public MuaMicUsersEntity copy() {
        MuaMicUsersEntity newInstance = new MuaMicUsersEntity();
        cloneObj(this, newInstance);
        return newInstance;
    }

    /**
     * Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
     * MuaMicUsersEntity.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        MuaMicUsersEntity that = (MuaMicUsersEntity) o;
        // coin goes through Double.compare, so two NaN coins compare equal while 0.0 and -0.0 do
        // not; object fields go through Objects.equals, which treats two nulls as equal.
        return retireState == that.retireState && no == that.no && volumeVal == that.volumeVal && sex == that.sex && noTalking == that.noTalking && anchorId == that.anchorId && type == that.type && roomId == that.roomId && onOffState == that.onOffState && uid == that.uid && presenterUserId == that.presenterUserId && Double.compare(that.coin, coin) == 0 && status == that.status && Objects.equals(avatar, that.avatar) && Objects.equals(userName, that.userName) && Objects.equals(assistanName, that.assistanName) && Objects.equals(appStrickerVO, that.appStrickerVO) && Objects.equals(avatarFrame, that.avatarFrame) && Objects.equals(vocalPrintSvga, that.vocalPrintSvga) && sudGamePlayState == that.sudGamePlayState && captainFlag == that.captainFlag && Objects.equals(sellaTroUrl, that.sellaTroUrl);
    }

    /**
     * Hashes every field that equals checks except sellaTroUrl. Leaving a field out cannot give
     * equal objects different hashes; it only lets instances that differ just in sellaTroUrl
     * collide.
     */
    @Override
    public int hashCode() {
        return Objects.hash(retireState, no, volumeVal, sex, noTalking, avatar, anchorId, type,
                userName, roomId, assistanName, onOffState, uid, appStrickerVO,
                presenterUserId, avatarFrame, coin, status, vocalPrintSvga, sudGamePlayState, captainFlag);
    }

    @Override
    public String toString() {
        // Prints every field except sellaTroUrl, with appStrickerVO rendered through its own
        // toString.
        return "MuaMicUsersEntity{" + "no=" + no + ", sex=" + sex + ", noTalking=" + noTalking + ", " + "anchorId=" + anchorId + ", userName='" + userName + '\'' + ", roomId=" + roomId + ", " + "assistanName= " + assistanName + ", onOffState=" + onOffState + ", uid=" + uid + ", coin=" + coin + ", status=" + status + ", retireState=" + retireState + ", volumeVal=" + volumeVal + ", type=" + type + ", avatar='" + avatar + '\'' + ", presenterUserId=" + presenterUserId + ", appStrickerVO=" + appStrickerVO + ", avatarFrame='" + avatarFrame + '\'' + ", vocalPrintSvga=" + vocalPrintSvga + ", sudGamePlayState=" + sudGamePlayState + ", captainFlag=" + captainFlag + '}';
    }
}
