/*
 * Holds sixteen string view tags as compile-time constants inlined into callers, each in upper
 * case with a MUA_ prefix and a _VIEW suffix.
 */
package com.garvolio.basis.config;

import org.jetbrains.annotations.NotNull;

/**
 * View标签常量
 */
public final class ViewTags {

    /**
     * Values are distinct from each other and from every CacheKeys value, although both classes
     * use the MUA_ prefix; keep the _VIEW suffix on new tags so they stay apart.
     */
    @NotNull
    public static final String roomSliderView = "MUA_ROOM_SLIDER_VIEW";
    @NotNull
    public static final String roomInfoView = "MUA_ROOM_INFO_VIEW";
    @NotNull
    public static final String relationSplashView = "MUA_RELATION_SPLASH_VIEW";
    @NotNull
    public static final String roomBgView = "MUA_ROOM_BG_VIEW";
    @NotNull
    public static final String roomGiftView = "MUA_ROOM_GIFT_VIEW";
    @NotNull
    public static final String roomSudGameView = "MUA_ROOM_SUD_GAME_VIEW";
    @NotNull
    public static final String callView = "MUA_CALL_VIEW";
    @NotNull
    public static final String roomPublicMsgView = "MUA_ROOM_PUBLIC_MSG_VIEW";
    @NotNull
    public static final String roomWebviewView = "MUA_ROOM_WEBVIEW_VIEW";
    @NotNull
    public static final String roomMusicView = "MUA_ROOM_MUSIC_VIEW";
    @NotNull
    public static final String roomMicView = "MUA_ROOM_MIC_VIEW";
    @NotNull
    public static final String roomDialogView = "MUA_ROOM_DIALOG_VIEW";
    @NotNull
    public static final String roomFloatingView = "MUA_ROOM_FLOATING_VIEW";
    @NotNull
    public static final String roomBottomView = "MUA_ROOM_BOTTOM_VIEW";
    @NotNull
    public static final String roomPkView = "MUA_ROOM_PK_VIEW";
    @NotNull
    public static final String splashAdView = "MUA_SPLASH_AD_VIEW";
    /**
     * The single instance the private constructor allows; it carries no state, since every tag is
     * static.
     */
    @NotNull
    public static final ViewTags instance = new ViewTags();

    private ViewTags() {
    }
}
