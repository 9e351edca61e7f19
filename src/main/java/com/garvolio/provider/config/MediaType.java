/*
 * Enumerates two media kinds, each carrying a fixed display label, and exposes the constants as a
 * Kotlin EnumEntries list.
 */
package com.garvolio.provider.config;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MediaType {
    IMAGE("圖片"),
    VIDEO("視頻");

    /**
     * Built once at class load from values(), so the list order is the declaration order, with
     * IMAGE first and VIDEO second.
     */
    private static final EnumEntries<MediaType> ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String text;
    MediaType(String text) {this.text = text;}

    @NotNull
    public final String getText() {return text;}

    @NotNull
    public static EnumEntries<MediaType> getEntries() {
        return ENTRIES;
    }
}
