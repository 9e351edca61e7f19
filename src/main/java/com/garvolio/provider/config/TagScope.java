/*
 * Four scopes a tag can belong to, each with a fixed display label from getText. getEntries
 * returns the list made once from values() in declaration order, LABEL first and TOPIC last.
 */
package com.garvolio.provider.config;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum TagScope {
    LABEL("標籤的"),
    USER_HOME("用戶主頁的"),
    ATTENTION_USER("關注用戶的"),
    TOPIC("話題的");

    @NotNull
    private final String text;

    private static final EnumEntries<TagScope> ENTRIES = EnumEntriesKt.enumEntries(TagScope.values());

    private TagScope(String text) {
        this.text = text;
    }

    @NotNull
    public final String getText() {
        return this.text;
    }

    @NotNull
    public static EnumEntries<TagScope> getEntries() {
        return ENTRIES;
    }
}
