/*
 * Holds six fixed groups of room component classes, each a static array under its own numbered
 * heading, plus one eagerly built shared instance. Nothing here creates, orders or starts the
 * components; callers read the arrays and decide what to do with the listed classes.
 */
package com.garvolio.room.component;

import com.garvolio.views.component.MuaRoomFloatingScreenComponent;
import com.garvolio.views.component.MuaRoomGiftComponent;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

/**
 * The arrays are not final, so any caller can swap or edit one, and because they are static every
 * later reader sees that change.
 */
public final class ComponentRegistry {

    /**
     * Built when the class is first loaded; with the private constructor below it is the only
     * instance that can exist.
     */
    @NotNull
    public static final ComponentRegistry instance = new ComponentRegistry();

    // 1. 背景 和 游戏
    @JvmField
    @NotNull
    public static Class<?>[] backgroundAndGameComponents =
            new Class<?>[]{
                    MuaRoomBgComponent.class,
                    MuaSudGameComponent.class
            };

    // 2. 麦位
    @JvmField
    @NotNull
    public static Class<?>[] mikeComponents =
            new Class<?>[]{
                    MuaRoomMikeComponent.class
            };

    // 3. 公屏消息、房间信息 和 底部控件
    @JvmField
    @NotNull
    public static Class<?>[] chatAndInfoComponents =
            new Class<?>[]{
                    MuaRoomPublicMsgComponent.class,
                    MuaRoomInfoComponent.class,
                    MuaRoomBottonWidgetComponent.class
            };

    // 4. 音乐、PK 和 对话框
    @JvmField
    @NotNull
    public static Class<?>[] musicPkDialogComponents =
            new Class<?>[]{
                    MuaRoomMusicComponent.class,
                    MuaRoomPKComponent.class,
                    MuaRoomDialogComponent.class,
            };

    // 5. 飘屏 和 礼物
    @JvmField
    @NotNull
    public static Class<?>[] floatingScreenAndGiftComponents =
            new Class<?>[]{
                    MuaRoomFloatingScreenComponent.class,
                    MuaRoomGiftComponent.class,
            };

    // 6. 滑动引导
    @JvmField
    @NotNull
    public static Class<?>[] sliderComponents =
            new Class<?>[]{
                    MuaRoomSliderComponent.class
            };

    /**
     * Private so that no other instance can be built; the class carries only static data.
     */
    private ComponentRegistry() {
    }
}
