/*
 * Room-invitation data carried in a message: a channel hint, id and icon, a title, a room id, icon
 * and name, the owner's name and a user id. Each is read and written through a plain accessor
 * pair. The three ids are boxed Longs that start at 0 rather than null. Their setters accept null,
 * so a reader may see 0, a real id, or null.
 */
package com.garvolio.sharestate.im.entity;

import androidx.annotation.Keep;

import org.jetbrains.annotations.Nullable;

/**
 * 房间-房间模块房间邀请bean类
 */
@Keep
public final class MuaInvitationEnterRoomBean {
    @Nullable
    private String channelHint;
    /**
     * Starts at 0, so a fresh bean's id unboxes without a NullPointerException until someone sets
     * null.
     */
    @Nullable
    private Long channelId = Long.valueOf(0L);
    @Nullable
    private String channelIcon;
    @Nullable
    private String title;
    @Nullable
    private Long roomId = Long.valueOf(0L);
    @Nullable
    private String roomIcon;
    @Nullable
    private String roomName;
    @Nullable
    private String roomOwnerName;
    @Nullable
    private Long uid = Long.valueOf(0L);


    @Nullable
    public final String getChannelHint() {
        return this.channelHint;
    }

    public final void setChannelHint(@Nullable String value) {
        this.channelHint = value;
    }

    @Nullable
    public final Long getChannelId() {
        return this.channelId;
    }

    public final void setChannelId(@Nullable Long value) {
        // Null is stored as given and replaces the 0 default.
        this.channelId = value;
    }

    @Nullable
    public final String getChannelIcon() {
        return this.channelIcon;
    }

    public final void setChannelIcon(@Nullable String value) {
        this.channelIcon = value;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(@Nullable String value) {
        this.title = value;
    }

    @Nullable
    public final Long getRoomId() {
        return this.roomId;
    }

    public final void setRoomId(@Nullable Long value) {
        this.roomId = value;
    }

    @Nullable
    public final String getRoomIcon() {
        return this.roomIcon;
    }

    public final void setRoomIcon(@Nullable String value) {
        this.roomIcon = value;
    }

    @Nullable
    public final String getRoomName() {
        return this.roomName;
    }

    public final void setRoomName(@Nullable String value) {
        this.roomName = value;
    }

    @Nullable
    public final String getRoomOwnerName() {
        return this.roomOwnerName;
    }

    public final void setRoomOwnerName(@Nullable String value) {
        this.roomOwnerName = value;
    }

    @Nullable
    public final Long getUid() {
        return this.uid;
    }

    public final void setUid(@Nullable Long value) {
        this.uid = value;
    }
}
