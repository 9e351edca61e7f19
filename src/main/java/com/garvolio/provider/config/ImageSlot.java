/*
 * Two image slots, each with a display label and an int type: AVATAR is 1 and BG_WALL is 2.
 * getType differs from ordinal(): AVATAR has ordinal 0 but type 1, so the two must not be swapped.
 */
package com.garvolio.provider.config;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ImageSlot {
    AVATAR("頭像", 1),
    BG_WALL("背景牆", 2);

    @NotNull
    private final String text;

    private final int type;

    private static final EnumEntries<ImageSlot> ENTRIES = EnumEntriesKt.enumEntries(ImageSlot.values());

    private ImageSlot(String text, int type) {
        this.text = text;
        this.type = type;
    }

    @NotNull
    public final String getText() {
        return this.text;
    }

    public final int getType() {
        return this.type;
    }

    @NotNull
    public static EnumEntries<ImageSlot> getEntries() {
        return ENTRIES;
    }
}
