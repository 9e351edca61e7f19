/*
 * Holds the data for a room the user is entering as one flat Parcelable object that can be passed
 * between Android components. The public fields are filled directly, either by whoever builds the
 * object or by the Parcel constructor. The helper methods only read channelId, or read and set
 * isFollow. writeToParcel and the protected Parcel constructor form a pair that must keep the same
 * field order, because a Parcel is read back by position. CREATOR is how the platform reaches that
 * constructor, and MuaJoinRoomEntity_Ret wraps one of these objects as a response body.
 */
package com.garvolio.useropera.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.garvolio.muacommon.model.MuaOneRedPacketEntity;
import com.garvolio.muacommon.model.MuaRoomUserBaseEntity;
import com.garvolio.muacommon.modelvo.MuaImageAttribute;
import com.garvolio.muacommon.modelvo.MuaTextAttribute;
import com.garvolio.roomboard.modelvo.MuaRoomHistoryMsgEntity_RetArr;

import java.util.ArrayList;
import java.util.List;

/**
 * 进入房间的 数据
 */
public class MuaJoinRoomEntity implements Parcelable {

    /**
     * Required by the Parcelable contract; createFromParcel delegates to the protected
     * constructor, which reads fields in the exact order writeToParcel wrote them, and newArray
     * only allocates an array filled with nulls.
     */
    public static final Creator<MuaJoinRoomEntity> CREATOR = new Creator<MuaJoinRoomEntity>() {
        @Override
        public MuaJoinRoomEntity[] newArray(int size) {
            return new MuaJoinRoomEntity[size];
        }

        @Override
        public MuaJoinRoomEntity createFromParcel(Parcel in) {
            return new MuaJoinRoomEntity(in);
        }
    };
    /**
     * Starts at 0 for objects built with the no-arg constructor; the Parcel constructor overwrites
     * it with the value writeToParcel wrote just after roomTemplate.
     */
    public int bottomRoomMode = 0;
    /**
     * 房间排序
     */
    public int roomOrder;
    /**
     * 开始时间（毫秒数）
     */
    public long startTimels;
    /**
     * 房间备注（即关键字）
     */
    public String tagRemark;
    public long shotIds;
    /**
     * 房间缝
     */
    public String gape;
    /**
     * 退出时间
     */
    public String quits;
    // 主播状态
    public int anchorStatus;
    public long timeStampStart;
    /**
     * 渠道id
     */
    public long channelId;
    /**
     * 车
     */
    public String carName;
    /**
     * 观看人数
     */
    public int watchNumber;
    /**
     * 倒计时
     */
    public int freeWatchTime;
    /**
     * 贵族等级图片
     **/
    public String nobleGradeImg;
    /**
     * 红包对象
     **/
    public MuaOneRedPacketEntity oneRedPacketVO;
    /**
     * 房间id
     */
    public long roomId;
    /**
     * 房间号
     * 房间对应 sid
     */
    public long roomSid;
    /**
     * roomUserEntityList
     */
    public List<MuaRoomUserBaseEntity> userList;
    /**
     * 房间连麦模式
     */
    public int roomType;
    /**
     * 公告消息
     */
    public String noticeMsg;
    /**
     * 房间风格
     */
    public String roomTypeName;
    /**
     * 主播ID
     */
    public long anchorId;
    /**
     * 是否在线
     */
    public int onOffState;
    /**
     * 房间风格值
     */
    public String roomTypeVal;
    /**
     * 角色
     */
    public int role;
    /**
     * 直播类型
     */
    public int liveType;
    /**
     * 用户头像
     */
    public String userAvatar;
    /**
     * 用户等级
     */
    public String userGradeImg;
    /**
     * 车缩略图
     */
    public String carThumb;

    //是否是跟随
    public int isFollow;
    public String showid;
    public String carSwf;
    public String liveThumb;
    public String title;
    /**
     * 主播名称
     */
    public String anchorName, content, voiceThumb;
    /**
     * 游戏嘉宾（观察者）列表
     */
    public List<MuaMicUsersEntity> assistanList;
    /**
     * 公告
     */
    public String notice;
    /**
     * 财富等级图片url
     */
    public String wealthGradeImg;
    /**
     * 主播头像
     */
    public String anchorAvatar;
    /**
     * 用户名称
     */
    public String userName;
    /**
     * 演讲嘉宾
     */
    public MuaMicUsersEntity presenterAssistant;
    /**
     * 直播锁
     */
    public int liveLockStatus;
    public MuaCarExpand carExpand;
    /**
     * 公告富文本
     **/
    public String headKey;
    public String textKey;
    public String contentText;
    public ArrayList<MuaTextAttribute> textAttributes;
    public ArrayList<MuaImageAttribute> imageAttributes;
    public String mixSvgaUrl;
    public boolean fullScreen;
    /**
     * 房间直播模式
     */
    public int roomTemplate = 0;
    /**
     * 脉冲接口
     **/
    public String pulseUrl;
    /**
     * 房间模式背景图
     **/
    public String roomModeBackground;
    /**
     * 被关注的人 id
     */
    public long followedUserId;
    /**
     * 进房间的来源
     */
    public int roomEnterSource = -1;
    /**
     * 关注红包的id
     */
    public long followRedPacketId;
    /**
     * Parceled with writeTypedList and read back with createTypedArrayList, so a null list stays
     * null and a non-null list comes back as a new ArrayList of new element instances.
     */
    public List<MuaOneRedPacketEntity> muaRedPackets;
    /**
     * 游戏id
     */
    public long gameId;

    /**
     * True only when channelId is exactly 10003. With the default channelId of 0, each of these
     * channel checks returns false, and at most one of them can be true at once because each
     * compares against a different constant.
     */
    public boolean isRecreationChannel() {
        return channelId == 10003L;
    }

    public boolean isLoverChannel() {
        return channelId == 10007L;
    }

    public boolean isFriendChannel() {
        return channelId == 10016L;
    }

    public boolean isGirlFriendChannel() {
        return channelId == 10017L;
    }

    public boolean isJuggleSingingChannel() {
        return channelId == 10015L;
    }

    /**
     * Only the value 1 counts as followed; 0, which toUnFollow sets, and any other integer
     * supplied by a response or a Parcel all read as not followed.
     */
    public boolean hadFollow() {
        return isFollow == 1;
    }

    /**
     * Prints a chosen subset of fields for logging; list fields go through their own toString, so
     * a null list prints as null and a large userList makes the string long.
     */
    @Override
    @NonNull
    public String toString() {
        return "JoinRoomEntity{" +
                ", channelId=" + channelId +
                ", roomId=" + roomId +
                ", roomSid=" + roomSid +
                ", roomType=" + roomType +
                ", roomTemplate=" + roomTemplate +
                ", bottomRoomMode='" + bottomRoomMode +
                ", followedUserId=" + followedUserId +
                ", roomEnterSource=" + roomEnterSource +
                ", followRedPacketId=" + followRedPacketId +
                ", muaRedPackets=" + muaRedPackets +
                ", userList=" + userList +
                ", watchNumber=" + watchNumber +
                ", pulseUrl=" + pulseUrl +
                ",roomModeBackground=" + roomModeBackground +
                ",gameId=" + gameId +
                '}';
    }

    /**
     * Neither written by writeToParcel nor read by the Parcel constructor, so after a Parcel round
     * trip this field is null whatever it held before.
     */
    public MuaRoomHistoryMsgEntity_RetArr historyMsgEntityRetArr;

    /**
     * Leaves every field at its Java default except the explicit initialisers: bottomRoomMode 0,
     * roomTemplate 0 and roomEnterSource -1.
     */
    public MuaJoinRoomEntity() {
    }

    /**
     * Changes the flag on this object only; hadFollow reflects the change at once, and the value
     * survives parceling because isFollow is written and read as an int.
     */
    public void toFollow() {
        isFollow = 1;
    }

    public void toUnFollow() {
        isFollow = 0;
    }

    /**
     * Returns 0 because none of the parceled fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 60 values in a fixed sequence that the Parcel constructor mirrors. A new field has to
     * go in at the same position in both methods; otherwise every later read picks up the wrong
     * bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.roomOrder);
        dest.writeLong(this.startTimels);
        dest.writeString(this.tagRemark);
        dest.writeLong(this.shotIds);
        dest.writeString(this.gape);
        dest.writeString(this.quits);
        dest.writeInt(this.anchorStatus);
        dest.writeLong(this.timeStampStart);
        dest.writeLong(this.channelId);
        dest.writeString(this.carName);
        dest.writeInt(this.watchNumber);
        dest.writeInt(this.freeWatchTime);
        dest.writeString(this.nobleGradeImg);
        // writeParcelable records the object's class name before its data, so a null
        // oneRedPacketVO is written as a null marker and comes back null.
        dest.writeParcelable(this.oneRedPacketVO, flags);
        dest.writeLong(this.roomId);
        dest.writeLong(this.roomSid);
        // writeTypedList writes the size and then each element without class names, so the reader
        // must name the element CREATOR; that is why the Parcel constructor passes
        // MuaRoomUserBaseEntity.CREATOR here.
        dest.writeTypedList(this.userList);
        dest.writeInt(this.roomType);
        dest.writeString(this.noticeMsg);
        dest.writeString(this.roomTypeName);
        dest.writeLong(this.anchorId);
        dest.writeInt(this.onOffState);
        dest.writeString(this.roomTypeVal);
        dest.writeInt(this.role);
        dest.writeInt(this.liveType);
        dest.writeString(this.userAvatar);
        dest.writeString(this.userGradeImg);
        dest.writeString(this.carThumb);
        dest.writeString(this.liveThumb);
        dest.writeString(this.title);
        dest.writeString(this.anchorName);
        dest.writeString(this.content);
        dest.writeString(this.voiceThumb);
        dest.writeTypedList(this.assistanList);
        dest.writeString(this.notice);
        dest.writeString(this.wealthGradeImg);
        dest.writeString(this.anchorAvatar);
        dest.writeString(this.userName);
        dest.writeParcelable(this.presenterAssistant, flags);
        dest.writeInt(this.liveLockStatus);
        dest.writeInt(this.isFollow);
        dest.writeString(this.showid);
        dest.writeString(this.carSwf);
        dest.writeParcelable(this.carExpand, flags);
        dest.writeString(this.headKey);
        dest.writeString(this.textKey);
        dest.writeString(this.contentText);
        dest.writeTypedList(this.textAttributes);
        dest.writeTypedList(this.imageAttributes);
        dest.writeString(this.mixSvgaUrl);
        // The boolean is stored as byte 1 for true and byte 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.fullScreen ? (byte) 1 : (byte) 0);
        dest.writeInt(this.roomTemplate);
        dest.writeInt(this.bottomRoomMode);
        dest.writeString(this.pulseUrl);
        dest.writeString(this.roomModeBackground);
        dest.writeLong(this.followedUserId);
        dest.writeInt(this.roomEnterSource);
        dest.writeLong(this.followRedPacketId);
        dest.writeTypedList(this.muaRedPackets);
        dest.writeLong(this.gameId);
    }

    /**
     * Restores fields in the same order writeToParcel produced them. Reading a different type from
     * the one written, for example readInt where a long was written, shifts every field after it.
     */
    protected MuaJoinRoomEntity(Parcel in) {
        this.roomOrder = in.readInt();
        this.startTimels = in.readLong();
        this.tagRemark = in.readString();
        this.shotIds = in.readLong();
        this.gape = in.readString();
        this.quits = in.readString();
        this.anchorStatus = in.readInt();
        this.timeStampStart = in.readLong();
        this.channelId = in.readLong();
        this.carName = in.readString();
        this.watchNumber = in.readInt();
        this.freeWatchTime = in.readInt();
        this.nobleGradeImg = in.readString();
        // The class loader lets readParcelable resolve the class name written with the object; a
        // value written as null reads back as null.
        this.oneRedPacketVO = in.readParcelable(MuaOneRedPacketEntity.class.getClassLoader());
        this.roomId = in.readLong();
        this.roomSid = in.readLong();
        // Returns null when a null list was written; otherwise it returns a new ArrayList built
        // element by element through the given CREATOR.
        this.userList = in.createTypedArrayList(MuaRoomUserBaseEntity.CREATOR);
        this.roomType = in.readInt();
        this.noticeMsg = in.readString();
        this.roomTypeName = in.readString();
        this.anchorId = in.readLong();
        this.onOffState = in.readInt();
        this.roomTypeVal = in.readString();
        this.role = in.readInt();
        this.liveType = in.readInt();
        this.userAvatar = in.readString();
        this.userGradeImg = in.readString();
        this.carThumb = in.readString();
        this.liveThumb = in.readString();
        this.title = in.readString();
        this.anchorName = in.readString();
        this.content = in.readString();
        this.voiceThumb = in.readString();
        this.assistanList = in.createTypedArrayList(MuaMicUsersEntity.CREATOR);
        this.notice = in.readString();
        this.wealthGradeImg = in.readString();
        this.anchorAvatar = in.readString();
        this.userName = in.readString();
        this.presenterAssistant = in.readParcelable(MuaMicUsersEntity.class.getClassLoader());
        this.liveLockStatus = in.readInt();
        this.isFollow = in.readInt();
        this.showid = in.readString();
        this.carSwf = in.readString();
        this.carExpand = in.readParcelable(MuaCarExpand.class.getClassLoader());
        this.headKey = in.readString();
        this.textKey = in.readString();
        this.contentText = in.readString();
        this.textAttributes = in.createTypedArrayList(MuaTextAttribute.CREATOR);
        this.imageAttributes = in.createTypedArrayList(MuaImageAttribute.CREATOR);
        this.mixSvgaUrl = in.readString();
        this.fullScreen = in.readByte() != 0;
        this.roomTemplate = in.readInt();
        this.bottomRoomMode = in.readInt();
        this.pulseUrl = in.readString();
        this.roomModeBackground = in.readString();
        this.followedUserId = in.readLong();
        // Overwrites the -1 default with the written value, so a parceled copy keeps the sender's
        // entry source instead of resetting to -1.
        this.roomEnterSource = in.readInt();
        this.followRedPacketId = in.readLong();
        this.muaRedPackets = in.createTypedArrayList(MuaOneRedPacketEntity.CREATOR);
        this.gameId = in.readLong();
    }
}
