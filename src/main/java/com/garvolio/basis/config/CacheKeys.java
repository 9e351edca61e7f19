/*
 * Holds the string keys for cached values, among them bitmaps, SVGA data, room data, a room RTC
 * token and read markers, as static constants on a class that cannot otherwise be instantiated.
 * Every value is a string literal, so callers get it inlined at build time and must be rebuilt if
 * a key changes.
 */
package com.garvolio.basis.config;

import org.jetbrains.annotations.NotNull;

/**
 * 缓存Key常量
 */
public final class CacheKeys {

    /**
     * All seventeen values are distinct and begin with MUA_; a new key should keep both rules so
     * it cannot collide with an existing one.
     */
    @NotNull
    public static final String roomHistoryMsgKey = "MUA_ROOM_HISTORY_MSG";
    @NotNull
    public static final String splashAdCoverBitmapKey = "MUA_SPLASH_AD_COVER_BITMAP";
    @NotNull
    public static final String callRoomDataKey = "MUA_CALL_ROOM_DATA";
    @NotNull
    public static final String groupPhotoFirstBitmapKey = "MUA_GROUP_PHOTO_FIRST_BITMAP";
    @NotNull
    public static final String giftGradeSvgaKey = "MUA_GIFT_GRADE_SVGA";
    @NotNull
    public static final String imPrivateMsgReadedKey = "MUA_IM_PRIVATE_MSG_TO_ALL_READED";
    @NotNull
    public static final String callOtherAvatarBitmapKey = "MUA_CALL_OTHER_AVATAR_BITMAP";
    @NotNull
    public static final String roomRtcTokenKey = "MUA_ROOM_RTC_TOKEN";
    @NotNull
    public static final String giftGradeBitmapKey = "MUA_GIFT_GRADE_BITMAP";
    @NotNull
    public static final String splashDataKey = "MUA_SPLASH_DATA";
    @NotNull
    public static final String giftGradeNoticeKey = "MUA_GIFT_GRADE_NOTICE";
    @NotNull
    public static final String groupPhotoSvgaKey = "MUA_GROUP_PHOTO_SVGA";
    /**
     * The only instance the private constructor allows; it holds no state, as every key is static.
     */
    @NotNull
    public static final CacheKeys instance = new CacheKeys();
    @NotNull
    public static final String roomHallDataKey = "MUA_ROOM_HALL_DATA";
    @NotNull
    public static final String groupPhotoSecondBitmapKey = "MUA_GROUP_PHOTO_SECOND_BITMAP";
    @NotNull
    public static final String relationSplashSvgaKey = "MUA_RELATION_SPLASH_SVGA";
    @NotNull
    public static final String roomJoinDataKey = "MUA_ROOM_JOIN_DATA";
    @NotNull
    public static final String notifyReadedKey = "MUA_NOTIFY_TO_ALL_READED";

    private CacheKeys() {
    }
}
