/*
 * Two directions of a gift, each carrying a fixed display label returned by getText. ENTRIES is
 * built once from values() in declaration order, so getEntries lists RECEIVE, then GIVEN.
 */
package com.garvolio.provider.config;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum GiftDirection {
    RECEIVE("收禮"),
    GIVEN("送禮");

    @NotNull
    private final String text;

    private static final EnumEntries<GiftDirection> ENTRIES = EnumEntriesKt.enumEntries(GiftDirection.values());

    private GiftDirection(String text) {
        this.text = text;
    }

    @NotNull
    public final String getText() {
        return this.text;
    }

    @NotNull
    public static EnumEntries<GiftDirection> getEntries() {
        return ENTRIES;
    }
}
