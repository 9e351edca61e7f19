/*
 * Two social goals, each tied to a fixed display label read through getText. getEntries returns
 * the cached list built from values(), in declaration order.
 */
package com.garvolio.provider.config;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SocialGoal {
    LOOKING_FOR_PLAYMATES("正在尋找玩伴"),
    FRIEND("好友");

    @NotNull
    private final String text;

    private static final EnumEntries<SocialGoal> ENTRIES = EnumEntriesKt.enumEntries(SocialGoal.values());

    private SocialGoal(String text) {
        this.text = text;
    }

    @NotNull
    public final String getText() {
        return this.text;
    }

    @NotNull
    public static EnumEntries<SocialGoal> getEntries() {
        return ENTRIES;
    }
}
