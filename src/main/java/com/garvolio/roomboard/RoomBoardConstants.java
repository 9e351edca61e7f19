/*
 * Holds one default type constant in a class whose private constructor leaves INSTANCE as its only
 * object.
 */
package com.garvolio.roomboard;

import org.jetbrains.annotations.NotNull;

/** 常量中心 */
public final class RoomBoardConstants {
    @NotNull
    public static final RoomBoardConstants INSTANCE = new RoomBoardConstants();

    private RoomBoardConstants() {
    }

    /** 默认类型 */
    public static final int DEFAULT_TYPE = 1;
}
